/*
 * Handles user actions on one coupon row and writes them back into that row's data and view. There
 * are two kinds of row: an entry coupon row, built with ShopEntryCouponActivity, CouponEntryView2
 * and ShopEntryCouponData, and an order coupon row, built with the ShopOrderCouponActivity types.
 * Each constructor fills only its own three fields and sets the other three to null. So
 * onCheckChanged, onDetailClick, onMinusClicked and onPlusClicked need the entry constructor, and
 * onSelect and onDetail need the order constructor.
 */
package com.ixvovo.mmrmshop;

import stream.StreamHelper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmshop.model.local.ShopEntryCouponData;
import com.ixvovo.mmrmshop.model.local.ShopOrderCouponData;

import app.checkout.view.CouponEntryView2;
import app.checkout.view.ShopOrderCouponView;

/**
 * One listener per coupon row, tied to that row's data and view: an entry coupon row of
 * ShopEntryCouponActivity, or an order coupon row of ShopOrderCouponActivity.
 */
class CouponItemListener implements CouponEntryView2.Listener, ShopOrderCouponView.OnCouponSelectListener {

    /**
     * Entry-row state, set by the first constructor and null when the order constructor is used.
     */
    final ShopEntryCouponActivity activity;
    final ShopEntryCouponData data;
    final CouponEntryView2 couponView;

    CouponItemListener(ShopEntryCouponActivity activity, ShopEntryCouponData data, CouponEntryView2 couponView) {
        this.activity = activity;
        this.data = data;
        this.couponView = couponView;
        this.orderActivity = null;
        this.orderData = null;
        this.orderCouponView = null;
    }

    @Override
    public void onCheckChanged(boolean isChecked) {
        // Stores only the flag. validateAndSubmit and submitAppliedCoupons later read it to decide
        // which rows count and which are sent.
        data.setSelected(isChecked);
    }

    @Override
    public void onDetailClick() {
        // The route path comes from a string resource. The detail screen receives getCouponId(),
        // not the my-coupon id that the entry screen submits.
        ARouter.getInstance().build(activity.getString(ShopStringIds.coupon_detail_route))
                .withInt("coupon_detail_coupon_id", data.getCouponId())
                .navigation(activity.mContext);
    }

    @Override
    public void onMinusClicked() {
        // Minus raises the use count and never exceeds getCouponAmount(). Reaching the limit
        // disables minus; every step re-enables plus.
        int useCount = data.getUseCount() + 1;

        if (useCount > data.getCouponAmount()) {
            return;
        }

        data.setUseCount(useCount);
        couponView.setNoteText(String.valueOf(useCount));

        if (useCount == data.getCouponAmount()) {
            couponView.setMinusButtonEnabled(false);
        }
        couponView.setPlusButtonEnabled(true);
    }

    @Override
    public void onPlusClicked() {
        // Plus lowers the use count and never goes below 1. Reaching 1 disables plus; every
        // step re-enables minus.
        int useCount = data.getUseCount() - 1;

        if (useCount < 1) {
            return;
        }

        data.setUseCount(useCount);
        couponView.setNoteText(String.valueOf(useCount));

        if (useCount == 1) {
            couponView.setPlusButtonEnabled(false);
        }
        couponView.setMinusButtonEnabled(true);
    }

    /**
     * Order-row state, set by the second constructor and null when the entry constructor is used.
     */
    final ShopOrderCouponActivity orderActivity;
    final ShopOrderCouponData orderData;
    final ShopOrderCouponView orderCouponView;

    CouponItemListener(ShopOrderCouponActivity activity, ShopOrderCouponData data, ShopOrderCouponView couponView) {
        this.orderActivity = activity;
        this.orderData = data;
        this.orderCouponView = couponView;
        this.activity = null;
        this.data = null;
        this.couponView = null;
    }

    private static void unselect(ShopOrderCouponData it) {
        it.setSelected(false);
    }

    @Override
    public void onSelect() {
        // Only one coupon can be selected at a time
        if (orderActivity.selectedCouponView != null) {
            orderActivity.selectedCouponView.setChecked(false);
            StreamHelper.of(orderActivity.couponList)
                    .forEach(it -> unselect((ShopOrderCouponData) it));
        }
        orderData.setSelected(true);
        // Recording this view lets the next onSelect uncheck it. Before any selection the field is
        // null, so the clearing step is skipped.
        orderActivity.selectedCouponView = orderCouponView;
    }

    @Override
    public void onDetail() {
        ARouter.getInstance()
                .build(orderActivity.getString(ShopStringIds.couponDetailPath))
                .withInt("coupon_detail_coupon_id", orderData.getCouponId())
                .navigation(orderActivity.mContext);
    }
}
