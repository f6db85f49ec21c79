/*
 * Maps the names the screens use to drawable resource ids, grouped by screen. The values are ids
 * that callers load through a Context's resources, and several names point at the same drawable.
 */
package res;

import com.pelmelia.app.R;

/** The app's drawables under the names the screens use. */
public final class DrawableRes {
    /**
     * navBackIcon and ic_nav_back below both point at ic_nav_back, so a new back icon applies
     * under either name.
     */
    public static final int navBackIcon = R.drawable.ic_nav_back;
    /**
     * ic_cat_loading shares img_point_history_empty with emptyIcon further down.
     */
    public static final int ic_cat_loading = R.drawable.img_point_history_empty;
    public static final int shareIcon = R.drawable.ic_nav_share;

    public static final int ic_nav_back = R.drawable.ic_nav_back;
    public static final int ic_member_card = R.drawable.ic_nav_member_card;
    public static final int ic_arrow_right = R.drawable.img_base_arrow_n;
    public static final int progress_bar_drawable = R.drawable.progress_bar_drawable;
    /**
     * Each level field points at the img_member drawable whose suffix matches the field's name.
     */
    public static final int level_ta = R.drawable.img_member_ta;
    public static final int level_tb = R.drawable.img_member_tb;
    public static final int level_va = R.drawable.img_member_va;
    public static final int level_vb = R.drawable.img_member_vb;
    public static final int level_vc = R.drawable.img_member_vc;
    public static final int level_wa = R.drawable.img_member_wa;
    public static final int level_wb = R.drawable.img_member_wb;
    public static final int level_wc = R.drawable.img_member_wc;
    public static final int level_xa = R.drawable.img_member_xa;
    public static final int level_xb = R.drawable.img_member_xb;
    public static final int level_xc = R.drawable.img_member_xc;
    public static final int level_xd = R.drawable.img_member_xd;
    public static final int level_xe = R.drawable.img_member_xe;
    public static final int level_xz = R.drawable.img_member_xz;

    /**
     * Normal and selected variants of the list and map icons, kept in pairs.
     */
    public static final int ic_list_normal = R.drawable.ic_list_normal;
    public static final int ic_list_selected = R.drawable.ic_list_selected;
    public static final int ic_map_normal = R.drawable.ic_map_normal;
    public static final int ic_map_selected = R.drawable.ic_map_selected;
    public static final int defaultImage = R.drawable.img_store_default;

    public static final int historyIcon = R.drawable.ic_nav_calne_zo_history;
    public static final int emptyIcon = R.drawable.img_point_history_empty;

    /** The order record screen's Line row. */
    public static final int orderRecordIcon = R.drawable.img_order_record_link;
    public static final int orderRecordStartIcon = R.drawable.img_order_record_line;

    /**
     * Private so no instance exists; only the static ids are used.
     */
    private DrawableRes() {
    }
}
