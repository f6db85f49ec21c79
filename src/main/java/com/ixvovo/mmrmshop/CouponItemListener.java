package com.ixvovo.mmrmshop;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmshop.model.local.ShopEntryCouponData;

import app.checkout.view.CouponEntryView2;

class CouponItemListener implements CouponEntryView2.Listener {

    final ShopEntryCouponActivity activity;
    final ShopEntryCouponData data;
    final CouponEntryView2 couponView;

    CouponItemListener(ShopEntryCouponActivity activity, ShopEntryCouponData data, CouponEntryView2 couponView) {
        this.activity = activity;
        this.data = data;
        this.couponView = couponView;
    }

    @Override
    public void onCheckChanged(boolean isChecked) {
        data.setSelected(isChecked);
    }

    @Override
    public void onDetailClick() {
        // The detail screen receives the coupon id, not the my-coupon id that is used for
        // submission.
        ARouter.getInstance().build(activity.getString(ShopStringIds.coupon_detail_route))
                .withInt("coupon_detail_coupon_id", data.getCouponId())
                .navigation(activity.mContext);
    }

    @Override
    public void onMinusClicked() {
        // Minus raises the use count and never exceeds getCouponAmount(). Reaching the limit
        // disables minus; any other step re-enables plus.
        int useCount = data.getUseCount() + 1;

        if (useCount > data.getCouponAmount()) {
            return;
        }

        data.setUseCount(useCount);
        couponView.setNoteText(String.valueOf(useCount));

        if (useCount == data.getCouponAmount()) {
            couponView.setMinusButtonEnabled(false);
        } else {
            couponView.setPlusButtonEnabled(true);
        }
    }

    @Override
    public void onPlusClicked() {
        // Plus lowers the use count and never goes below 1. Reaching 1 disables plus; any other
        // step re-enables minus.
        int useCount = data.getUseCount() - 1;

        if (useCount < 1) {
            return;
        }

        data.setUseCount(useCount);
        couponView.setNoteText(String.valueOf(useCount));

        if (useCount == 1) {
            couponView.setPlusButtonEnabled(false);
        } else {
            couponView.setMinusButtonEnabled(true);
        }
    }
}
