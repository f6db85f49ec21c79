package com.ixvovo.mmrmshop;

import com.pelmelia.app.R;

/**
 * Non-final static ints. DimenIds.shop_address_form_spacing and
 * DimenIds.shop_address_separator_inset are passed to getDimensionPixelSize by the address screen.
 */
public abstract class DimenIds {
    public static int shop_address_form_spacing = 2131165315;
    public static int b = 2131165319;
    public static int c = 2131165332;
    public static int d = 2131165333;
    public static int shop_address_separator_inset = 2131165334;
    public static int f = 2131165335;
    public static int g = 2131165338;
    public static int h = 2131165339;
    public static int i = 2131165341;
    public static int j = 2131165344;
    public static int k = 2131165349;
    public static int l = 2131165448;
    public static int m = 2131165451;
    public static int n = 2131165900;
    public static int o = 2131165902;
    public static int p = 2131165904;

    /** Spacing of the order record screen. */
    public static int sectionVerticalPadding = R.dimen.shop_section_vertical_padding;
    public static int itemSpacing = R.dimen.shop_item_spacing;
    public static int horizontalPadding = R.dimen.shop_horizontal_padding;
    public static int blockSpacing = R.dimen.shop_block_spacing;
    public static int smallBlockHeight = R.dimen.shop_small_block_height;
    public static int button_corner_radius = R.dimen.shop_button_corner_radius;
    public static int formSpacing = R.dimen.shop_form_spacing;
    public static int formSmallSpacing = R.dimen.shop_form_small_spacing;

    /** Space below each row of the cart. */
    public static int cartEntrySpacing = R.dimen.shop_cart_entry_spacing;

    /** Sizes of the promotional activity, merchandise, privilege and coupon screens. */
    public static int key_value_text_size = com.pelmelia.app.R.dimen.shop_key_value_text_size;
    public static int ticket_image_size = com.pelmelia.app.R.dimen.shop_ticket_image_size;
    public static int merchandise_mask_corner_radius = com.pelmelia.app.R.dimen.shop_merchandise_mask_corner_radius;
    public static int merchandise_mask_text_size = com.pelmelia.app.R.dimen.shop_merchandise_mask_text_size;
    public static int formSpaceHeight = com.pelmelia.app.R.dimen.shop_form_spacing;
    public static int coupon_item_spacing = com.pelmelia.app.R.dimen.shop_coupon_item_spacing;
    public static int couponItemSpacing = com.pelmelia.app.R.dimen.shop_coupon_item_spacing;

    /** The sold-out mask of the merchandise list's rows and cells. */
    public static int mask_corner_radius = com.pelmelia.app.R.dimen.shop_merchandise_mask_corner_radius;
    public static int mask_text_size = com.pelmelia.app.R.dimen.shop_merchandise_mask_text_size;

    /** The space between the merchandise list's category filter and its icon. */
    public static int filterIconPadding = com.pelmelia.app.R.dimen.shop_filter_icon_padding;
    public static int spec_separator_indent = com.pelmelia.app.R.dimen.shop_spec_separator_indent;

    /** Spacing of the return info screen, the same as the order record's. */
    public static int listItemHorizontalPadding = R.dimen.shop_horizontal_padding;
    public static int contentHorizontalPadding = R.dimen.shop_horizontal_padding;
    public static int separatorVerticalPadding = R.dimen.shop_section_vertical_padding;
    public static int sectionSpace = R.dimen.shop_block_spacing;

    /** The store list's toolbar and store info row. */
    public static int shop_info_content_height = R.dimen.shop_info_content_height;
    public static int separatorHorizontalMargin = R.dimen.shop_store_list_separator_horizontal_margin;
    public static int separatorVerticalMargin = R.dimen.shop_store_list_separator_vertical_margin;
    public static int availableButtonTextSize = R.dimen.shop_store_list_available_text_size;
    /** The checkout result's rows and the out-of-stock list's separators. */
    public static int keyValueTextSize = R.dimen.shop_key_value_text_size;
    public static int list_horizontal_padding = R.dimen.shop_horizontal_padding;
}
