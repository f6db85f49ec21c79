package shopstrings;

import com.pelmelia.app.R;

/** The shop module's texts, as string resource ids, under the names its screens ask for. */
public class ShopStringProvider {
    private static final ShopStringProvider INSTANCE = new ShopStringProvider();

    public static ShopStringProvider getInstance() {
        return INSTANCE;
    }

    /** The label of a promotional activity's duration row. */
    public int getDurationLabelId() {
        return R.string.shoppromotiondetail_duration;
    }

    /** The nav bar button that opens the rating page of an order. */
    public Integer getRateButtonStringId() {
        return R.string.shop_rate_button;
    }

    public Integer getRatingTitleStringId() {
        return R.string.shop_rating_title;
    }

    public Integer getCommentTitleStringId() {
        return R.string.shop_comment_title;
    }

    /** The header of an order's rating section. */
    public Integer getRatingSectionStringId() {
        return R.string.shop_rating_section;
    }

    /** Takes the fee, thousand-formatted. */
    public Integer getPackagingFeeStringId() {
        return R.string.shop_packaging_fee_format;
    }

    /** Takes the packaging rule's name. */
    public Integer getPackagingRuleStringId() {
        return R.string.shop_packaging_rule_format;
    }

    /** One opening period of a store: takes its begin and end time. */
    public Integer getTimePeriodFormatRes() {
        return R.string.shop_time_period_format;
    }

    /** What stands between a store's opening periods. */
    public Integer getTimePeriodDelimiterRes() {
        return R.string.shop_time_period_delimiter;
    }

    /** The label of the packaging fee row of an order summary. */
    public Integer getSummaryTitleRes() {
        return R.string.shop_packaging_fee_title;
    }

    /** The title of the checkout's packaging choice, and the choice of no packaging. */
    public Integer getPackagingTitle() {
        return R.string.shopcheckout_packagingtitle;
    }

    public Integer getNoPackagingName() {
        return R.string.shopcheckout_nopackaging;
    }

    /** The label of an order row's review area, which opens the order's rating page. */
    public int getReviewTextId() {
        return R.string.shoporderhistory_review;
    }

    /** The texts of the order rating page. */
    public int getRatingTitle() {
        return R.string.shoporderrating_title;
    }

    public int getRatingLabel() {
        return R.string.shoporderrating_rating;
    }

    public int getCommentLabel() {
        return R.string.shoporderrating_comment;
    }

    public int getCommentHint() {
        return R.string.shoporderrating_p_comment;
    }

    public int getRatingFooter() {
        return R.string.shoporderrating_footer;
    }

    public int getSubmitText() {
        return R.string.shoporderrating_b_submit;
    }

    public int getRatingRequiredMessage() {
        return R.string.shoporderrating_e_rating;
    }

    public int getCommentTooLongTitle() {
        return R.string.shoporderrating_e_commenttoolong_title;
    }

    /** Takes the number of characters over the limit. */
    public int getCommentTooLongMessage() {
        return R.string.shoporderrating_e_commenttoolong;
    }

    /** The dialog that asks before leaving a written comment unsent. */
    public int getLeaveMessage() {
        return R.string.shoporderrating_leave;
    }

    public int getLeaveConfirmText() {
        return R.string.shoporderrating_b_leave;
    }

    public int getLeaveCancelText() {
        return R.string.g_cancel;
    }

    /** An order's summary: its type, the label of its store, its time and address labels. */
    public int getTakeawayTypeName() {
        return R.string.g_shoporder_takeaway;
    }

    public int getDeliveryTypeName() {
        return R.string.g_shoporder_delivery;
    }

    public int getTakeawayStatusName() {
        return R.string.g_shoporder_store;
    }

    public int getDeliveryStatusName() {
        return R.string.g_shoporder_deliverystore;
    }

    public int getTakeawayTimeLabel() {
        return R.string.g_shoporder_estimatedtime;
    }

    public int getDeliveryTimeLabel() {
        return R.string.g_shoporder_deliverytime;
    }

    public int getDeliveryAddressLabel() {
        return R.string.g_shoporder_deliveryaddr;
    }

    /** The pattern of an order's estimated time. */
    public int getDatePattern() {
        return R.string.g_shop_estimatedtimeformat;
    }

    /** Takes the amount, thousand-formatted. */
    public int getAmountFormat() {
        return R.string.g_shop_price;
    }
}
