package com.ixvovo.mmrmshop;

import stream.StreamHelper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmshop.model.local.ShopOrderCouponData;

import app.checkout.view.ShopOrderCouponView;

/**
 * One listener per coupon row, tied to that row's data and view.
 */
class CouponItemListener implements ShopOrderCouponView.OnCouponSelectListener {
    final ShopOrderCouponActivity activity;
    final ShopOrderCouponData data;
    final ShopOrderCouponView couponView;

    CouponItemListener(ShopOrderCouponActivity activity, ShopOrderCouponData data, ShopOrderCouponView couponView) {
        this.activity = activity;
        this.data = data;
        this.couponView = couponView;
    }

    private static void unselect(ShopOrderCouponData it) {
        it.setSelected(false);
    }

    @Override
    public void onSelect() {
        // Only one coupon can be selected at a time
        if (activity.selectedCouponView != null) {
            // Clears the flag on every coupon, not only the previous one, so at most one item
            // stays selected for confirmSelection.
            activity.selectedCouponView.setChecked(false);
            StreamHelper.of(activity.couponList)
                    .forEach(it -> unselect((ShopOrderCouponData) it));
        }
        data.setSelected(true);
        activity.selectedCouponView = couponView;
    }

    @Override
    public void onDetail() {
        // The detail screen is keyed by getCouponId, not by the my-coupon id that the cart uses.
        ARouter.getInstance()
                .build(activity.getString(ShopStringIds.couponDetailPath))
                .withInt("coupon_detail_coupon_id", data.getCouponId())
                .navigation(activity.mContext);
    }
}
