/*
 * Handles the coupon-information reply for CouponDetailActivity and writes it into that activity's
 * couponData. It binds the first coupon in the reply whose id equals the activity's couponId. When
 * that coupon lists brands, it starts a lookup for the first brand and registers a pending entry,
 * so the activity waits for it. Each finished request removes its tag from pendingRequests and
 * calls checkLoadComplete.
 */
package com.ixvovo.mmrmcouponactivity;

import com.annimon.stream.Stream;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmnetwork.model.mycoupon.CouponInformationBean;
import com.ixvovo.mmrmnetwork.model.mycoupon.CouponInformationResponse;
import com.ixvovo.wmaapikit.network.ResponseCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class CouponRequestCallback implements ResponseCallback {

    final CouponDetailActivity activity;

    CouponRequestCallback(CouponDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestSuccess(Object responseData) {
        onCouponInfoLoaded((CouponInformationResponse) responseData);
    }

    @Override
    public void onRequestFailure(boolean showErrorPage, String errorCode, String message) {
        // Failure only flags the error and shows the dialog. The pending entry is cleared later,
        // in onRequestDone.
        activity.setErrorStatus(true);
        Utility.showRequestFailureDialog(activity.mContext, showErrorPage, message);
    }

    @Override
    public void onRequestDone(String tag) {
        activity.pendingRequests.remove(tag);
        activity.checkLoadComplete();
    }

    private boolean isSameCoupon(CouponInformationBean bean) {
        return bean.getCoupon_id() == activity.couponId;
    }

    private void onBrandInfoLoaded(int brandId, Map<Integer, BrandInformationBean> infoMap) {
        BrandInformationBean brandInfo = infoMap.get(brandId);
        // A brand missing from the map falls back to a new empty bean, so the title and image are
        // read from its defaults.
        if (brandInfo == null) {
            brandInfo = new BrandInformationBean();
        }
        activity.couponData.setBrandName(brandInfo.getTitle());
        activity.couponData.setBrandImageUrl(brandInfo.getFeature_image_small().getUrl());

        // Clears the entry that bindCouponInformation added for this lookup.
        activity.pendingRequests.remove(activity.getBrandInfoProvider().getClass().getName());
        activity.checkLoadComplete();
    }

    private void bindCouponInformation(CouponInformationBean bean) {
        if (!bean.getBrand_ids().isEmpty()) {
            // Only the first brand id is looked up. For example, brand ids [7, 9] fetch brand 7
            // alone.
            int brandId = bean.getBrand_ids().get(0);
            List<Integer> brandIdList = new ArrayList<>();
            brandIdList.add(brandId);
            if (activity.getBrandInfoProvider() != null) {
                // Added before the request, so checkLoadComplete cannot bind the screen until the
                // brand reply arrives.
                activity.pendingRequests.add(activity.getBrandInfoProvider().getClass().getName());
                activity.getBrandInfoProvider().getBrandInformation(
                        brandIdList, brandInfoMap -> onBrandInfoLoaded(brandId, brandInfoMap));
            }
        }

        // Single brand means exactly one id: [7] gives true, while [7, 9] or [] gives false.
        activity.couponData.setSingleBrand(bean.getBrand_ids().size() == 1);
        activity.couponData.setDuration(bean.getDuration());
        activity.couponData.setCanTransfer(bean.isCan_transfer());
        activity.couponData.setCouponTotal(bean.getTotal());

        activity.couponData.setTitle(bean.getTitle());
        activity.couponData.setCouponContent(bean.getContent());
        activity.couponData.setCouponImageUrl(bean.getFeature_image().getUrl());
        activity.couponData.setMeta(bean.getMeta());
        // The raw bean is kept for the activity's analytics events and fun-ticket checks.
        activity.couponData.setOriginalData(bean);
    }

    private void showLoadError() {
        activity.setErrorStatus(true);
    }

    public void onCouponInfoLoaded(CouponInformationResponse response) {
        // The error flag is cleared first. An empty response then binds nothing and leaves it
        // cleared.
        activity.setErrorStatus(false);
        if (!response.isEmpty()) {
            // Bind the first coupon matching the requested id, or show the error state
            Stream.of(response.getData())
                    .filter(obj -> isSameCoupon(obj))
                    .findFirst()
                    .ifPresentOrElse(
                            obj -> bindCouponInformation(obj),
                            this::showLoadError
                    );
        }
    }
}
