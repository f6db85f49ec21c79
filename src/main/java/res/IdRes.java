/*
 * Maps the names the screens use to view ids from R.id, grouped by screen, for lookups such as
 * findViewById. An Android view id only has to be unique within the view tree that is searched, so
 * one id can serve several layouts, and several fields here point at the same id. A field's name
 * often differs from the id it holds, so a layout edit must keep the id on the right-hand side,
 * not the field name.
 */
package res;

import com.pelmelia.app.R;

/** The app's view ids under the names the screens use. */
public final class IdRes {
    /**
     * homeFormView points at bottom_buttons_bar, not at an id named after the field.
     */
    public static final int homeFormView = R.id.bottom_buttons_bar;
    public static final int homeContainer = R.id.main_frame;

    public static final int appBarLayout = R.id.app_bar_layout;
    public static final int titleTextView = R.id.point_title;
    public static final int pointTextView = R.id.point_point;
    /**
     * swipeRefreshLayout and swipe_refresh_layout in the coupon group hold the same id, as do
     * membership_point_text_view and amount_text.
     */
    public static final int swipeRefreshLayout = R.id.swipe_refresh_layout;
    public static final int recyclerView = R.id.point_list;
    public static final int formView = R.id.point_detail_bottom_buttons;
    public static final int expireLayout = R.id.expire_point_layout;
    /**
     * The numbered expire fields pair up by side: the fields ending in 1 point at the left_expire
     * ids and those ending in 2 at the right_expire ids.
     */
    public static final int expireDateTextView1 = R.id.left_expire_date;
    public static final int expirePointTextView1 = R.id.left_expire_point;
    public static final int expireItemLayout1 = R.id.left_expire_point_layout;
    public static final int expireDateTextView2 = R.id.right_expire_date;
    public static final int expirePointTextView2 = R.id.right_expire_point;
    public static final int expireItemLayout2 = R.id.right_expire_point_layout;
    public static final int headerLayout = R.id.point_layout;
    /**
     * first_layout and second_layout point at the point_transfer and point_transfer_history views.
     */
    public static final int first_layout = R.id.point_transfer;
    public static final int second_layout = R.id.point_transfer_history;
    public static final int container = R.id.root_layout;
    /**
     * These generic names point at generic ids (icon, label, amount, key_value_form) that any
     * layout may reuse, so a lookup returns the first view with that id inside the tree it
     * searches.
     */
    public static final int image_view = R.id.icon;
    public static final int title_text_view = R.id.label;
    public static final int membership_point_text_view = R.id.amount;
    public static final int form_view = R.id.key_value_form;
    public static final int action_empty_image_view = R.id.empty_icon;
    public static final int action_empty_text_view = R.id.empty_text;
    public static final int shoppingWebView = R.id.webview;
    public static final int shoppingProgressBar = R.id.web_progress;
    public static final int shoppingContentLayout = R.id.web_status_container;
    public static final int closeButton = R.id.btn_back;

    /**
     * Member home, level information and member card ids; each field points at an id that carries
     * its screen's prefix, such as member_home, level_information or member_card.
     */
    public static final int form_member_header = R.id.member_home_header;
    public static final int form_member_buttons = R.id.member_home_buttons;
    public static final int scroll_member_home = R.id.member_home_scroll;
    public static final int cl_nav_bar_member_home = R.id.member_home_nav_bar;
    public static final int iv_nav_back = R.id.member_home_nav_back;
    public static final int tv_nav_title = R.id.member_home_nav_title;
    public static final int layout_nav_right = R.id.member_home_nav_right;
    public static final int form_levelup_progress = R.id.level_information_upgrade_form;
    public static final int form_level_renew_progress = R.id.level_information_renew_form;
    /**
     * tv_re_upgrade and tv_re_renew point at the upgrade and renew header views of the level
     * information screen.
     */
    public static final int tv_re_upgrade = R.id.level_information_upgrade_header;
    public static final int tv_re_renew = R.id.level_information_renew_header;
    public static final int layout_container = R.id.member_card_container;
    public static final int btn_close = R.id.member_card_close;
    public static final int tv_switch_barcode = R.id.member_card_switch_barcode;
    public static final int tv_name = R.id.member_card_name;
    public static final int tv_level = R.id.member_card_level;
    public static final int iv_card = R.id.member_card_image;
    public static final int view_pager = R.id.member_card_pager;
    public static final int indicator = R.id.member_card_indicator;
    public static final int iv_level = R.id.member_card_level_background;

    /**
     * formViewId, avatarImageId and submitButtonId serve the optional registration screen;
     * submitButtonId resolves to the reigster_container id.
     */
    public static final int formViewId = R.id.register_optional_form;
    public static final int avatarImageId = R.id.register_optional_image;
    public static final int submitButtonId = R.id.reigster_container;

    public static final int store_list_toolbar = R.id.store_list_toolbar;
    public static final int fragment_container = R.id.store_list_fragment_container;
    /**
     * The store_*_text ids and the store_detail_* ids are separate sets, so each store view keeps
     * its own lookup.
     */
    public static final int store_form_view = R.id.store_info_form;
    public static final int storeTelText = R.id.store_tel_text;
    public static final int storeAddressText = R.id.store_address_text;
    public static final int storeEmailText = R.id.store_email_text;
    public static final int storeHtmlWebView = R.id.store_html_web_view;
    public static final int storeTitle = R.id.store_detail_title;
    public static final int storeTel = R.id.store_detail_tel;
    public static final int storeAddress = R.id.store_detail_address;
    public static final int storeEmail = R.id.store_detail_email;
    public static final int storeContent = R.id.store_detail_web_view;

    public static final int amount_text = R.id.amount;

    /**
     * The page list, page and cover views carry the cms_ prefix, except refreshLayout, which
     * points at the shared refresh_layout id.
     */
    public static final int webViewContainer = R.id.cms_web_view_container;
    public static final int pageWebView = R.id.cms_page_web_view;
    public static final int pageListRecyclerView = R.id.cms_page_list;
    public static final int coverRootLayout = R.id.cms_cover_root_layout;
    public static final int cmsPageToolbar = R.id.cms_page_toolbar;
    public static final int pageCoverViewPager = R.id.cms_page_cover_view_pager;
    public static final int refreshLayout = R.id.refresh_layout;

    // my coupon screen
    public static final int tab_layout = R.id.tab_layout;
    public static final int swipe_refresh_layout = R.id.swipe_refresh_layout;
    public static final int recycler_view = R.id.recycler_view;
    public static final int more_coupon_layout = R.id.more_coupon_layout;
    public static final int more_coupon_image = R.id.more_coupon_image;
    public static final int more_coupon_text = R.id.more_coupon_text;

    // reward detail, coupon content view
    public static final int tv_my_reward_title = R.id.tv_my_reward_title;
    public static final int tv_my_reward_subTitle = R.id.tv_my_reward_subTitle;
    public static final int form_my_reward_meta = R.id.form_my_reward_meta;
    public static final int form_my_reward_coupon = R.id.form_my_reward_coupon;
    public static final int form_my_reward_point = R.id.form_my_reward_point;
    public static final int form_my_reward_remark = R.id.form_my_reward_remark;
    public static final int btn_my_reward_redeem = R.id.btn_my_reward_redeem;
    public static final int title_text = R.id.title_text;
    public static final int subtitle_text = R.id.subtitle_text;
    public static final int ticket_image = R.id.ticket_image;
    public static final int rewardRecyclerView = R.id.rv_reward_list;

    /**
     * Private so no instance exists.
     */
    private IdRes() {
    }
}
