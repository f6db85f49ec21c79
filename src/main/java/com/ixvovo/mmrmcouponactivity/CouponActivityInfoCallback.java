/*
 * Receives the activity-info API result for either the activity list page or the detail page. Each
 * constructor sets one page field and nulls the other, and the three ApiListener callbacks branch
 * on whether detailActivity is set. For the list page it caches each activity, then asks for
 * point, external point and brand info not yet known, tracking each lookup in loadingTasks until
 * tryFinishLoading. For the detail page it finds the activity matching the page's id, stores it as
 * activityData, and starts the brand, coupon, voucher and point loads through the page's own
 * methods.
 */
package com.ixvovo.mmrmcouponactivity;

import android.text.TextUtils;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import stream.StreamHelper;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.model.backend.couponactivity.CouponActivityInformationBean;
import com.ixvovo.mmrmbase.model.backend.couponactivity.CouponActivityInformationResponse;
import com.ixvovo.mmrmbase.model.backend.couponactivity.PointConditionBean;
import com.ixvovo.mmrmcouponactivity.model.local.CouponActivityData;
import com.ixvovo.wmaapikit.network.ApiListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Handles activity info for one page. It caches the entries, then requests point and brand info
 * that is still needed, and each request keeps the list waiting until it completes.
 * Created by the detail page instead, it handles the activity info response for the page that
 * created it, and writes the result back into that page.
 */
class CouponActivityInfoCallback implements ApiListener {

    /**
     * Set only by the list-page constructor; null when this serves the detail page.
     */
    final CouponActivityListActivity activity;

    /**
     * Set only by the detail-page constructor; a non-null value selects the detail branch in every
     * callback.
     */
    final CouponActivityDetailActivity detailActivity;

    CouponActivityInfoCallback(CouponActivityListActivity couponactivitylistactivity) {
        activity = couponactivitylistactivity;
        detailActivity = null;
    }

    CouponActivityInfoCallback(CouponActivityDetailActivity activity) {
        this.activity = null;
        detailActivity = activity;
    }

    /**
     * Both pages receive the same response type; only the handling differs.
     */
    public void onRequestSuccess(Object response) {
        if (detailActivity != null) {
            onCouponActivityInfo((CouponActivityInformationResponse) response);
            return;
        }
        onCouponActivitiesLoaded((CouponActivityInformationResponse) response);
    }

    /**
     * Either page shows the failure dialog and switches to its error view; the pending entry is
     * cleared in onRequestDone, not here.
     */
    public void onRequestFailure(boolean canRetry, String requestName, String errorMsg) {
        if (detailActivity != null) {
            Utility.showRequestFailureDialog(detailActivity.mContext, canRetry, errorMsg);
            detailActivity.setErrorStatus(true);
            return;
        }
        Utility.showRequestFailureDialog(activity.mContext, canRetry, errorMsg);
        activity.setErrorStatus(true);
    }

    /**
     * Removes the given request name from the page's pending list, then rechecks whether loading
     * can finish.
     */
    public void onRequestDone(String requestName) {
        if (detailActivity != null) {
            detailActivity.pendingRequests.remove(requestName);
            detailActivity.onRequestsChecked();
            return;
        }
        activity.loadingTasks.remove(requestName);
        activity.tryFinishLoading();
    }

    public void onCouponActivitiesLoaded(CouponActivityInformationResponse response) {
        activity.setErrorStatus(false);
        StreamHelper.of(response.getData())
                .forEach(couponActivityInfo -> cacheInfo(couponActivityInfo));


        // The point ids go into sets, and collectPointIds skips any id already in the list page's
        // pointIds, so only unseen ids are requested.
        Set pointIds = new HashSet();
        Set externalPointIds = new HashSet();
        StreamHelper.of(response.getData())
                .map(item -> item.getPoint_condition())
                .forEach(item -> collectPointIds(pointIds, (List)item));

        StreamHelper.of(response.getData())
                .map(item -> item.getExternal_point_condition())
                .forEach(item -> collectExternalPointIds(externalPointIds, (List)item));

        // Point and external point lookups add the same provider class name; each loaded callback
        // removes one copy, so both must answer first.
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

        List brandIds = StreamHelper.of(response.getData())
                .map(item -> item.getBrand_id())
                .distinct()
                .toList();

        // If any brand id is new, the whole distinct list is passed to loadBrandInfo, including
        // ids that were already requested.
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
            .filterMatching(pointId -> !containsPointId((Integer) pointId))
            .toList());
    }

    private boolean containsExternalPointId(Integer pointId) {
        return activity.externalPointIds.contains(pointId);
    }

    private void collectExternalPointIds(Set pointIds, List list) {
        pointIds.addAll(StreamHelper.of(list)
                .map(c -> ((PointConditionBean) c).getPoint_id())
                .filterMatching(pointId -> !containsExternalPointId((Integer) pointId))
                .toList());
    }

    /**
     * The merged point info is shared with both the list adapter and the redeem helper before the
     * pending entry is removed.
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

    /**
     * Used when no returned activity matches the detail page's id.
     */
    private void showErrorStatus() {
        detailActivity.setErrorStatus(true);
    }

    private boolean matchesActivityId(CouponActivityInformationBean activityInfo) {
        return activityInfo.getCoupon_activity_id() == detailActivity.activityId;
    }

    /**
     * Creates a new activityData on every call, so a retry replaces the earlier data. The
     * activity's brand is requested as a one-element list.
     */
    private void applyActivityInfo(CouponActivityInformationBean activityInfo) {
        detailActivity.setErrorStatus(false);
        detailActivity.activityData = new CouponActivityData(detailActivity.activityId, activityInfo);
        detailActivity.activityData.setActivityContent(activityInfo.getContent());
        detailActivity.activityData.setActivityCouponIdList(activityInfo.getCoupon_ids());
        detailActivity.activityData.setActivityVoucherIdList(activityInfo.getVoucher_ids());

        // 品牌資訊
        List brandIdList = new ArrayList();
        brandIdList.add(activityInfo.getBrand_id());
        detailActivity.loadBrandInformation(brandIdList);

        // 優惠券依 activity 的 coupon id 進行批次查詢
        detailActivity.loadCouponInformation(activityInfo.getCoupon_ids());
        // 票券依 activity 的 voucher id 進行批次查詢
        detailActivity.loadVoucherInformation(activityInfo.getVoucher_ids());

        // 僅 point redeem type 需取得點數資訊
        if (TextUtils.equals(activityInfo.getRedeem_type(), "point")) {
            // point information
            Set pointIdSet = (Set) Stream.of(activityInfo.getPoint_condition())
                    .map(pointConditionItem -> pointConditionItem.getPoint_id())
                    .collect(Collectors.toSet());
            // Ids are gathered into sets, so repeated point ids in the conditions are requested
            // once, and only when the activity redeems with points.
            detailActivity.loadPointInformation(pointIdSet);

            // external point information
            Set externalPointIdSet = (Set) Stream.of(activityInfo.getExternal_point_condition())
                    .map(externalPointConditionItem -> externalPointConditionItem.getPoint_id())
                    .collect(Collectors.toSet());
            detailActivity.loadExternalPointInformation(externalPointIdSet);
        }
    }

    /**
     * Uses only the first item whose id matches the page's activityId; an empty or unmatched
     * response shows the error view and leaves activityData unset.
     */
    public void onCouponActivityInfo(CouponActivityInformationResponse activityInfoResp) {
        Stream
                .of(activityInfoResp.getData())
                .filter((activityInfoItem) -> matchesActivityId(activityInfoItem))
                .findFirst()
                .ifPresentOrElse((activityInfoItem) -> applyActivityInfo(activityInfoItem), this::showErrorStatus);
    }
}
