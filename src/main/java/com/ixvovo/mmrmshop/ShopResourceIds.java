/*
 * Maps the shop module's layouts to int resource ids, which screens and fragments read from static
 * fields. One block holds fixed literal ids. The rest copy ids from the app's R.layout class when
 * this class is first initialised. Several fields resolve to the same layout, so screens that use
 * different field names can inflate the same view. No field is final, so each read fetches the
 * current value at run time, and code that reassigns a field changes the layout every later reader
 * gets.
 */
package com.ixvovo.mmrmshop;

import com.pelmelia.app.R;

/**
 * Layout resource ids of the shop module.
 */
public abstract class ShopResourceIds {

    /**
     * These are fixed literal ids rather than R.layout references, so they do not follow the app's
     * R class. If a layout ends up with another id, these values have to be edited by hand.
     */
    public static int layout7f0c0193 = 2131493267;
    public static int layout7f0c0194 = 2131493268;
    public static int layout7f0c0195 = 2131493269;
    public static int layout7f0c0196 = 2131493270;
    public static int layout7f0c0197 = 2131493271;
    public static int layout7f0c0198 = 2131493272;
    public static int layout7f0c0199 = 2131493273;
    public static int layout7f0c019a = 2131493274;
    public static int layout7f0c019b = 2131493275;
    public static int layout7f0c019c = 2131493276;
    public static int layout7f0c019d = 2131493277;
    public static int layout7f0c019e = 2131493278;
    public static int layout7f0c019f = 2131493279;
    public static int layout7f0c01a0 = 2131493280;
    public static int layout7f0c01a1 = 2131493281;
    public static int layout7f0c01a2 = 2131493282;
    public static int layout7f0c01a3 = 2131493283;
    public static int layout7f0c01a4 = 2131493284;
    public static int layout7f0c01a5 = 2131493285;
    public static int layout7f0c01a6 = 2131493286;
    public static int layout7f0c01a7 = 2131493287;
    public static int layout7f0c01a8 = 2131493288;
    /**
     * This is the only field in the literal block with a descriptive name.
     * ShopStoreListFragment.getContentView returns it, so the store list fragment inflates
     * whatever layout this id resolves to.
     */
    public static int shopStoreListLayout = 2131493289;
    public static int layout7f0c01ab = 2131493291;
    public static int layout7f0c01ac = 2131493292;
    public static int layout7f0c01ad = 2131493293;
    /**
     * From here the literal fields interleave two runs of ids. Each field is read by name, so the
     * order of declaration does not affect any value.
     */
    public static int layout7f0c0179 = 2131493241;
    public static int layout7f0c01ae = 2131493294;
    public static int layout7f0c017a = 2131493242;
    public static int layout7f0c01af = 2131493295;
    public static int layout7f0c017b = 2131493243;
    public static int layout7f0c01b0 = 2131493296;
    public static int layout7f0c017c = 2131493244;
    public static int layout7f0c01b1 = 2131493297;
    public static int layout7f0c017d = 2131493245;
    public static int layout7f0c01b2 = 2131493298;
    public static int layout7f0c017e = 2131493246;
    public static int layout7f0c01b3 = 2131493299;
    public static int layout7f0c017f = 2131493247;
    public static int layout7f0c01b4 = 2131493300;
    public static int layout7f0c0180 = 2131493248;
    public static int layout7f0c01b5 = 2131493301;
    public static int layout7f0c0181 = 2131493249;
    public static int layout7f0c01b6 = 2131493302;
    public static int layout7f0c0182 = 2131493250;
    public static int layout7f0c01b7 = 2131493303;
    public static int layout7f0c0183 = 2131493251;
    public static int layout7f0c01b8 = 2131493304;
    public static int layout7f0c0184 = 2131493252;
    public static int layout7f0c01b9 = 2131493305;
    public static int layout7f0c0185 = 2131493253;
    public static int layout7f0c01ba = 2131493306;
    public static int layout7f0c0186 = 2131493254;
    public static int layout7f0c0204 = 2131493380;
    public static int layout7f0c0187 = 2131493255;
    public static int layout7f0c0188 = 2131493256;
    public static int layout7f0c0189 = 2131493257;
    public static int layout7f0c018a = 2131493258;
    public static int layout7f0c018b = 2131493259;
    public static int layout7f0c018c = 2131493260;
    public static int layout7f0c018d = 2131493261;
    public static int layout7f0c018e = 2131493262;
    public static int layout7f0c018f = 2131493263;
    public static int layout7f0c0190 = 2131493264;
    public static int layout7f0c0191 = 2131493265;
    public static int layout7f0c0192 = 2131493266;

    /** Layouts of the order record screen and the order views it shows. */
    public static int myShopOrderRecordLayout = R.layout.activity_my_shop_order_record;
    /**
     * Unlike the literal block above, these fields take their value from R.layout, so each one
     * follows the id the app's resources assign to the named layout.
     */
    public static int shop_item_view = R.layout.shop_item_view;
    public static int orderSummary = R.layout.shop_order_summary;
    public static int order_merchandise_view = R.layout.order_merchandise_view;
    public static int spec_row = R.layout.shop_spec_row;
    public static int productRating = R.layout.shop_product_rating;
    public static int item_titled_banner = R.layout.item_titled_banner;
    public static int shopDeliveryAddressLayout = R.layout.activity_shop_delivery_address;

    /** Layouts of the order history screen and its rows. */
    public static int activity_my_shop_order_history = R.layout.activity_my_shop_order_history;
    /**
     * Field names in this class mix snake case and camel case and often differ from the layout
     * they point to, as here with shop_order_history_item. Search by the R name rather than
     * guessing the field name.
     */
    public static int order_history_item = R.layout.shop_order_history_item;
    public static int shopOrderRatingLayout = R.layout.activity_shop_order_rating;
    public static int shopMaintainAddressLayout = R.layout.activity_shop_maintain_address;
    public static int maintain_address_item = R.layout.shop_maintain_address_item;

    /** Layouts of the cart screen, its rows and the recommended merchandise cards. */
    public static int activityShopCart = R.layout.activity_shop_cart;
    public static int shop_cart_pack_view = R.layout.shop_cart_pack_view;
    public static int shop_cart_spec_line = R.layout.shop_cart_spec_line;
    public static int merchandise_item = R.layout.shop_merchandise_item;

    /** Layouts of the promotional activity, recommended/additional merchandise, privilege and coupon screens. */
    public static int activity_shop_promotional_activity_list = R.layout.activity_shop_promotional_activity_list;
    public static int promotional_activity_item = R.layout.promotional_activity_item;
    public static int section_header = R.layout.view_section_header;
    public static int activity_shop_promotional_activity_detail = R.layout.activity_shop_promotional_activity_detail;
    public static int layout_shop_promotional_activity_header = R.layout.layout_shop_promotional_activity_header;
    public static int layout_shop_promotional_activity_html = R.layout.layout_shop_promotional_activity_html;
    public static int activity_shop_promotion_activity_merchandise_list = R.layout.activity_shop_promotion_activity_merchandise_list;
    /**
     * This field and the next both resolve to activity_shop_purchase_merchandise_list. The
     * recommended and additional merchandise lists therefore share one layout, and a change to
     * that layout shows on both screens.
     */
    public static int activity_shop_recommend_merchandise_list = R.layout.activity_shop_purchase_merchandise_list;
    public static int activityShopAdditionalMerchandiseList = R.layout.activity_shop_purchase_merchandise_list;
    public static int item_ticket_image_content = R.layout.item_ticket_image_content;
    /**
     * This field and the next two resolve to activity_shop_discount_choice, so the entry
     * privilege, entry coupon and order coupon choices share one screen layout. To give one of
     * them its own layout, repoint only that field.
     */
    public static int shopEntryPrivilegeLayout = R.layout.activity_shop_discount_choice;
    public static int activity_shop_entry_coupon = R.layout.activity_shop_discount_choice;
    public static int shopOrderCouponLayout = R.layout.activity_shop_discount_choice;
    /**
     * This field points to formitem_item_privilegecheck, whose name does not match the field name.
     * Trace by the R reference to know which view is inflated.
     */
    public static int view_coupon_entry = R.layout.formitem_item_privilegecheck;
    public static int formitem_order_coupon = R.layout.formitem_order_coupon;

    /** Layouts of the shop's service choice, merchandise list and detail screens. */
    public static int promotional_banner_item = R.layout.shop_promotional_banner_item;
    public static int promotional_banner_footer = R.layout.shop_promotional_banner_footer;
    public static int merchandise_list_header = R.layout.shop_merchandise_list_header;
    public static int merchandise_grid_item = R.layout.shop_merchandise_grid_item;
    public static int shopMerchandiseListLayout = R.layout.shop_activity_merchandise_list;
    public static int item_spec_option = R.layout.shop_item_spec_option;
    /**
     * This field and the next both resolve to shop_activity_merchandise_single_item_detail, so
     * either name inflates the same single item detail layout.
     */
    public static int shop_merchandise_single_item_detail = R.layout.shop_activity_merchandise_single_item_detail;
    public static int activityShopMerchandiseItemDetail = R.layout.shop_activity_merchandise_single_item_detail;
    public static int item_spec_combination = R.layout.shop_item_spec_combination;
    public static int view_item_spec = R.layout.shop_view_item_spec;
    public static int shop_activity_merchandise_item_spec_detail = R.layout.shop_activity_merchandise_item_spec_detail;

    /** The return info screen and its refund rows. */
    public static int activityMyShopOrderReturnInfo = R.layout.shop_activity_order_return_info;
    public static int priceDetail = R.layout.shop_price_detail;

    /** The store list (choose a store), its list fragment and store info row. */
    public static int activityShopStoreList = R.layout.activity_shop_store_list;
    public static int item_shop_info_content = R.layout.item_shop_info_content;

    /** Layouts of the checkout result and out-of-stock screens and the checkout's form items. */
    public static int activityShopCheckoutResult = R.layout.shop_activity_checkout_result;
    public static int activity_shop_out_of_stock_check = R.layout.shop_activity_out_of_stock_check;
    public static int item_coupon_entry = R.layout.shop_item_coupon_entry;
    public static int item_einvoice_carrier = R.layout.shop_item_einvoice_carrier;
    public static int item_order_summary = R.layout.shop_item_checkout_summary;
    public static int packagingRule = R.layout.shop_item_packaging_rule;
    public static int packagingRuleItem = R.layout.shop_item_packaging_rule_row;
}
