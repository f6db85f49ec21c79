/*
 * Holds the details of a completed shop order and turns them into ordered key-value rows.
 * getExternalMeta gives two rows with fixed keys for payment tool and card number, while getMeta
 * gives localized rows for the result screen. The full constructor parses the two time strings
 * into calendars and stores the rest. The setters adjust fields afterwards, and setPointAmount
 * switches on the redemption rows. getMeta needs both calendars, which only the full constructor
 * sets.
 */
package com.ixvovo.mmrmshop.helper;

import config.AppConfigHolder;

import android.content.Context;
import android.text.TextUtils;

import com.ixvovo.mmrmnetwork.model.KeyValueBean;

import util.PriceUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import timber.log.Timber;

public class PaymentMetaParser {

    /**
     * Fixed, non-localized keys that getExternalMeta uses for the card number and payment tool
     * rows.
     */
    public static final String EXTERNAL_META_CREDIT_CARD_NUMBER_KEY = "credit_card";

    public static final String EXTERNAL_META_PAYMENT_TOOL_KEY = "payment_tool";

    private String cardNo;

    private String paymentTool;

    private String brandName;

    private String type;

    private String storeName;

    private String deliveryAddress;

    private Calendar estimateTime;

    private Calendar txnTime;

    private String txnNo;

    private String paymentAmount;

    /**
     * Null until setPointAmount is called; while it is null, getMeta leaves out both redemption
     * rows.
     */
    private Integer pointAmount;

    private Integer discountAmount;

    /**
     * Leaves both time calendars null, and no setter fills them, so only getExternalMeta works on
     * such an object; getMeta throws NullPointerException when it formats the estimated time.
     */
    public PaymentMetaParser() {
    }

    /**
     * Always returns two rows, payment tool then card number, even when their values are null.
     */
    public List<KeyValueBean> getExternalMeta() {
        List<KeyValueBean> list = new ArrayList<>();
        KeyValueBean paymentMethodBean = new KeyValueBean();
        paymentMethodBean.setKey(EXTERNAL_META_PAYMENT_TOOL_KEY);
        paymentMethodBean.setValue(paymentTool);
        list.add(paymentMethodBean);

        KeyValueBean cardNumberBean = new KeyValueBean();
        cardNumberBean.setKey(EXTERNAL_META_CREDIT_CARD_NUMBER_KEY);
        cardNumberBean.setValue(cardNo);
        list.add(cardNumberBean);

        return list;
    }

    /**
     * Rows come in this order: brand, order type, store or delivery rows, estimated time, creation
     * time, order number, optional redemption rows, total, then optional payment rows; labels and
     * formats are string resources looked up by name.
     */
    public List<KeyValueBean> getMeta(Context context) {
        List<KeyValueBean> list = new ArrayList<>();
        KeyValueBean brandBean = new KeyValueBean();
        brandBean.setKey(context.getString(AppConfigHolder.getInstance().getStringResId("shopcheckoutresult_brand")));
        brandBean.setValue(brandName);
        list.add(brandBean);

        KeyValueBean typeBean = new KeyValueBean();
        typeBean.setKey(context.getString(AppConfigHolder.getInstance().getStringResId("shopcheckoutresult_type")));
        // TextUtils.equals accepts null, so any type other than takeaway, null included, is shown
        // as delivery.
        if (TextUtils.equals(type, "takeaway")) {
            typeBean.setValue(context.getString(AppConfigHolder.getInstance().getStringResId("shopcheckoutresult_typetakeaway")));
        } else {
            typeBean.setValue(context.getString(AppConfigHolder.getInstance().getStringResId("shopcheckoutresult_typedelivery")));
        }
        list.add(typeBean);

        // The same takeaway test picks the store row; otherwise the delivery address comes first,
        // and the store name is reused as the delivery store.
        if (TextUtils.equals(type, "takeaway")) {
            KeyValueBean storeBean = new KeyValueBean();
            storeBean.setKey(context.getString(AppConfigHolder.getInstance().getStringResId("shopcheckoutresult_store")));
            storeBean.setValue(storeName);
            list.add(storeBean);
        } else {
            KeyValueBean addressBean = new KeyValueBean();
            addressBean.setKey(context.getString(AppConfigHolder.getInstance().getStringResId("shopcheckoutresult_deliveryaddr")));
            addressBean.setValue(deliveryAddress);
            list.add(addressBean);
            // Delivery orders add the store row only when the local shop setting does not hide it.
            if (!ShopLocalConfigHelper.getInstance().getShopSettingDeliveryStoreHidden()) {
                KeyValueBean deliveryStoreBean = new KeyValueBean();
                deliveryStoreBean.setKey(context.getString(AppConfigHolder.getInstance().getStringResId("shopcheckoutresult_deliverystore")));
                deliveryStoreBean.setValue(storeName);
                list.add(deliveryStoreBean);
            }
        }

        DateFormat estimatedTimeFormat = new SimpleDateFormat(context.getString(AppConfigHolder.getInstance().getStringResId("g_shop_estimatedtimeformat")));

        KeyValueBean estimatedTimeBean = new KeyValueBean();
        // Takeaway and delivery use different labels for the same estimated time value.
        if (TextUtils.equals(type, "takeaway")) {
            estimatedTimeBean.setKey(context.getString(AppConfigHolder.getInstance().getStringResId("shopcheckoutresult_estimatedtime")));
        } else {
            estimatedTimeBean.setKey(context.getString(AppConfigHolder.getInstance().getStringResId("shopcheckoutresult_deliverytime")));
        }
        estimatedTimeBean.setValue(estimatedTimeFormat.format(estimateTime.getTime()));
        list.add(estimatedTimeBean);

        DateFormat createTimeFormat = new SimpleDateFormat(context.getString(AppConfigHolder.getInstance().getStringResId("g_shop_createtimeformat")));
        KeyValueBean createTimeBean = new KeyValueBean();
        createTimeBean.setKey(context.getString(AppConfigHolder.getInstance().getStringResId("shopcheckoutresult_createat")));
        createTimeBean.setValue(createTimeFormat.format(txnTime.getTime()));
        list.add(createTimeBean);

        KeyValueBean txnNoBean = new KeyValueBean();
        txnNoBean.setKey(context.getString(AppConfigHolder.getInstance().getStringResId("shopcheckoutresult_orderno")));
        txnNoBean.setValue(txnNo);
        list.add(txnNoBean);

        // Both redemption rows depend only on pointAmount; discountAmount goes through
        // String.valueOf, so if it was never set, that row shows the text null.
        if (pointAmount != null) {
            KeyValueBean redeemedPointBean = new KeyValueBean();
            redeemedPointBean.setKey(context.getString(AppConfigHolder.getInstance().getStringResId("shopcheckoutresult_redemptionpoint")));
            redeemedPointBean.setValue(context.getString(AppConfigHolder.getInstance().getStringResId("shopcheckoutresult_redemptionpointformat"), String.valueOf(pointAmount)));
            list.add(redeemedPointBean);

            KeyValueBean redeemedDiscountBean = new KeyValueBean();
            redeemedDiscountBean.setKey(context.getString(AppConfigHolder.getInstance().getStringResId("shopcheckoutresult_redemptiondiscount")));
            redeemedDiscountBean.setValue(context.getString(AppConfigHolder.getInstance().getStringResId("shopcheckoutresult_redemptiondiscountformat"), String.valueOf(discountAmount)));
            list.add(redeemedDiscountBean);
        }

        KeyValueBean totalBean = new KeyValueBean();
        totalBean.setKey(context.getString(AppConfigHolder.getInstance().getStringResId("shopcheckoutresult_total")));
        // paymentAmount is inserted into the format as given, without being reparsed.
        totalBean.setValue(context.getString(AppConfigHolder.getInstance().getStringResId("shopcheckoutresult_totalformat"), paymentAmount));
        list.add(totalBean);
        // Payment tool and card rows appear only when the amount parses to a nonzero value; an
        // order whose total parses to 0 shows neither.
        if (PriceUtil.parseAmount(paymentAmount) != 0) {
            KeyValueBean paymentMethodBean = new KeyValueBean();
            paymentMethodBean.setKey(context.getString(AppConfigHolder.getInstance().getStringResId("shopcheckoutresult_paymenttool")));
            paymentMethodBean.setValue(paymentTool);
            list.add(paymentMethodBean);

            KeyValueBean cardNumberBean = new KeyValueBean();
            cardNumberBean.setKey(context.getString(AppConfigHolder.getInstance().getStringResId("shopcheckoutresult_cardno")));
            cardNumberBean.setValue(cardNo);
            list.add(cardNumberBean);
        }

        return list;
    }

    /**
     * Both times are parsed with the format from PriceUtil.getDateFormat; a ParseException is only
     * logged and leaves that calendar at the moment it was created, so unparseable text shows the
     * current time.
     */
    public PaymentMetaParser(Context context,
            String brandName,
            String type,
            String storeName,
            String deliveryAddress,
            String estimateTimeTxt,
            String txnTimeTxt,
            String txnNo,
            String paymentAmount,
            String paymentTool,
            String cardNo) {

        Calendar createTimeCalendar = Calendar.getInstance();
        Calendar estimatedTimeCalendar = Calendar.getInstance();
        try {
            createTimeCalendar.setTime(PriceUtil.getDateFormat(context).parse(txnTimeTxt));
        } catch (ParseException e) {
            Timber.d(e);
        }

        try {
            estimatedTimeCalendar.setTime(PriceUtil.getDateFormat(context).parse(estimateTimeTxt));
        } catch (ParseException e) {
            Timber.d(e);
        }

        this.brandName = brandName;
        this.type = type;
        this.storeName = storeName;
        this.deliveryAddress = deliveryAddress;
        this.estimateTime = estimatedTimeCalendar;
        this.txnTime = createTimeCalendar;
        this.txnNo = txnNo;
        this.paymentAmount = paymentAmount;
        this.paymentTool = paymentTool;
        this.cardNo = cardNo;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setDiscountAmount(int discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setPaymentTool(String paymentTool) {
        this.paymentTool = paymentTool;
    }

    /**
     * Setting any value, even 0, turns on the redemption rows in getMeta; this setter cannot reset
     * the field to null.
     */
    public void setPointAmount(int pointAmount) {
        this.pointAmount = pointAmount;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }
}
