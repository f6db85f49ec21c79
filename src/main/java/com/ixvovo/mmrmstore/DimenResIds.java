/*
 * Holds dimension resource ids from com.pelmelia.app.R as static int fields. They are not final,
 * so they are not compile-time constants. They cannot be used as switch case labels, and a reader
 * gets whatever value was last stored.
 */
package com.ixvovo.mmrmstore;

import com.pelmelia.app.R;

public abstract class DimenResIds {
    public static int activity_horizontal_margin = R.dimen.activity_horizontal_margin;
    public static int activity_vertical_margin = R.dimen.activity_vertical_margin;
    public static int button_radius = R.dimen.button_radius;
    public static int float_menu_half_width = R.dimen.float_menu_half_width;
    public static int text_size_20 = R.dimen.text_size_20;
    public static int text_size_22 = R.dimen.text_size_22;
    public static int text_size_24 = R.dimen.text_size_24;
    /**
     * These three fields use shorter names than their store_toolbar_ resources, so searching by
     * resource name finds them only on the right-hand side.
     */
    public static int separatorMarginHorizontal = R.dimen.store_toolbar_separator_margin_horizontal;
    public static int separatorMarginVertical = R.dimen.store_toolbar_separator_margin_vertical;
    public static int brandButtonTextSize = R.dimen.store_toolbar_brand_button_text_size;
}
