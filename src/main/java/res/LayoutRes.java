package res;

import com.pelmelia.app.R;

/** The app's layouts under the names the screens use. */
public final class LayoutRes {
    public static final int activityCustomMain = R.layout.activity_custom_main;

    private LayoutRes() {
    }
}
