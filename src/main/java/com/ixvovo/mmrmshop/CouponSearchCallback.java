/*
 * Handles the reply to the coupon search that ShopOrderCouponActivity starts for its cart. On
 * success it wraps each returned coupon in a ShopOrderCouponData, appends the results to the
 * activity's couponList and has the activity rebuild its list. On failure it shows a failure
 * dialog and puts the activity into its error state. The coupon currently applied to the order,
 * read from CartHelper, comes back marked selected so the list opens with it checked, and
 * onRequestDone hides the progress dialog that loadCoupons showed.
 */
package com.ixvovo.mmrmshop;

import android.text.TextUtils;

import stream.StreamHelper;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmshop.helper.CartHelper;
import com.ixvovo.mmrmshop.model.local.ShopOrderCouponData;
import com.ixvovo.mmrmshopapi.model.promotion.PromotionalCouponBean;
import com.ixvovo.mmrmshopapi.model.promotion.SearchCartApplicableOrderPromotionalActivityCouponResponse;
import com.ixvovo.wmaapikit.network.ResponseCallback;

class CouponSearchCallback implements ResponseCallback {

    final ShopOrderCouponActivity activity;

    CouponSearchCallback(ShopOrderCouponActivity activity) {
        this.activity = activity;
    }

    /**
     * Wraps one coupon for display. It is marked selected only when a selected coupon is stored,
     * the order discount type is "coupon" and the coupon ids match. For example, a stored coupon
     * id of 7 checks only the returned coupon whose id is 7, and a discount type other than
     * "coupon" checks none.
     */
    private ShopOrderCouponData toCouponData(PromotionalCouponBean selectedCouponBean, final PromotionalCouponBean it) {
        ShopOrderCouponData couponData = new ShopOrderCouponData(activity.mContext, it);
        // Preselect the coupon already applied to the order
        if (selectedCouponBean != null && TextUtils.equals(CartHelper.getInstance().getOrderDiscountData().getOrderDiscountType(), "coupon") && selectedCouponBean.getMy_coupon_id() == it.getMy_coupon_id()) {
            couponData.setSelected(true);
            return couponData;
        }
        return couponData;
    }

    @Override
    public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMessage) {
        Utility.showRequestFailureDialog(activity.mContext, isNetworkError, errorMessage);
        // The error view's click handler, set in setupViews, clears couponList and runs the search
        // again.
        activity.setErrorStatus(true);
    }

    @Override
    public void onRequestSuccess(Object result) {
        SearchCartApplicableOrderPromotionalActivityCouponResponse response = (SearchCartApplicableOrderPromotionalActivityCouponResponse) result;
        activity.setErrorStatus(false);
        // Read once before mapping, so every coupon in this response is compared against the same
        // selection.
        PromotionalCouponBean selectedCouponBean = CartHelper.getInstance().getOrderDiscountData().getSelectedCoupon();
        // Appends instead of replacing. The retry path clears couponList first, so a reload does
        // not duplicate entries.
        activity.couponList.addAll(StreamHelper.of(response.getData())
                .map(it -> toCouponData(selectedCouponBean, it))
                .toList());
        // Rebuilds the whole list from couponList, including the entries just added.
        activity.bindAdapter();
    }

    @Override
    public void onRequestDone(String action) {
        activity.dismissProgressDialog();
    }
}
