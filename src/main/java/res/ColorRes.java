package res;

import com.pelmelia.app.R;

/** The app's colour resources under the names the screens use. */
public final class ColorRes {
    public static final int homeBaseColor = R.color.home_base;
    public static final int navBarBackground = R.color.nav_bar_background;
    public static final int mainButtonsBackground = R.color.main_buttons_background;
    public static final int mainButtonsGridTitle = R.color.main_buttons_grid_title;
    public static final int infoTopTitle = R.color.info_top_title;
    public static final int infoBottomTitle = R.color.info_bottom_title;
    public static final int infoBottomSuffix = R.color.info_bottom_suffix;
    public static final int infoAffix = R.color.info_affix;
    public static final int infoNeedLoginText = R.color.info_need_login_text;

    private ColorRes() {
    }
}
