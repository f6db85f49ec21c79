/*
 * Turns a promotional coupon bean into a selectable row for choosing an order-level coupon. At
 * construction it computes a localized validity label and remaining-amount text from resource keys
 * looked up by name through AppConfigHolder. It mirrors ShopEntryCouponData but keeps no use count
 * and has no enabled check. Rows start unselected.
 */
package com.ixvovo.mmrmshop.model.local;

import config.AppConfigHolder;

import android.content.Context;

import com.ixvovo.mmrmshopapi.model.promotion.PromotionalCouponBean;

public class ShopOrderCouponData {
    private int     myCouponId;
    private int     couponId;
    private String  title;
    private String  duration;
    private String  couponAmountText;
    private int     couponAmount;
    private boolean selected;

    public ShopOrderCouponData(Context context, PromotionalCouponBean bean) {
        myCouponId = bean.getMy_coupon_id();
        couponId = bean.getCoupon_id();
        title = bean.getCoupon_title();
        // Concatenates the label, the colon resource and the bean's duration with nothing in
        // between.
        duration = String.format("%s%s%s", context.getString(AppConfigHolder.getInstance().getStringResId(
                ("shopordercoupon_redeemduration"))), context.getString(AppConfigHolder.getInstance()
                .getStringResId(("g_colon"))), bean.getDuration());
        // The bean's amount is passed as a string argument into the "rest" format resource.
        couponAmountText = context.getString(AppConfigHolder.getInstance().getStringResId(("shopordercoupon_rest")),
                String.valueOf(bean.getAmount()));
        couponAmount = bean.getAmount();
        selected = false;
    }

    public int getCouponAmount() {
        return couponAmount;
    }

    public String getCouponAmountText() {
        return couponAmountText == null ? "" : couponAmountText;
    }

    public int getCouponId() {
        return couponId;
    }

    public String getDuration() {
        return duration == null ? "" : duration;
    }

    public int getMyCouponId() {
        return myCouponId;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * The amount text is not recomputed here, so callers that change the amount must also set
     * couponAmountText.
     */
    public void setCouponAmount(int couponAmount) {
        this.couponAmount = couponAmount;
    }

    public void setCouponAmountText(String couponAmountText) {
        this.couponAmountText = couponAmountText;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setMyCouponId(int myCouponId) {
        this.myCouponId = myCouponId;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
