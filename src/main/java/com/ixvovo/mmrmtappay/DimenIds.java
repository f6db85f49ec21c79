/*
 * Holds dimension resource IDs in public static non-final fields, some as numeric literals and the
 * rest from the app's R class. Any code reading a field gets whatever value is assigned to it at
 * that moment, since any code may reassign it.
 */
package com.ixvovo.mmrmtappay;

public abstract class DimenIds {
    public static int dimen2131165315 = 2131165315;
    public static int dimen2131165316 = 2131165316;
    public static int dimen2131165319 = 2131165319;
    public static int dimen2131165333 = 2131165333;
    public static int dimen2131165334 = 2131165334;
    public static int dimen2131165335 = 2131165335;
    public static int dimen2131165349 = 2131165349;
    public static int dimen2131165451 = 2131165451;
    /**
     * Used by CardPayHistoryAdapter for the key, value and separator text in each history row's
     * meta form.
     */
    public static int textSize = 2131165900;
    public static int dimen2131165975 = 2131165975;
    /**
     * Fields from here down take their values from the app's R class when this class is first
     * loaded.
     */
    public static int optionItemPadding = com.pelmelia.app.R.dimen.tappay_option_item_padding;
    public static int optionItemTextSize = com.pelmelia.app.R.dimen.tappay_option_item_text_size;
    public static int formButtonPadding = com.pelmelia.app.R.dimen.form_item_padding_left_right;
    public static int formItemMargin = com.pelmelia.app.R.dimen.form_item_margin_left_right;
    public static int formButtonTextSize = com.pelmelia.app.R.dimen.form_item_button_text_size;
    public static int formBottomSpace = com.pelmelia.app.R.dimen.form_item_margin_top_bottom;
    public static int form_side_margin = com.pelmelia.app.R.dimen.form_side_margin;
    public static int form_item_spacing = com.pelmelia.app.R.dimen.form_item_spacing;
    public static int hint_text_size = com.pelmelia.app.R.dimen.hint_text_size;
    public static int button_text_size = com.pelmelia.app.R.dimen.button_text_size;
    public static int form_bottom_spacing = com.pelmelia.app.R.dimen.form_bottom_spacing;
    public static int standard_horizontal_margin = com.pelmelia.app.R.dimen.standard_horizontal_margin;
    public static int footer_text_size = com.pelmelia.app.R.dimen.footer_text_size;
}
