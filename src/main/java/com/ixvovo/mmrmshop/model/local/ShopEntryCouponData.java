/*
 * Turns a promotional coupon bean into a display row for a coupon list, computing a localized
 * validity label and remaining-amount text once, at construction. String resources are looked up
 * by key name through AppConfigHolder, so every named key must exist in the app's resources. The
 * row starts unselected with a use count of 1, and callers adjust both through the setters.
 */
package com.ixvovo.mmrmshop.model.local;

import config.AppConfigHolder;

import android.content.Context;

import com.ixvovo.mmrmshopapi.model.promotion.PromotionalCouponBean;

public class ShopEntryCouponData {
    private int     myCouponId;
    private int     couponId;
    private String  title;
    private String  duration;
    private String  couponAmountText;
    private int     couponAmount;
    private int     useCount;
    private boolean selected;

    public ShopEntryCouponData(Context context, PromotionalCouponBean bean) {
        myCouponId = bean.getMy_coupon_id();
        couponId = bean.getCoupon_id();
        title = bean.getCoupon_title();
        // Joins the label, the colon resource and the bean's duration with no added spaces. For
        // example, label "L", colon ":" and duration "D" give "L:D".
        duration = String.format("%s%s%s", context.getString(AppConfigHolder.getInstance().getStringResId
                        (("shopentrycoupon_redeemduration"))), context
                .getString(AppConfigHolder.getInstance()
                        .getStringResId(("g_colon"))), bean.getDuration());
        // The amount is passed as a string argument into the "rest" format resource.
        couponAmountText = context.getString(AppConfigHolder.getInstance().getStringResId(("shopentrycoupon_rest")),
                String
                        .valueOf(bean.getAmount()));
        couponAmount = bean.getAmount();
        useCount = 1;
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

    public int getUseCount() {
        return useCount;
    }

    /**
     * Any nonzero amount counts as enabled.
     */
    public boolean isCouponEnabled() {
        return getCouponAmount() != 0;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Changing the amount does not refresh couponAmountText, so callers must update both together.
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

    public void setUseCount(int useCount) {
        this.useCount = useCount;
    }
}
