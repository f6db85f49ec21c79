/*
 * Maps the names the screens use to layout resource ids, grouped by screen, for inflating views or
 * setting an activity's content. The values are ids only. The same layout can sit under two names,
 * so editing that layout file changes every screen that inflates it under either name.
 */
package res;

import com.pelmelia.app.R;

/** The app's layouts under the names the screens use. */
public final class LayoutRes {
    public static final int activityCustomMain = R.layout.activity_custom_main;

    /**
     * The point detail screen's header, section header, row and empty layouts;
     * item_point_detail_layout inflates formview_item_record_view and item_no_data inflates
     * empty_view.
     */
    public static final int activityCustomMyPointDetail = R.layout.activity_custom_my_point_detail;
    public static final int header_point_detail_layout = R.layout.view_point_detail_header;
    public static final int sectionheader_layout = R.layout.view_section_header;
    public static final int item_point_detail_layout = R.layout.formview_item_record_view;
    public static final int item_no_data = R.layout.empty_view;
    public static final int activityShopping = R.layout.activity_shopping;

    public static final int activity_custom_member_home = R.layout.activity_custom_member_home;
    public static final int activity_custom_member_level_information = R.layout.activity_custom_member_level_information;
    public static final int dialog_member_card = R.layout.dialog_member_card;

    public static final int memberActivationOptional = R.layout.activity_member_activation_optional;

    /**
     * activityStoreDetail, storeBasicInfo and storeHtmlContent are separate layout files from the
     * store_detail_* set below them.
     */
    public static final int activity_custom_store = R.layout.activity_custom_store;
    public static final int activityStoreDetail = R.layout.activity_store_detail;
    public static final int storeBasicInfo = R.layout.store_basic_info;
    public static final int storeHtmlContent = R.layout.store_html_content;
    public static final int storeDetailActivity = R.layout.store_detail_activity;
    public static final int storeDetailTitle = R.layout.store_detail_title;
    public static final int storeDetailInfo = R.layout.store_detail_info;
    public static final int storeDetailContent = R.layout.store_detail_content;

    /**
     * section_header and history_item reuse the point detail screen's view_section_header and
     * formview_item_record_view layouts.
     */
    public static final int pointTransfer = R.layout.point_transfer;
    public static final int section_header = R.layout.view_section_header;
    public static final int history_item = R.layout.formview_item_record_view;

    /**
     * The cms layouts come in a simple page style and a picture style, the latter with a page list
     * and a cover.
     */
    public static final int simpleStyleCmsPage = R.layout.simple_style_cms_page;
    public static final int pictureStyleCmsPageList = R.layout.picture_style_cms_page_list;
    public static final int pictureStyleCmsPageCover = R.layout.picture_style_cms_page_cover;
    public static final int activityTransactionHistory = R.layout.activity_transaction_history;

    // my coupon screen
    public static final int activity_my_coupon = R.layout.activity_my_coupon;

    // reward detail, coupon content view
    public static final int mmrm_reward_activity_my_reward_detail = R.layout.mmrm_reward_activity_my_reward_detail;
    public static final int coupon_content = R.layout.coupon_content;
    public static final int coupon_left_image = R.layout.coupon_left_image;
    public static final int activity_mission_detail = R.layout.activity_mission_detail;
    public static final int activityTaskReward = R.layout.activity_task_reward;

    /**
     * Private so no instance exists; only the static ids are read.
     */
    private LayoutRes() {
    }
}
