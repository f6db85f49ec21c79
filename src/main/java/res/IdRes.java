package res;

import com.pelmelia.app.R;

/** The app's view ids under the names the screens use. */
public final class IdRes {
    public static final int homeFormView = R.id.bottom_buttons_bar;
    public static final int homeContainer = R.id.main_frame;

    private IdRes() {
    }
}
