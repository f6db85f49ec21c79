/*
 * Turns a ShopOrderInfoBean from the shop API into a display model for one row of the shop order
 * history. The bean constructor copies the order, payment and logistic fields. It also works out
 * whether the rating and comment entries may be edited, keeps only refunded privileges from
 * successful refund forms, and builds a PaymentData so the order can be paid again. Later calls
 * parse the stored timestamp strings with PriceUtil's date format and add minutes from
 * ShopLocalConfigHelper to get the payment countdown, whether the pay button shows, and the
 * out-of-stock deadline. The status methods map API status codes to string and colour resources
 * through AppConfigHolder and apply them to a TextView.
 */
package com.ixvovo.mmrmshop.model.local;

import config.AppConfigHolder;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import stream.StreamHelper;

import com.ixvovo.mmrmbase.helper.PaymentManagerMetaParser;
import com.ixvovo.mmrmbase.model.local.PaymentData;
import com.ixvovo.mmrmshop.helper.PaymentMetaParser;
import com.ixvovo.mmrmshop.helper.ShopLocalConfigHelper;
import com.ixvovo.mmrmshopapi.model.myorder.ExtraColumnBean;
import com.ixvovo.mmrmshopapi.model.order.ShopOrderInfoBean;
import com.ixvovo.mmrmshopapi.model.order.ShopOrderMerchandisePackBean;
import com.ixvovo.mmrmshopapi.model.order.ShopOrderPointRedemptionBean;
import com.ixvovo.mmrmshopapi.model.order.ShopOrderRefundFormBean;
import com.ixvovo.mmrmshopapi.model.order.ShopOrderRefundPrivilegeBean;
import com.ixvovo.mmrmshopapi.model.order.ShopOrderRefundPrivilegeInfoBean;
import com.ixvovo.mmrmshopapi.model.promotion.ShopOrderRefundCouponBean;
import com.ixvovo.mmrmshopapi.model.shop.DeliverySettingBean;

import util.PriceUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import timber.log.Timber;

/**
 * An instance made with the no-argument constructor holds nulls and zeros until setters run; most
 * getters turn null into an empty string or a fresh object, but not all.
 */
public class MyShopOrderHistoryData {
    private String orderNo;
    private String orderType;
    /**
     * Raw order creation time string, kept exactly as the API sent it.
     */
    private String txnDatetime;
    private String amount;
    private String settingType;
    private String orderStatus;
    private String paymentNumber;
    private int brandId;
    private String brandName;
    private int storeId;
    private String storeName;
    private String brandImageUrl;
    private String estimateTime;
    private String paymentStatus;
    /**
     * Start of the payment window used by the countdown and the pay-button check; the constructor
     * takes the payment's created time, or the order's created time when that is empty.
     */
    private String paymentCreateDatetime;
    /**
     * Refund apply status; when it is non-empty, its label replaces the order-status label in
     * setOrderStatusNameColor.
     */
    private String refundStatus;
    private String orderUpdatedTime;
    private String logisticStatus;
    private DeliverySettingBean deliverySettingBean;
    private ShopOrderPointRedemptionBean pointRedemption;
    /**
     * Refund amount copied as an int straight from the order; it is not derived from amount.
     */
    private int refundAmount;
    private String creditCardDiscount;
    private List<ShopOrderRefundCouponBean> refundCouponList;
    /**
     * Holds only the items of privileges whose refund succeeded, as filled by
     * setRefundPrivilegeList.
     */
    private List<ShopOrderRefundPrivilegeInfoBean> refundPrivilegeList;
    /**
     * Payment request prepared by the constructor, so the history screen can start payment for an
     * unpaid order.
     */
    private PaymentData paymentData;
    /**
     * Full API bean, kept for callers that need fields this class does not copy.
     */
    private ShopOrderInfoBean mShopOrderInfoBean;
    private MyShopOrderRatingData ratingData;
    private MyShopOrderCommentData commentData;

    /**
     * Leaves every field null or zero; getDeliveryAddress and getPointRedemption do not guard
     * against that state.
     */
    public MyShopOrderHistoryData() {
    }

    /**
     * Dereferences the bean's order, setting, payment, logistic detail and delivery setting
     * directly, so each must be non-null or construction throws NullPointerException.
     */
    public MyShopOrderHistoryData(Context context, ShopOrderInfoBean bean) {
        mShopOrderInfoBean = bean;
        orderNo = bean.getOrder().getOrder_no();
        orderType = bean.getOrder().getType();
        brandId = bean.getOrder().getSetting().getBrand_id();
        storeId = bean.getOrder().getSetting().getStore_id();
        txnDatetime = bean.getOrder().getCreated_time();
        settingType = bean.getOrder().getSetting().getType();
        estimateTime = bean.getOrder().getEstimated_datetime();
        amount = bean.getOrder().getPayment_amount();
        orderStatus = bean.getOrder().getOrder_status();
        
        // Configured list of enabled order features; only the entries "rating" and "comment" are
        // checked here.
        List<String> features = ShopLocalConfigHelper.getInstance().getOrderRatingFeatures();
        // Feedback can only be edited for finished orders: redeemed and paid, or rejected and
        // refunded. For example, redeemed with pay status "refund" gives false.
        boolean isVisibility = (TextUtils.equals(bean.getOrder().getOrder_status(), "redeemed") &&
                TextUtils.equals(bean.getPayment().getPay_status(), "paid")) ||
                (TextUtils.equals(bean.getOrder().getOrder_status(), "rejected") &&
                        TextUtils.equals(bean.getPayment().getPay_status(), "refund"));
        MyShopOrderRatingData ratingData = new MyShopOrderRatingData();
        // Starts as editable only when the rating feature is enabled and the status pair
        // qualifies; the extra column below can still turn it off.
        ratingData.setUpdateVisibility(StreamHelper.from(features).anyMatch(v -> TextUtils.equals(v, "rating")) && isVisibility);
        // Only the first extra column with code "rating" is used; later duplicates are ignored.
        StreamHelper.from(bean.getOrder().getExtra_columns())
                .filter(v -> TextUtils.equals(v.getKey().getCode(), "rating"))
                .findFirst()
                .ifPresent(v -> {
                    ratingData.setRankName(v.getKey().getName());
                    // A non-empty stored value means the order was already rated, so the rating
                    // cannot be edited again.
                    if (!TextUtils.isEmpty(v.getValue()))
                        ratingData.setUpdateVisibility(false);
                    try {
                        // An empty or non-numeric value makes parseInt throw, which is caught and
                        // gives rank 0. For example, "4" gives 4, and "" or "x" gives 0.
                        ratingData.setRank(Integer.parseInt(v.getValue()));
                    } catch (NumberFormatException e) {
                        Timber.d(e);
                        ratingData.setRank(0);
                    }
                });

        MyShopOrderCommentData commentData = new MyShopOrderCommentData();
        // This must run after the rating block, because any non-zero rank hides the comment entry.
        // The comment is offered only for unrated orders that pass the feature and status checks.
        if (ratingData.getRank() != 0)
            commentData.setUpdateVisibility(false);
        else
            commentData.setUpdateVisibility(StreamHelper.from(features).anyMatch(v -> TextUtils.equals(v, "comment")) && isVisibility);
        StreamHelper.from(bean.getOrder().getExtra_columns())
                .filter(v -> TextUtils.equals(v.getKey().getCode(), "comment"))
                .findFirst()
                .ifPresent(v -> {
                    // An existing comment text turns editing off, even if the feature and status
                    // checks passed.
                    if (!TextUtils.isEmpty(v.getValue()))
                        commentData.setUpdateVisibility(false);
                    commentData.setCommentName(v.getKey().getName());
                    commentData.setComment(v.getValue());
                });

        this.ratingData = ratingData;
        this.commentData = commentData;

        paymentStatus = bean.getPayment().getPay_status();
        refundStatus = bean.getPayment().getRefund_apply_status();
        // Falls back to the order creation time. For example, an empty payment created time with
        // an order time of 10:00 starts the payment window at 10:00.
        paymentCreateDatetime = !TextUtils.isEmpty(bean.getPayment().getCreated_datetime()) ? bean.getPayment().getCreated_datetime() : bean.getOrder().getCreated_time();
        paymentNumber = bean.getPayment().getPayment_no();
        orderUpdatedTime = bean.getOrder().getUpdated_time();
        logisticStatus = bean.getLogistic_order_detail().getStatus();
        deliverySettingBean = bean.getOrder().getSetting().getDelivery_setting();
        // City, district and address are joined without separators; for example "A", "B", "C"
        // gives "ABC". getDeliveryAddress builds the same string.
        String deliveryAddress = String.format("%s%s%s", deliverySettingBean.getCity(), deliverySettingBean.getDistrict(), deliverySettingBean.getAddress());
        pointRedemption = bean.getOrder().getPoint_redemption();
        refundAmount = bean.getOrder().getRefund_amount();
        creditCardDiscount = bean.getOrder().getCredit_card_discount_amount();
        refundCouponList = bean.getOrder().getRefund_coupon();
        // Goes through the setter so that only privileges from successful refund forms are kept.
        setRefundPrivilegeList(bean.getOrder().getRefund_forms());

        // Collects the order's display strings into a parser whose meta and external meta are
        // handed to the payment manager parser below.
        PaymentMetaParser paymentMetaParser = new PaymentMetaParser(context, brandName, settingType, storeName, deliveryAddress,
                bean.getOrder().getEstimated_datetime(), bean.getOrder().getCreated_time(), bean.getOrder().getOrder_no(),
                bean.getOrder().getPayment_amount(), "", "");
        PaymentManagerMetaParser metaParser = new PaymentManagerMetaParser();
        // The two extra arguments are localized labels for the card number and payment tool,
        // looked up by resource name.
        metaParser.setMeta(paymentMetaParser.getMeta(context), context.getString(AppConfigHolder.getInstance().getStringResId("shopcheckoutresult_cardno")),
                context.getString(AppConfigHolder.getInstance().getStringResId("shopcheckoutresult_paymenttool")));
        metaParser.setExternalMeta(paymentMetaParser.getExternalMeta());


        // One title per order entry, taken from each entry's merchandise, in the order the entries
        // come.
        List<String> merchandise = StreamHelper.from(bean.getOrder().getEntries())
                .map(merch -> merch.getMerchandise().getTitle())
                .toList();
        paymentData = new PaymentData();
        paymentData.setPaymentItem("shop");
        paymentData.setMerchandise(merchandise);
        // The payment amount arrives as a string and is converted by PriceUtil before it is stored
        // on the payment request.
        paymentData.setPaymentAmount(PriceUtil.parseAmount(bean.getOrder().getPayment_amount()));
        paymentData.setStoreId(bean.getOrder().getSetting().getStore_id());
        paymentData.setBrandId(brandId);
        paymentData.setBrandName(brandName);
        paymentData.setStoreName(storeName);
        paymentData.setOrderNo(bean.getOrder().getOrder_no());
        paymentData.setMetaParser(metaParser);
    }

    public String getOrderType() {
        // Returns an empty string instead of null, like the other string getters, so callers can
        // compare or switch on it directly.
        return orderType == null ? "" : orderType;
    }

    public String getTxnDatetime() {
        return txnDatetime == null ? "" : txnDatetime;
    }

    public void setTxnDatetime(String txnDatetime) {
        this.txnDatetime = txnDatetime;
    }

    public String getAmount() {
        return amount == null ? "" : amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getSettingType() {
        return settingType == null ? "" : settingType;
    }

    public void setSettingType(String settingType) {
        this.settingType = settingType;
    }

    public String getOrderStatus() {
        return orderStatus == null ? "" : orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getPaymentNumber() {
        return paymentNumber == null ? "" : paymentNumber;
    }

    public void setPaymentNumber(String paymentNumber) {
        this.paymentNumber = paymentNumber;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName == null ? "" : brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName == null ? "" : storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getBrandImageUrl() {
        return brandImageUrl == null ? "" : brandImageUrl;
    }

    public void setBrandImageUrl(String brandImageUrl) {
        this.brandImageUrl = brandImageUrl;
    }

    /**
     * Parses estimateTime with PriceUtil's format and re-formats it with the pattern from the
     * "g_shop_estimatedtimeformat" resource. An empty value gives "". If parsing fails, the
     * calendar keeps the current time, so the current time is formatted instead.
     */
    public String getEstimateTime(Context ctx) {
        if (TextUtils.isEmpty(estimateTime)) {
            return "";
        }
        // SimpleDateFormat is built with the default locale; a new one is made on every call.
        DateFormat format = new SimpleDateFormat(ctx.getString(AppConfigHolder.getInstance().getStringResId("g_shop_estimatedtimeformat")));
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(PriceUtil.getDateFormat(ctx).parse(estimateTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return format.format(calendar.getTime());
    }

    public void setEstimateTime(String estimateTime) {
        this.estimateTime = estimateTime;
    }

    public String getOrderNo() {
        return orderNo == null ? "" : orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPaymentStatus() {
        return paymentStatus == null ? "" : paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getPaymentCreateDatetime() {
        return paymentCreateDatetime == null ? "" : paymentCreateDatetime;
    }

    public void setPaymentCreateDatetime(String paymentCreateDatetime) {
        this.paymentCreateDatetime = paymentCreateDatetime;
    }

    public String getRefundStatus() {
        return refundStatus == null ? "" : refundStatus;
    }

    public void setRefundStatus(String refundStatus) {
        this.refundStatus = refundStatus;
    }

    /**
     * Raw order update time, the base of the out-of-stock deadline.
     */
    public String getOrderUpdatedTime() {
        return orderUpdatedTime == null ? "" : orderUpdatedTime;
    }

    /**
     * Splits a count into minutes and seconds as zero-padded "mm:ss" and puts it into the
     * countdown string resource. For example, 125 gives "02:05"; 6000 gives "100:00", because
     * minutes are not capped at two digits.
     */
    public String getCountdownTimeText(Context ctx, int countdownTime) {
        return ctx.getString(AppConfigHolder.getInstance().getStringResId("shoporderhistory_countdown"), String.format("%02d:%02d", countdownTime / 60, countdownTime % 60));
    }

    /**
     * Returns the milliseconds left before the payment window closes: payment creation time plus
     * the configured expiry minutes, minus now. Gives 0 when there is no creation time or parsing
     * fails.
     */
    public long getCountdownTimeMillSecond(Context ctx) {
        if (!TextUtils.isEmpty(getPaymentCreateDatetime())) {
            try {
                Calendar now = Calendar.getInstance();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(PriceUtil.getDateFormat(ctx).parse(getPaymentCreateDatetime()));
                // Expiry length in minutes comes from local shop config, the same value
                // isShowPayButton uses, so the countdown and the button agree.
                calendar.add(Calendar.MINUTE, ShopLocalConfigHelper.getInstance().getShopOrderExpiredTime());
                // Becomes negative once the window has passed. For example, created 10:00 with 15
                // minutes, checked at 10:05, gives 600000; checked at 10:20, it gives -300000.
                return calendar.getTimeInMillis() - now.getTimeInMillis();
            } catch (Exception e) {
                return 0L;
            }
        }
        return 0L;
    }

    /**
     * Returns display text, not a number: the clock time when an out-of-stock order is cancelled,
     * filled into the "shoporderhistory_outofstockcheck" resource. Gives "" when the update time
     * is empty or cannot be parsed.
     */
    public String getOutOfStockTimeMillSecond(Context ctx) {
        if (!TextUtils.isEmpty(getOrderUpdatedTime())) {
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(PriceUtil.getDateFormat(ctx).parse(getOrderUpdatedTime()));
                calendar.add(Calendar.MINUTE, ShopLocalConfigHelper.getInstance().getShopOrderOutOfStockCancelTime());
                // Only the hour and minute of the deadline are shown. For example, updated 23:50
                // plus 20 configured minutes gives "00:10", with no date.
                return ctx.getString(AppConfigHolder.getInstance().getStringResId("shoporderhistory_outofstockcheck"), String.format("%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)));
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    /**
     * The amount must be a plain integer string; a value such as "120.5" makes parseInt throw
     * NumberFormatException, which is not caught here. An empty amount gives 0.
     */
    public int getIntAmount() {
        return !TextUtils.isEmpty(getAmount()) ? Integer.parseInt(getAmount()) : 0;
    }

    public String getLogisticStatus() {
        return logisticStatus == null ? "" : logisticStatus;
    }

    public void setLogisticStatus(String logisticStatus) {
        this.logisticStatus = logisticStatus;
    }

    public MyShopOrderRatingData getRatingData() {
        // The fallback object is not stored, so changes made to it are lost; call setRatingData to
        // keep them.
        return ratingData == null ? new MyShopOrderRatingData() : ratingData;
    }

    public void setRatingData(MyShopOrderRatingData rankItem) {
        this.ratingData = rankItem;
    }

    public MyShopOrderCommentData getCommentData() {
        return commentData == null ? new MyShopOrderCommentData() : commentData;
    }

    public void setCommentData(MyShopOrderCommentData commentItem) {
        this.commentData = commentItem;
    }

    public String getCreditCardDiscount() {
        return creditCardDiscount == null ? "" : creditCardDiscount;
    }

    public void setCreditCardDiscount(String creditCardDiscount) {
        this.creditCardDiscount = creditCardDiscount;
    }

    public PaymentData getPaymentData() {
        // Same as the rating getter: a fresh PaymentData is returned but not kept when none was
        // built.
        return paymentData == null ? new PaymentData() : paymentData;
    }

    public void setPaymentData(PaymentData paymentData) {
        this.paymentData = paymentData;
    }

    public ShopOrderInfoBean getShopOrderInfoBean() {
        // A no-argument instance gets a new empty bean on each call, not a shared one.
        return mShopOrderInfoBean == null ? new ShopOrderInfoBean() : mShopOrderInfoBean;
    }

    public void setShopOrderInfoBean(ShopOrderInfoBean mShopOrderInfoBean) {
        this.mShopOrderInfoBean = mShopOrderInfoBean;
    }

    public String getTypeName(Context ctx) {
        // Every setting type other than "takeaway", including an empty one, shows the delivery
        // label.
        return TextUtils.equals(getSettingType(), "takeaway") ? ctx.getString(AppConfigHolder.getInstance().getStringResId("g_shoporder_takeaway")) :
                ctx.getString(AppConfigHolder.getInstance().getStringResId("g_shoporder_delivery"));
    }

    public String getDeliveryAddress() {
        // Needs deliverySettingBean, which only the bean constructor sets; on a no-argument
        // instance this throws NullPointerException.
        return String.format("%s%s%s", deliverySettingBean.getCity(), deliverySettingBean.getDistrict(), deliverySettingBean.getAddress());
    }

    // The pay button shows for unpaid init orders whose payment window has not expired yet.
    public boolean isShowPayButton(Context ctx) {
        boolean statusInit = TextUtils.equals(getOrderStatus(), "init");
        // A missing payment status counts as not yet paid, the same as "pay_init" and "unpaid".
        boolean status = TextUtils.isEmpty(getPaymentStatus()) || TextUtils.equals(getPaymentStatus(), "pay_init") || TextUtils.equals(getPaymentStatus(), "unpaid");
        if (!TextUtils.isEmpty(paymentCreateDatetime) && statusInit && status) {
            try {
                Calendar rightNow = Calendar.getInstance();
                Calendar cur = Calendar.getInstance();
                cur.setTime(PriceUtil.getDateFormat(ctx).parse(paymentCreateDatetime));
                cur.add(Calendar.MINUTE, ShopLocalConfigHelper.getInstance().getShopOrderExpiredTime());
                // The window closes exactly at creation time plus the expiry minutes. For example,
                // created 10:00 with 15 minutes: at 10:14 the button shows, and at 10:15 it does
                // not.
                if (cur.getTimeInMillis() <= rightNow.getTimeInMillis()) {
                    return false;
                }
                return true;
            } catch (Exception e) {
                // A timestamp that cannot be parsed hides the button rather than showing it.
                return false;
            }
        }
        return false;
    }

    /**
     * Sets the order-status label and colour on the given view. The refund status, when present,
     * takes precedence over the order status.
     */
    public void setOrderStatusNameColor(Context ctx, TextView tvShopOrderStatus) {
        String orderStatusName = "";
        int orderStatusNameColor = 0;
        // Any non-empty refund status takes this branch. A refund code not listed below leaves the
        // text empty, and the order status is not used as a fallback.
        if (!TextUtils.isEmpty(getRefundStatus())) {
            switch (getRefundStatus()) {
                case "manual_refund":
                    orderStatusName = ctx.getString(AppConfigHolder.getInstance().getStringResId("g_shoporder_refundstatusmanualrefund"));
                    orderStatusNameColor = AppConfigHolder.getInstance().getColorResId("shop_order_refund_status_manual_refund_text");
                    break;
                case "system_refund":
                    orderStatusName = ctx.getString(AppConfigHolder.getInstance().getStringResId("g_shoporder_refundstatussystemrefund"));
                    orderStatusNameColor = AppConfigHolder.getInstance().getColorResId("shop_order_refund_status_system_refund_text");
                    break;
                case "refund_apply":
                    orderStatusName = ctx.getString(AppConfigHolder.getInstance().getStringResId("g_shoporder_refundstatusrefundapply"));
                    orderStatusNameColor = AppConfigHolder.getInstance().getColorResId("shop_order_refund_status_refund_apply_text");
                    break;
                case "refund_reject":
                    orderStatusName = ctx.getString(AppConfigHolder.getInstance().getStringResId("g_shoporder_refundstatusrefundreject"));
                    orderStatusNameColor = AppConfigHolder.getInstance().getColorResId("shop_order_refund_status_refund_reject_text");
                    break;
            }
        } else {
            // getOrderStatus never returns null, so this string switch cannot throw; an unlisted
            // status leaves the text empty.
            switch (getOrderStatus()) {
                case "init":
                    orderStatusName = ctx.getString(AppConfigHolder.getInstance().getStringResId("g_shoporder_statusinit"));
                    orderStatusNameColor = AppConfigHolder.getInstance().getColorResId("shop_order_status_init_text");
                    break;
                case "paid_but_no_receive":
                    orderStatusName = ctx.getString(AppConfigHolder.getInstance().getStringResId("g_shoporder_statuspaidbutnoreceive"));
                    orderStatusNameColor = AppConfigHolder.getInstance().getColorResId("shop_order_status_paid_but_no_receive_text");
                    break;
                case "cancel_failed":
                    orderStatusName = ctx.getString(AppConfigHolder.getInstance().getStringResId("g_shoporder_statuscancelfailed"));
                    orderStatusNameColor = AppConfigHolder.getInstance().getColorResId("shop_order_status_cancel_failed_text");
                    break;
                case "rejected":
                    orderStatusName = ctx.getString(AppConfigHolder.getInstance().getStringResId("g_shoporder_statusrejected"));
                    orderStatusNameColor = AppConfigHolder.getInstance().getColorResId("shop_order_status_rejected_text");
                    break;
                case "reject_failed":
                    orderStatusName = ctx.getString(AppConfigHolder.getInstance().getStringResId("g_shoporder_statusrejectfailed"));
                    orderStatusNameColor = AppConfigHolder.getInstance().getColorResId("shop_order_status_reject_failed_text");
                    break;
                case "return_failed":
                    orderStatusName = ctx.getString(AppConfigHolder.getInstance().getStringResId("g_shoporder_statusreturnfailed"));
                    orderStatusNameColor = AppConfigHolder.getInstance().getColorResId("shop_order_status_return_failed_text");
                    break;
                case "returned":
                    orderStatusName = ctx.getString(AppConfigHolder.getInstance().getStringResId("g_shoporder_statusreturned"));
                    orderStatusNameColor = AppConfigHolder.getInstance().getColorResId("shop_order_status_returned_text");
                    break;
                case "canceled":
                    orderStatusName = ctx.getString(AppConfigHolder.getInstance().getStringResId("g_shoporder_statuscanceled"));
                    orderStatusNameColor = AppConfigHolder.getInstance().getColorResId("shop_order_status_canceled_text");
                    break;
                case "received":
                    orderStatusName = ctx.getString(AppConfigHolder.getInstance().getStringResId("g_shoporder_statusreceived"));
                    orderStatusNameColor = AppConfigHolder.getInstance().getColorResId("shop_order_status_received_text");
                    break;
                case "redeemed":
                    orderStatusName = ctx.getString(AppConfigHolder.getInstance().getStringResId("g_shoporder_statusredeemed"));
                    orderStatusNameColor = AppConfigHolder.getInstance().getColorResId("shop_order_status_redeemed_text");
                    break;
                case "exception_out_of_stock":
                    orderStatusName = ctx.getString(AppConfigHolder.getInstance().getStringResId("g_shoporder_statusexoutofstock"));
                    orderStatusNameColor = AppConfigHolder.getInstance().getColorResId("shop_order_status_ex_out_of_stock_text");
                    break;
                case "no_show":
                    orderStatusName = ctx.getString(AppConfigHolder.getInstance().getStringResId("g_shoporder_statusnoshow"));
                    orderStatusNameColor = AppConfigHolder.getInstance().getColorResId("shop_order_status_no_show_text");
                    break;
            }
        }
        tvShopOrderStatus.setText(orderStatusName);
        // A colour id of 0 means no status matched, so the view's current colour is left as it is.
        // A recycled row may therefore keep an earlier colour.
        if (orderStatusNameColor != 0) {
            tvShopOrderStatus.setTextColor(ContextCompat.getColor(ctx, orderStatusNameColor));
        }
    }

    /**
     * A null payment status arrives as "" through the getter and gets the same label and colour as
     * "pay_init".
     */
    public void setPaymentStatusNameColor(Context ctx, TextView tvPaymentStatus) {
        String paymentStatusName = "";
        int orderStatusNameColor = 0;
        switch (getPaymentStatus()) {
            case "pay_init":
            case "":
                paymentStatusName = ctx.getString(AppConfigHolder.getInstance().getStringResId("g_shoporder_paymentstatuspayinit"));
                orderStatusNameColor = AppConfigHolder.getInstance().getColorResId("shop_order_payment_status_pay_init_text");
                break;
            case "unpaid":
                paymentStatusName = ctx.getString(AppConfigHolder.getInstance().getStringResId("g_shoporder_paymentstatusunpaid"));
                orderStatusNameColor = AppConfigHolder.getInstance().getColorResId("shop_order_payment_status_unpaid_text");
                break;
            case "paid":
                paymentStatusName = ctx.getString(AppConfigHolder.getInstance().getStringResId("g_shoporder_paymentstatuspaid"));
                orderStatusNameColor = AppConfigHolder.getInstance().getColorResId("shop_order_payment_status_paid_text");
                break;
            case "refund_init":
                paymentStatusName = ctx.getString(AppConfigHolder.getInstance().getStringResId("g_shoporder_paymentstatusrefundinit"));
                orderStatusNameColor = AppConfigHolder.getInstance().getColorResId("shop_order_payment_status_refund_init_text");
                break;
            case "unrefund":
                paymentStatusName = ctx.getString(AppConfigHolder.getInstance().getStringResId("g_shoporder_paymentstatusunrefund"));
                orderStatusNameColor = AppConfigHolder.getInstance().getColorResId("shop_order_payment_status_unrefund_text");
                break;
            case "refund":
                paymentStatusName = ctx.getString(AppConfigHolder.getInstance().getStringResId("g_shoporder_paymentstatusrefund"));
                orderStatusNameColor = AppConfigHolder.getInstance().getColorResId("shop_order_payment_status_refund_text");
                break;
        }
        tvPaymentStatus.setText(paymentStatusName);
        if (orderStatusNameColor != 0) {
            tvPaymentStatus.setTextColor(ContextCompat.getColor(ctx, orderStatusNameColor));
        }
    }

    /**
     * Only "pending" has a logistic label; any other status, including an empty one, sets empty
     * text and leaves the colour unchanged.
     */
    public void setDeliveryStatusNameColor(Context ctx, TextView tvDeliveryStatus) {
        String deliveryStatusName = "";
        int deliveryStatusColor = 0;
        switch (getLogisticStatus()) {
            case "pending":
                deliveryStatusName = ctx.getString(AppConfigHolder.getInstance().getStringResId("g_shoporder_logisticstatuspending"));
                deliveryStatusColor = AppConfigHolder.getInstance().getColorResId("shop_order_logistic_status_pending_text");
                break;
        }
        tvDeliveryStatus.setText(deliveryStatusName);
        if (deliveryStatusColor != 0) {
            tvDeliveryStatus.setTextColor(ContextCompat.getColor(ctx, deliveryStatusColor));
        }
    }

    public ShopOrderPointRedemptionBean getPointRedemption() {
        // Unlike most getters, this can return null, for example on a no-argument instance or when
        // the order has no point redemption.
        return pointRedemption;
    }

    public int getRefundAmount() {
        return refundAmount;
    }

    public List<ShopOrderRefundCouponBean> getRefundCouponList() {
        // Returns a new empty list when unset; adding to that list does not change this object.
        return refundCouponList == null ? new ArrayList<>() : refundCouponList;
    }

    public void setRefundCouponList(List<ShopOrderRefundCouponBean> refundCouponList) {
        this.refundCouponList = refundCouponList;
    }

    public List<ShopOrderRefundPrivilegeInfoBean> getRefundPrivilegeList() {
        return refundPrivilegeList == null ? new ArrayList<>() : refundPrivilegeList;
    }

    // Collects the refunded privileges of all refund forms whose privilege was refunded successfully.
    public void setRefundPrivilegeList(List<ShopOrderRefundFormBean> refundForms) {
        // Each form holds a single privilege, wrapped as a one-element stream so it can be
        // filtered. Every successful privilege then contributes all items of its refund privilege
        // list to one flat list.
        this.refundPrivilegeList = StreamHelper.from(refundForms)
                .flatMap(form -> StreamHelper.of(form.getPrivilege())
                        .filter(privilege -> TextUtils.equals(privilege.getRefund_status(), "success")))
                .flatMap(privilege -> StreamHelper.from(privilege.getRefund_privilege()))
                .toList();
    }

}
