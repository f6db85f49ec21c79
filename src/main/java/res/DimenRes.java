/*
 * Maps the names the screens use to dimension resource ids, grouped by screen. Each field is an
 * id, and callers resolve the size through a Context's resources, for example as pixels with
 * getDimensionPixelSize. Some names reuse another group's resource, so changing that dimension
 * moves every screen that uses any of its names.
 */
package res;

import com.pelmelia.app.R;

/** The app's dimensions under the names the screens use. */
public final class DimenRes {
    public static final int pointTextSizeLarge = R.dimen.point_text_size_large;
    public static final int pointTextSizeSmall = R.dimen.point_text_size_small;
    public static final int font_x = R.dimen.font_x;
    public static final int font_k = R.dimen.font_k;

    public static final int form_item_margin = R.dimen.form_item_margin;
    public static final int nav_button_padding = R.dimen.nav_button_padding;
    public static final int progress_padding_top = R.dimen.progress_padding_top;
    public static final int progress_padding_bottom = R.dimen.progress_padding_bottom;
    public static final int barcode_space_height = R.dimen.barcode_space_height;
    public static final int barcode_top_text_size = R.dimen.barcode_top_text_size;
    public static final int barcode_bottom_text_size = R.dimen.barcode_bottom_text_size;

    public static final int titleMargin = R.dimen.store_detail_title_margin;

    /**
     * header_padding reuses form_item_margin instead of a header dimension of its own, so the
     * header padding follows the form item margin. header_text_size points at the shared
     * text_size_secondary dimension.
     */
    public static final int header_padding = R.dimen.form_item_margin;
    public static final int header_text_size = R.dimen.text_size_secondary;

    /**
     * The calne_zo dimensions here hold button, spacing and key-value text sizes, matching the
     * calne_zo colours and strings.
     */
    public static final int buttonMargin = R.dimen.calne_zo_button_margin;
    public static final int sectionSpacing = R.dimen.calne_zo_section_spacing;
    public static final int itemSpacing = R.dimen.calne_zo_item_spacing;
    public static final int buttonTextSize = R.dimen.calne_zo_button_text_size;
    public static final int key_value_text_size = R.dimen.calne_zo_key_value_text_size;

    /** The order record screen's Line row. */
    public static final int orderRecordPadding = R.dimen.order_record_padding;
    public static final int orderRecordTextSize = R.dimen.order_record_text_size;
    public static final int orderRecordIconPadding = R.dimen.order_record_icon_padding;

    public static final int m_16 = R.dimen.m_16;

    public static final int centerTextSize = R.dimen.cms_center_text_size;

    // my coupon screen
    public static final int form_item_padding = R.dimen.form_item_padding;
    public static final int form_text_size = R.dimen.form_text_size;

    // reward detail, coupon content view
    public static final int content_text_size = R.dimen.content_text_size;
    public static final int column_width = R.dimen.column_width;
    public static final int coupon_height = R.dimen.coupon_height;
    public static final int coupon_item_space = R.dimen.coupon_item_space;
    public static final int point_item_space = R.dimen.point_item_space;
    public static final int ticket_image_size = R.dimen.ticket_image_size;

    /**
     * Private so the class is never instantiated; it holds only static ids.
     */
    private DimenRes() {
    }
}
