package com.ixvovo.mmrmbase.model.local;

import android.content.Context;

import com.ixvovo.mmrmbase.helper.PaymentManagerMetaParser;

import java.util.List;

/** What a screen hands the payment module for one payment: the order, its amount and who sells it. */
public class PaymentData {
    private String orderNo;
    private int brandId;
    private int storeId;
    private String brandName;
    private String storeName;
    private int paymentAmount;
    private String paymentItem;
    private List<String> merchandise;
    private String paymentMethodId;
    private String paymentMethodName;
    private PaymentManagerMetaParser metaParser;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public int getPaymentAmount() {
        return paymentAmount;
    }

    public void setPaymentAmount(int paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public String getPaymentItem() {
        return paymentItem;
    }

    public void setPaymentItem(String paymentItem) {
        this.paymentItem = paymentItem;
    }

    /** The titles of the merchandise paid for. */
    public List<String> getMerchandise() {
        return merchandise;
    }

    public void setMerchandise(List<String> merchandise) {
        this.merchandise = merchandise;
    }

    public String getPaymentMethodId() {
        return paymentMethodId;
    }

    public void setPaymentMethodId(String paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }

    public String getPaymentMethodName() {
        return paymentMethodName;
    }

    public void setPaymentMethodName(String paymentMethodName) {
        this.paymentMethodName = paymentMethodName;
    }

    public PaymentManagerMetaParser getMetaParser() {
        return metaParser;
    }

    public void setMetaParser(PaymentManagerMetaParser metaParser) {
        this.metaParser = metaParser;
    }

    /** The rows of the meta parser, for a result page when no payment was needed. */
    public List getMeta() {
        return metaParser == null ? new java.util.ArrayList() : metaParser.getMeta();
    }

    /** The rows for the backend (credit card, payment tool), as getMeta. */
    public List getExternal_meta() {
        return metaParser == null ? new java.util.ArrayList() : metaParser.getExternalMeta();
    }

    /**
     * When what is paid for can be redeemed from. A payment carries no redeem period of its own,
     * so it is sent empty: the backend reads that as none.
     */
    public String getRedeemStartDate(Context context) {
        return "";
    }

    /** When what is paid for can be redeemed until; empty like getRedeemStartDate. */
    public String getRedeemEndDate(Context context) {
        return "";
    }
}
