/*
 * Maps the names the screens use to string resource ids, grouped by screen. Some hold display text
 * or format patterns and others hold routes. The route text itself lives in the string resources,
 * so a caller reads it through a Context and navigates by that value. Many names point at the same
 * string, so changing one string resource alters every name bound to it, possibly across screens.
 */
package res;

import com.pelmelia.app.R;

/** The app's string resources under the names the screens use. */
public final class StringRes {
    public static final int app_id = R.string.app_id;
    /**
     * couponLoginMessage holds the route_my_coupon string id.
     */
    public static final int couponLoginMessage = R.string.route_my_coupon;
    public static final int homeScreenName = R.string.home_screen_name;
    public static final int loggedOutPlaceholder = R.string.home_logged_out_placeholder;
    public static final int route_my_point = R.string.route_my_point;

    /**
     * pointHeaderFirstRoute and pointHeaderSecondRoute point at the route_calne_zo and
     * route_calne_zo_history strings, the same ones that PRO_POINT_TRANSFER_MAIN_ACTIVITY_PATH,
     * PRO_POINT_TRANSFER_HISTORY and historyRoute use below.
     */
    public static final int pointHeaderFirstRoute = R.string.route_calne_zo;
    public static final int pointHeaderSecondRoute = R.string.route_calne_zo_history;
    /**
     * point_positiveamount and point_negativeamount are each bound to three names: the two here,
     * the membership_point_format pair and the amount pair in the transfer group.
     */
    public static final int pointAmountPositive = R.string.point_positiveamount;
    public static final int pointAmountNegative = R.string.point_negativeamount;
    public static final int membership_point_format_positive = R.string.point_positiveamount;
    public static final int membership_point_format_negative = R.string.point_negativeamount;
    /**
     * screenMyPointDetail names the point detail screen, and pointErrorTitle and pointExpireDate
     * give its error title and expire date text.
     */
    public static final int screenMyPointDetail = R.string.screen_my_point_detail;
    public static final int pointErrorTitle = R.string.point_error_title;
    public static final int pointExpireDate = R.string.point_expire_date;
    /**
     * pointMonthHeaderPattern and month_header_format both point at point_month_header_pattern.
     */
    public static final int pointMonthHeaderPattern = R.string.point_month_header_pattern;
    /**
     * The point detail labels come in aliased pairs where two names share one string: serial and
     * order id use point_txnid, and date and point date use point_txndatetime.
     */
    public static final int pointDetailSerialLabel = R.string.point_txnid;
    public static final int my_point_detail_order_id = R.string.point_txnid;
    public static final int pointDetailDateLabel = R.string.point_txndatetime;
    public static final int my_point_detail_point_date = R.string.point_txndatetime;
    public static final int pointDetailInvoiceLabel = R.string.point_detail_invoice;
    public static final int pointDetailSalesAmountLabel = R.string.point_detail_sales_amount;
    public static final int pointDetailDiscountLabel = R.string.point_detail_discount;
    public static final int pointDetailBrandLabel = R.string.point_detail_brand;
    public static final int pointDetailStoreLabel = R.string.point_detail_store;
    public static final int pointDetailExpireDateLabel = R.string.point_detail_expire_date;
    public static final int pointDetailNewPointLabel = R.string.point_detail_new_point;
    /**
     * input_separator_default and key_value_separator share the g_colon string.
     */
    public static final int input_separator_default = R.string.g_colon;
    public static final int pointDetailEmpty = R.string.mypointdetail_empty;

    /**
     * PRO_ONLINE_SHOPPING_ACTIVITY_PATH, route_shopping and pool_path_shopping all resolve to
     * route_online_shopping.
     */
    public static final int PRO_POINT_TRANSFER_HISTORY = R.string.route_calne_zo_history;
    public static final int PRO_POINT_TRANSFER_MAIN_ACTIVITY_PATH = R.string.route_calne_zo;
    public static final int PRO_ONLINE_SHOPPING_ACTIVITY_PATH = R.string.route_online_shopping;
    public static final int dialogTitle = R.string.dialog_title;
    /**
     * confirm and cancel use the general g_ok and g_cancel strings rather than dialog-specific
     * ones.
     */
    public static final int confirm = R.string.g_ok;
    public static final int cancel = R.string.g_cancel;

    /**
     * ga_screen_member_home and ga_member_card hold screen names for the member home and member
     * card, next to each screen's display strings.
     */
    public static final int ga_screen_member_home = R.string.ga_screen_member_home;
    /**
     * route_member_detail points at the route for the member level information screen.
     */
    public static final int route_member_detail = R.string.route_member_level_information;
    public static final int member_home_title = R.string.member_home_title;
    /**
     * The picker options use memberhome strings for taking a photo, choosing one, and the picker
     * title.
     */
    public static final int picker_option_camera = R.string.memberhome_takephoto;
    public static final int picker_option_gallery = R.string.memberhome_selectphoto;
    public static final int picker_title_photo = R.string.memberhome_photo_title;
    public static final int level_information_title = R.string.level_information_title;
    public static final int level_progress_format = R.string.level_progress_format;
    public static final int level_progress_title = R.string.level_progress_title;
    public static final int member_card_number = R.string.member_card_number;
    public static final int einvoice_carrier = R.string.member_card_einvoice_carrier;
    public static final int switch_barcode_linear = R.string.member_card_switch_to_qrcode;
    public static final int switch_barcode_qrcode = R.string.member_card_switch_to_linear;
    public static final int ga_member_card = R.string.ga_member_card;
    public static final int coupon_code_title = R.string.coupon_code_title;
    public static final int crm_card_no_title = R.string.crm_card_no_title;
    public static final int einvoice_carrier_title = R.string.einvoice_carrier_title;

    public static final int crmConfirmTitle = R.string.crm_confirm_title;
    public static final int crmConfirmMessage = R.string.crm_confirm_message;
    public static final int notFoundMessage = R.string.crm_not_found_message;
    public static final int dismissButton = R.string.crm_dismiss_button;
    public static final int registerButton = R.string.crm_register_button;
    /**
     * registerRoute resolves to route_member_login, and homeRoute to route_home, the same string
     * that route_main uses.
     */
    public static final int registerRoute = R.string.route_member_login;
    public static final int optionalProfileRoute = R.string.route_member_activation_optional;
    public static final int homeRoute = R.string.route_home;
    public static final int registerVerifyRoute = R.string.route_activation_verify;
    /**
     * PRO_REGISTER_ACTIVATE points at the activation verify title text, while registerVerifyRoute
     * holds the activation verify route.
     */
    public static final int PRO_REGISTER_ACTIVATE = R.string.activation_verify_title;
    public static final int activationTitle = R.string.activation_title;
    /**
     * barcodeErrorMessage reuses the general g_e_formincorrectmobilebarcode error string.
     */
    public static final int barcodeErrorMessage = R.string.g_e_formincorrectmobilebarcode;

    /**
     * The store list strings mix display text with request keys for city and district and two
     * store detail routes, simple and standard.
     */
    public static final int store_list_title = R.string.store_list_title;
    public static final int all_brands = R.string.all_brands;
    public static final int partial_brands = R.string.partial_brands;
    public static final int all_cities = R.string.all_cities;
    public static final int all_districts = R.string.all_districts;
    public static final int filter_title = R.string.filter_title;
    public static final int ga_screen_store_list = R.string.ga_screen_store_list;
    public static final int request_key_city = R.string.request_key_city;
    public static final int request_key_district = R.string.request_key_district;
    public static final int route_store_detail_simple = R.string.route_store_detail_simple;
    public static final int route_store_detail_standard = R.string.route_store_detail_standard;

    /**
     * route_main and route_shopping in this group reuse route_home and route_online_shopping.
     */
    public static final int no_store_title = R.string.no_store_title;
    public static final int no_store_message = R.string.no_store_message;
    public static final int no_store_go_shopping = R.string.no_store_go_shopping;
    public static final int no_store_call_service = R.string.no_store_call_service;
    public static final int no_store_close = R.string.no_store_close;
    public static final int route_main = R.string.route_home;
    public static final int route_shopping = R.string.route_online_shopping;

    /**
     * pointTransferTitle and historyTitle use the point_transfer and point_transfer_history
     * strings, while the other transfer strings come from the calne_zo group.
     */
    public static final int pointTransferTitle = R.string.point_transfer;
    public static final int mobileTitle = R.string.calne_zo_mobile_title;
    public static final int mobileHint = R.string.calne_zo_mobile_hint;
    public static final int pointsTitle = R.string.calne_zo_points_title;
    public static final int pointsHint = R.string.calne_zo_points_hint;
    public static final int totalPointsText = R.string.calne_zo_total_points;
    public static final int submitLabel = R.string.calne_zo_submit;
    public static final int historyRoute = R.string.route_calne_zo_history;
    public static final int point_transfer_success = R.string.calne_zo_success;
    public static final int point_transfer_notification = R.string.calne_zo_notification;
    public static final int request_error_default = R.string.request_error_default;
    public static final int historyTitle = R.string.point_transfer_history;
    public static final int emptyViewText = R.string.calne_zo_history_empty;
    public static final int month_header_format = R.string.point_month_header_pattern;
    /**
     * history_footer uses the shared list_footer_end string.
     */
    public static final int history_footer = R.string.list_footer_end;
    public static final int amount_positive = R.string.point_positiveamount;
    public static final int amount_negative = R.string.point_negativeamount;
    public static final int key_value_separator = R.string.g_colon;
    public static final int pointTransferDateLabel = R.string.calne_zo_date;
    public static final int pointTransferTransferorLabel = R.string.calne_zo_transferor;
    public static final int pointTransferReceiverLabel = R.string.calne_zo_receiver;

    /** The order record screen's Line row. */
    public static final int orderRecordTitle = R.string.order_record_line_title;
    public static final int orderRecordSubtext = R.string.order_record_line_subtext;

    /**
     * The cart empty strings hold a title, content and three labels; pool_path_shopping and
     * pool_path_shop point at the online shopping and shop service routes.
     */
    public static final int cart_empty_title = R.string.cart_empty_title;
    public static final int cart_empty_content = R.string.cart_empty_content;
    public static final int cart_empty_shop = R.string.cart_empty_shop;
    public static final int cart_empty_call = R.string.cart_empty_call;
    public static final int cart_empty_close = R.string.cart_empty_close;
    public static final int pool_path_shopping = R.string.route_online_shopping;
    public static final int pool_path_shop = R.string.route_shop_service;

    /**
     * routePage resolves to route_cms_picture_page, the picture style page route.
     */
    public static final int routePageList = R.string.route_cms_page_list;
    public static final int routePage = R.string.route_cms_picture_page;
    public static final int screenPageCover = R.string.screen_cms_page_cover;
    /**
     * The transaction search result and detail routes share this group with the transaction
     * history screen name.
     */
    public static final int routeTransactionSearchResult = R.string.route_transaction_search_result;
    public static final int routeTransactionDetail = R.string.route_transaction_detail;
    public static final int screenTransactionHistory = R.string.screen_transaction_history;

    // my coupon screen
    public static final int route_my_coupon_detail_activity = R.string.route_my_coupon_detail_activity;
    public static final int route_coupon_activity = R.string.route_coupon_activity;
    public static final int ga_screen_mycoupon = R.string.ga_screen_mycoupon;

    // reward detail, coupon content view
    public static final int key_route_coupon_detail = R.string.route_coupon_detail;
    public static final int key_route_my_point_detail = R.string.route_point_detail;
    public static final int key_route_reward_list = R.string.route_reward_list;
    public static final int mission_detail_fragment_path = R.string.route_mission_detail_fragment;
    public static final int mission_information_fragment_path = R.string.route_mission_information_fragment;

    /**
     * Title, message and button text of one dialog.
     */
    public static int tappay_dialog_title = R.string.tappay_dialog_title;
    public static int tappay_dialog_message = R.string.tappay_dialog_message;
    public static int tappay_dialog_button = R.string.tappay_dialog_button;

    /**
     * merchandise_separator and price_format reuse the general g_shop strings for the item
     * separator and the price.
     */
    public static final int merchandise_separator = R.string.g_shop_itemseparator;
    public static final int price_format = R.string.g_shop_price;
    /**
     * Payment amount change strings: messages for an increase or a decrease, plus the title and
     * the confirm and cancel labels of the same prompt.
     */
    public static final int payment_amount_increased_message = R.string.payment_amount_increased_message;
    public static final int payment_amount_decreased_message = R.string.payment_amount_decreased_message;
    public static final int payment_amount_changed_title = R.string.payment_amount_changed_title;
    public static final int payment_amount_changed_confirm = R.string.payment_amount_changed_confirm;
    public static final int payment_amount_changed_cancel = R.string.payment_amount_changed_cancel;
    /**
     * The two payment method labels, direct pay and wallet.
     */
    public static final int payment_method_tappay_direct_pay = R.string.payment_method_tappay_direct_pay;
    public static final int payment_method_tappay_wallet = R.string.payment_method_tappay_wallet;

    /**
     * Private so no instance exists; all fields are static.
     */
    private StringRes() {
    }
}
