package com.ixvovo.mmrmcouponactivity;

import stream.StreamHelper;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.model.backend.couponactivity.CouponActivityInformationBean;
import com.ixvovo.mmrmbase.model.backend.couponactivity.CouponActivityInformationResponse;
import com.ixvovo.mmrmbase.model.backend.couponactivity.PointConditionBean;
import com.ixvovo.wmaapikit.network.ApiListener;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Handles activity info for one page. It caches the entries, then requests point and brand info
 * that is still needed, and each request keeps the list waiting until it completes.
 */
class CouponActivityInfoCallback implements ApiListener {

    final CouponActivityListActivity activity;

    CouponActivityInfoCallback(CouponActivityListActivity couponactivitylistactivity) {
        activity = couponactivitylistactivity;
    }

    public void onRequestSuccess(Object response) {
        onCouponActivitiesLoaded((CouponActivityInformationResponse) response);
    }

    public void onRequestFailure(boolean canRetry, String requestName, String errorMsg) {
        Utility.showRequestFailureDialog(activity.mContext, canRetry, errorMsg);
        activity.setErrorStatus(true);
    }

    /**
     * Completion, not failure, removes the task, so the list still finishes after an error.
     */
    public void onRequestDone(String requestName) {
        activity.loadingTasks.remove(requestName);
        activity.tryFinishLoading();
    }

    public void onCouponActivitiesLoaded(CouponActivityInformationResponse response) {
        activity.setErrorStatus(false);
        // Caching comes first so the rows built in tryFinishLoading can read this page.
        StreamHelper.of(response.getData())
                .forEach(couponActivityInfo -> cacheInfo((CouponActivityInformationBean) couponActivityInfo));


        Set pointIds = new HashSet();
        Set externalPointIds = new HashSet();
        StreamHelper.of(response.getData())
                .map(item -> ((CouponActivityInformationBean) item).getPoint_condition())
                .forEach(item -> collectPointIds(pointIds, (List)item));

        StreamHelper.of(response.getData())
                .map(item -> ((CouponActivityInformationBean) item).getExternal_point_condition())
                .forEach(item -> collectExternalPointIds(externalPointIds, (List)item));

        // If both sets are non-empty, the provider's name is added twice, and each loaded callback
        // removes one entry.
        if (!pointIds.isEmpty()) {
            activity.loadingTasks.add(activity.getPointInfoProvider()
                    .getClass().getName());
            activity.getPointInfoProvider().getPointInformation(pointIds, value -> onPointInfoLoaded(value));
        }

        if (!externalPointIds.isEmpty()) {
            activity.loadingTasks.add(activity.getPointInfoProvider()
                    .getClass().getName());
            activity.getPointInfoProvider().getExternalPointInformation(externalPointIds, value -> onExternalPointInfoLoaded(value));
        }

        // When any brand on the page is missing from brandIds, info is requested for all the
        // page's brands.
        List brandIds = StreamHelper.of(response.getData())
                .map(item -> ((CouponActivityInformationBean) item).getBrand_id())
                .distinct()
                .toList();

        if (StreamHelper.of(brandIds).anyMatch(id -> isBrandNotRequested((Integer) id))) {
            activity.loadBrandInfo(brandIds);
        }
    }

    private void cacheInfo(CouponActivityInformationBean item) {
        activity.couponActivityInfos.put(item.getCoupon_activity_id(), item);
    }

    private boolean containsPointId(Integer pointId) {
        return activity.pointIds.contains(pointId);
    }

    private void collectPointIds(Set pointIds, List list) {
        pointIds.addAll(StreamHelper.of(list)
            .map(c -> ((PointConditionBean) c).getPoint_id())
            .filterMatching(pointId -> containsPointId((Integer) pointId))
            .toList());
    }

    private boolean containsExternalPointId(Integer pointId) {
        return activity.pointIds.contains(pointId);
    }

    private void collectExternalPointIds(Set pointIds, List list) {
        pointIds.addAll(StreamHelper.of(list)
                .map(c -> ((PointConditionBean) c).getPoint_id())
                .filterMatching(pointId -> containsExternalPointId((Integer) pointId))
                .toList());
    }

    /**
     * The merged map goes to both the adapter and the redeem helper so rows and redemption use the
     * same titles.
     */
    private void onPointInfoLoaded(Map value) {
        activity.pointInfoMap.putAll(value);
        activity.adapter.setPointInfoMap(activity.pointInfoMap);
        activity.redeemHelper.setPointInfoMap(activity.pointInfoMap);
        activity.loadingTasks.remove(activity.getPointInfoProvider()
                .getClass().getName());
        activity.tryFinishLoading();
    }

    private void onExternalPointInfoLoaded(Map value) {
        activity.externalPointInfoMap.putAll(value);
        activity.adapter.setExternalPointInfoMap(activity.externalPointInfoMap);
        activity.redeemHelper.setExternalPointInfoMap(activity.externalPointInfoMap);
        activity.loadingTasks.remove(activity.getPointInfoProvider()
                .getClass().getName());
        activity.tryFinishLoading();
    }

    private boolean isBrandNotRequested(Integer brandId) {
        return !activity.brandIds.contains(brandId);
    }
}
