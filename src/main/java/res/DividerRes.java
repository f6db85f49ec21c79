package res;

import com.pelmelia.app.R;

/** The app's list dividers under the names the screens use. */
public final class DividerRes {
    public static final int pointListDivider = R.drawable.list_divider;

    public static final int divider = R.drawable.list_divider;

    private DividerRes() {
    }
}
