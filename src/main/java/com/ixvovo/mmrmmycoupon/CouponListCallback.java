/*
 * Handles coupon-list API responses for MyCouponActivity, writing paging, empty and error state
 * straight into the activity's package-visible fields. A non-empty page makes the activity fetch
 * uncached coupon information and each coupon's available stores, and each of those fetches
 * registers its own pending request. onRequestDone then removes the list request's key, so the
 * activity renders only after every lookup has also finished.
 */
package com.ixvovo.mmrmmycoupon;

import android.view.View;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmmycouponapi.model.backend.MyCouponListBean;
import com.ixvovo.mmrmmycouponapi.model.backend.MyCouponListResponse;
import com.ixvovo.wmaapikit.network.ResponseCallback;

import stream.StreamHelper;

class CouponListCallback implements ResponseCallback {

    final MyCouponActivity owner;

    CouponListCallback(MyCouponActivity owner) {
        this.owner = owner;
    }

    private boolean hasCouponInformation(Integer couponId) {
        return owner.couponInformationMap.containsKey(couponId);
    }

    private void loadStores(Integer couponId) {
        owner.loadAvailableStores(couponId);
    }

    public void handleResponse(MyCouponListResponse couponResponse) {
        owner.setErrorStatus(false);
        // When the returned offset does not move past the current one, this is the last page:
        // requestType 13 stops load-more. For example, nextOffset 20 and getNext() 20 ends paging.
        if (couponResponse.getNext() <= owner.nextOffset) {
            owner.requestType = 13;
            owner.adapter.setNoMoreData(true);
        } else {
            owner.nextOffset = couponResponse.getNext();
        }

        if (!couponResponse.isEmpty()) {
            owner.setEmptyStatus(false);
            owner.emptyView.setVisibility(View.GONE);
            owner.responseCoupons = couponResponse.getData();
            // only coupons whose information is not cached yet
            owner.loadCouponInformation(StreamHelper.ofList(owner.responseCoupons).map(entry -> ((MyCouponListBean) entry).getCoupon_id())
                    .filterNot(couponId ->
                    hasCouponInformation((Integer) couponId)).toList());
            // Stores are requested once per distinct coupon id on the page, whether or not they
            // were already loaded.
            StreamHelper.ofList(couponResponse.getData()).map(entry -> entry.getCoupon_id())
                    .distinct().forEach(couponId -> loadStores(couponId));
        } else {
            // The empty view appears only when nothing has been accumulated and the last page has
            // been reached.
            if (owner.allCoupons.isEmpty() && owner.requestType == 13) {
                owner.setEmptyStatus(true);
                owner.emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onRequestDone(String reqKey) {
        owner.pendingRequests.remove(reqKey);
        owner.onRequestsFinished();
    }

    @Override
    public void onRequestFailure(boolean isShowAlert, String error_code, String error_message) {
        owner.setErrorStatus(true);
        Utility.showRequestFailureDialog(owner.mContext, isShowAlert, error_message);
    }

    @Override
    public void onRequestSuccess(Object response) {
        handleResponse((MyCouponListResponse)response);
    }
}
