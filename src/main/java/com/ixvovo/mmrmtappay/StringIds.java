/*
 * Holds string resource IDs, some as numeric literals and the rest from the app's R class, most of
 * them ARouter route paths or screen names. Fields are public, static and not final, so any code
 * can reassign them, and several names resolve to the same resource.
 */
package com.ixvovo.mmrmtappay;

public abstract class StringIds {
    public static int string2131821769 = 2131821769;
    /**
     * Route path that TapPayWebviewActivity builds to return home after a card bind finishes.
     */
    public static int homeRoute = 2131821780;
    public static int string2131821781 = 2131821781;
    public static int string2131821782 = 2131821782;
    /**
     * Screen name that CardPayCodeDialog reports while it is showing.
     */
    public static int gaScreenName = 2131821831;
    public static int string2131821832 = 2131821832;
    public static int string2131821833 = 2131821833;
    public static int string2131821834 = 2131821834;
    public static int string2131822353 = 2131822353;
    public static int string2131822355 = 2131822355;
    public static int string2131822356 = 2131822356;
    public static int string2131822357 = 2131822357;
    public static int string2131822358 = 2131822358;
    public static int string2131822359 = 2131822359;
    public static int string2131822360 = 2131822360;
    public static int string2131822361 = 2131822361;
    public static int string2131822362 = 2131822362;
    public static int string2131822363 = 2131822363;
    public static int string2131822364 = 2131822364;
    public static int string2131822366 = 2131822366;
    public static int string2131822367 = 2131822367;

    public static int base_local_config_class_name = com.pelmelia.app.R.string.tappay_wallet_local_config_class_name;
    public static int routeCardList = com.pelmelia.app.R.string.route_tappay_card_list;
    public static int routeTerms = com.pelmelia.app.R.string.route_tappay_terms;
    /**
     * Shares its resource with routeCardList and bind_success_route, so all three resolve to the
     * same path.
     */
    public static int BASE_PAYMENT_PASSWORD_VERIFICATION = com.pelmelia.app.R.string.route_tappay_card_list;
    public static int routeSetPaymentPassword = com.pelmelia.app.R.string.route_tappay_jump_control;
    public static int routeStartAfterPasswordSetup = com.pelmelia.app.R.string.route_tappay_setting_password;
    /**
     * Shares its resource with TAPPAY_DIRECT_PAY below, so changing the resource moves both.
     */
    public static int routeVerifyPaymentPassword = com.pelmelia.app.R.string.route_tappay_auth_password;
    public static int routeUpdatePaymentPassword = com.pelmelia.app.R.string.route_tappay_update_password;
    public static int resetPaymentPasswordRoute = com.pelmelia.app.R.string.route_tappay_reset_password;
    public static int TAPPAY_ADD_CARD = com.pelmelia.app.R.string.route_tappay_bind_card;
    public static int routeDirectPay = com.pelmelia.app.R.string.route_tappay_direct_pay;
    /**
     * The card list's pay button (function 3): the payment password check, which answers function 3
     * by going back to the card page with action 2, so that the list hands back the chosen card.
     */
    public static int TAPPAY_DIRECT_PAY = com.pelmelia.app.R.string.route_tappay_auth_password;
    public static int routeOnlinePay = com.pelmelia.app.R.string.route_tappay_online_list;
    public static int TAPPAY_CARD_RECORD = com.pelmelia.app.R.string.route_tappay_history;
    /**
     * Same resource as wallet_routepath_tapwebviewact.
     */
    public static int routeWebView = com.pelmelia.app.R.string.route_tappay_webview;
    /**
     * A screen name resource, not a route.
     */
    public static int TAPPAY_CARD_LIST_SCREEN = com.pelmelia.app.R.string.ga_screen_tappay_card_list;
    public static int bind_success_route = com.pelmelia.app.R.string.route_tappay_card_list;
    public static int wallet_routepath_tapwebviewact = com.pelmelia.app.R.string.route_tappay_webview;
}
