/*
 * Maps the shop module's string resources to int ids: a block of fixed literal ids, two ids of
 * config strings, and the route strings the shop screens use to open one another. Many route
 * fields are aliases that resolve to the same string resource, so repointing one alias does not
 * move the others. No field is final, so a value reassigned at run time is what every later reader
 * gets.
 */
package com.ixvovo.mmrmshop;

public abstract class ShopStringIds {

    /**
     * These fixed literal ids do not follow the app's R class, unlike the fields further down,
     * which take their values from R.string.
     */
    public static int string7f110535 = 2131821877;
    public static int string7f110536 = 2131821878;
    public static int string7f110537 = 2131821879;
    public static int string7f110538 = 2131821880;
    public static int string7f110539 = 2131821881;
    public static int string7f11053a = 2131821882;
    public static int string7f11053b = 2131821883;
    public static int string7f11053c = 2131821884;
    public static int string7f11053d = 2131821885;
    public static int string7f11053e = 2131821886;
    public static int string7f11053f = 2131821887;
    public static int string7f110540 = 2131821888;
    public static int string7f110541 = 2131821889;
    public static int string7f110486 = 2131821702;
    public static int string7f1104a2 = 2131821730;
    public static int string7f1104a5 = 2131821733;
    public static int string7f1104a8 = 2131821736;
    public static int string7f1104a9 = 2131821737;
    public static int string7f1104b6 = 2131821750;
    public static int string7f1104b7 = 2131821751;
    public static int string7f1104ca = 2131821770;
    public static int string7f1104cb = 2131821771;
    public static int string7f1104cc = 2131821772;
    public static int string7f1104d3 = 2131821779;
    public static int string7f110526 = 2131821862;
    public static int string7f110527 = 2131821863;
    public static int string7f110528 = 2131821864;
    public static int string7f110529 = 2131821865;
    public static int string7f11052a = 2131821866;
    public static int string7f11052b = 2131821867;
    public static int string7f11052c = 2131821868;
    public static int string7f11052d = 2131821869;
    public static int string7f11052e = 2131821870;
    public static int string7f11052f = 2131821871;
    public static int string7f110530 = 2131821872;
    public static int string7f110531 = 2131821873;
    public static int string7f110532 = 2131821874;
    public static int string7f110533 = 2131821875;
    public static int string7f110534 = 2131821876;

    public static int shopLocalConfigClassName = com.pelmelia.app.R.string.shop_local_config_class_name;

    public static int EXTERNAL_POINT_HANDLER_CLASS = com.pelmelia.app.R.string.shop_external_point_handler_class;
    public static int route_my_shop_order_record = com.pelmelia.app.R.string.route_my_shop_order_record;

    public static int addressMaintainRoute = com.pelmelia.app.R.string.route_shop_maintain_address;

    /** Routes of the order history screen, the screens its rows open and the address form. */
    public static int route_my_shop_order_history = com.pelmelia.app.R.string.route_shop_order_history;
    public static int route_my_shop_order_review = com.pelmelia.app.R.string.route_shop_order_rating;
    public static int route_shop_out_of_stock = com.pelmelia.app.R.string.route_shop_out_of_stock;
    public static int route_shop_checkout_result = com.pelmelia.app.R.string.route_shop_checkout_result;
    /**
     * customAddressFormPath resolves to route_shop_update_address, while addressMaintainRoute
     * above resolves to route_shop_maintain_address, so the two address fields open different
     * routes.
     */
    public static int customAddressFormPath = com.pelmelia.app.R.string.route_shop_update_address;
    public static int brandInfoProviderRoute = com.pelmelia.app.R.string.route_brand_info_provider;

    /** Routes the cart screen opens. */
    public static int routeAdditionalMerchandise = com.pelmelia.app.R.string.route_shop_additional_merchandise;
    public static int routeCheckout = com.pelmelia.app.R.string.route_shop_checkout;
    public static int routeCartEntryEdit = com.pelmelia.app.R.string.route_shop_update_merchandise;
    /**
     * The field names and their resources differ here. routeCartEntryRemark resolves to the entry
     * privilege route, and routeCartEntryOption on the next line resolves to the entry coupon
     * route, so trace by the R name.
     */
    public static int routeCartEntryRemark = com.pelmelia.app.R.string.route_shop_entry_privilege;
    public static int routeCartEntryOption = com.pelmelia.app.R.string.route_shop_entry_coupon;
    /**
     * Five fields resolve to route_shop_single_merchandise: this one, route_single_merchandise,
     * route_shop_single_merchandise, singleMerchandiseDetailRoute and singleMerchandiseRoute. The
     * next line starts the matching five for the combo route.
     */
    public static int routeSingleMerchandise = com.pelmelia.app.R.string.route_shop_single_merchandise;
    public static int routeComboMerchandise = com.pelmelia.app.R.string.route_shop_combo_merchandise;
    public static int routeRecommendList = com.pelmelia.app.R.string.route_shop_recommend_list;

    /** Routes the promotional activity, merchandise, privilege and coupon screens open. */
    public static int route_shop_promotional_merchandise = com.pelmelia.app.R.string.route_shop_promotional_merchandise;
    public static int route_shop_promotional_activity_detail = com.pelmelia.app.R.string.route_shop_promotional_activity_detail;
    /**
     * This field, route_shop_promotional_activity_detail above and promotionRoute further down all
     * resolve to the same detail route.
     */
    public static int route_promotional_activity_info = com.pelmelia.app.R.string.route_shop_promotional_activity_detail;
    /**
     * This field resolves to route_shop_service, while brandRoute further down resolves to the
     * promotional activity list route, so the two brand-named fields open different routes.
     */
    public static int route_shop_brand = com.pelmelia.app.R.string.route_shop_service;
    public static int route_single_merchandise = com.pelmelia.app.R.string.route_shop_single_merchandise;
    public static int route_combo_merchandise = com.pelmelia.app.R.string.route_shop_combo_merchandise;
    public static int route_shop_single_merchandise = com.pelmelia.app.R.string.route_shop_single_merchandise;
    public static int route_shop_combo_merchandise = com.pelmelia.app.R.string.route_shop_combo_merchandise;
    public static int singleMerchandiseDetailRoute = com.pelmelia.app.R.string.route_shop_single_merchandise;
    public static int multiMerchandiseDetailRoute = com.pelmelia.app.R.string.route_shop_combo_merchandise;
    public static int cartRoute = com.pelmelia.app.R.string.route_shop_cart;
    public static int privilegeDetailPath = com.pelmelia.app.R.string.route_subscription_privilege_detail;
    /**
     * coupon_detail_route and couponDetailPath on the next line are aliases of one route string.
     */
    public static int coupon_detail_route = com.pelmelia.app.R.string.route_coupon_detail;
    public static int couponDetailPath = com.pelmelia.app.R.string.route_coupon_detail;

    /** Routes the shop's merchandise list opens. */
    public static int merchandisePromotionRoute = com.pelmelia.app.R.string.route_shop_promotional_merchandise;
    public static int promotionRoute = com.pelmelia.app.R.string.route_shop_promotional_activity_detail;
    public static int brandRoute = com.pelmelia.app.R.string.route_PromotionalActivityListActivity;
    /** The page that shows a title and an HTML text (notice, merchandise information); no such screen yet. */
    public static int noticeRoute = com.pelmelia.app.R.string.route_ShopWebActivity;
    /**
     * This field and webActivityPath alias the same route as noticeRoute above, so all three open
     * one screen.
     */
    public static int web_activity_route = com.pelmelia.app.R.string.route_ShopWebActivity;
    public static int webActivityPath = com.pelmelia.app.R.string.route_ShopWebActivity;
    public static int spec_picker_path = com.pelmelia.app.R.string.route_shop_item_spec_detail;
    public static int searchRoute = com.pelmelia.app.R.string.route_ShopMerchandiseSearchActivity;
    public static int singleMerchandiseRoute = com.pelmelia.app.R.string.route_shop_single_merchandise;
    public static int packageMerchandiseRoute = com.pelmelia.app.R.string.route_shop_combo_merchandise;
    /** The checkout result's exits to the home and the shop. */
    public static int homeRoute = com.pelmelia.app.R.string.route_home;
    public static int shopRoute = com.pelmelia.app.R.string.route_shop_main;
}
