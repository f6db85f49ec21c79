/*
 * Maps the names the screens use to colour resource ids from the generated R class, grouped by
 * screen. Each field holds an id, not a colour value, so a caller still resolves it through a
 * Context's resources. Several fields point at the same resource, so editing that colour in the
 * resource files changes every screen that uses any of those names.
 */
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

    public static final int pointNavBarBackground = R.color.point_nav_bar_background;
    public static final int pointErrorTitleColor = R.color.point_error_title;
    /**
     * C8 and C11 point at the fixed dark gray and fixed black colours; header_text further down
     * also uses fixed black.
     */
    public static final int C8 = R.color.fixed_dark_gray;
    public static final int C11 = R.color.fixed_black;

    public static final int member_home_background = R.color.member_home_background;
    public static final int nav_title_text = R.color.nav_title_text;
    public static final int button_title_text = R.color.member_home_button_title;
    public static final int button_background = R.color.member_home_button_background;
    public static final int barcode_text = R.color.barcode_text;

    public static final int primary = R.color.store_primary;
    public static final int link = R.color.store_link;
    /**
     * link and linkText share store_link, and bottomBarItemTitle reuses store_primary, so
     * recolouring either resource moves both names bound to it.
     */
    public static final int linkText = R.color.store_link;
    public static final int bottomBarBackground = R.color.store_bottom_bar_background;
    public static final int bottomBarItemTitle = R.color.store_primary;
    public static final int placeholderBackground = R.color.store_placeholder_background;

    public static final int divider = R.color.list_divider;
    public static final int header_text = R.color.fixed_black;

    /**
     * Both come from the calne_zo group of colour resources, the same group that DimenRes and
     * StringRes draw on for their calne_zo entries.
     */
    public static final int highlightColor = R.color.calne_zo_highlight;
    public static final int key_value_text = R.color.calne_zo_key_value_text;

    /** The order record screen's Line row. */
    public static final int orderRecordTextColor = R.color.order_record_text;
    public static final int orderRecordIconTint = R.color.order_record_icon_tint;

    public static final int C12 = R.color.fixed_blue;
    public static final int C2 = R.color.fixed_light_gray;

    // my coupon screen
    public static final int form_text_color = R.color.form_text_color;

    // reward detail, coupon content view
    public static final int black_with_50 = R.color.black_with_50;
    public static final int white = R.color.white;

    /**
     * The private constructor keeps the class from being instantiated, so it only carries static
     * constants.
     */
    private ColorRes() {
    }
}
