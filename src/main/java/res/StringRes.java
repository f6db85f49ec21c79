package res;

import com.pelmelia.app.R;

/** The app's string resources under the names the screens use. */
public final class StringRes {
    public static final int app_id = R.string.app_id;
    public static final int couponLoginMessage = R.string.route_my_coupon;
    public static final int homeScreenName = R.string.home_screen_name;
    public static final int loggedOutPlaceholder = R.string.home_logged_out_placeholder;
    public static final int route_my_point = R.string.route_my_point;

    private StringRes() {
    }
}
