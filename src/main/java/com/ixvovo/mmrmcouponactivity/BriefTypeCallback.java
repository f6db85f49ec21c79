/*
 * Handles the response to the coupon activity type request for CouponActivityListActivity and
 * writes straight into that activity's package-visible fields. On success it stores the returned
 * types and takes point ids and external point ids from the first type whose redeem type is
 * "point". It asks the activity's point info provider for their details, then starts the brand
 * search. Each outstanding request is tracked by a name in the activity's loadingTasks list. Every
 * completion path removes its name and calls tryFinishLoading, which goes on only once that list
 * is empty.
 */
package com.ixvovo.mmrmcouponactivity;

import android.text.TextUtils;

import stream.StreamHelper;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmcouponactivity.model.backend.BriefCouponActivityTypeBean;
import com.ixvovo.mmrmcouponactivity.model.backend.BriefCouponActivityTypeResponse;
import com.ixvovo.wmaapikit.network.ApiListener;

import java.util.HashSet;
import java.util.Map;

class BriefTypeCallback
    implements ApiListener {

    final CouponActivityListActivity activity;

    BriefTypeCallback(CouponActivityListActivity couponactivitylistactivity) {
        this.activity = couponactivitylistactivity;
    }

    public void onRequestSuccess(Object response) {
        onBriefTypesLoaded((BriefCouponActivityTypeResponse) response);
    }

    public void onRequestFailure(boolean canRetry, String requestName, String errorMsg) {
        Utility.showRequestFailureDialog(activity.mContext, canRetry, errorMsg);
        activity.setErrorStatus(true);
    }

    public void onRequestDone(String requestName) {
        // Removes the entry named by requestName, so the shared loading list can drain to empty
        // after this request.
        activity.loadingTasks.remove(requestName);
        activity.tryFinishLoading();
    }

    public void onBriefTypesLoaded(BriefCouponActivityTypeResponse response) {
        // With no types the list shows its empty state, but the brand search below still runs.
        if (!response.isEmpty()) {
            activity.briefTypes.addAll(response.getData());
            // findFirst means only the first "point" type supplies ids; any later "point" type is
            // ignored here.
            StreamHelper.of(activity.briefTypes)
                    .filter(item -> isPointRedeemType((BriefCouponActivityTypeBean) item))
                            .findFirst().ifPresent(item -> storePointIds((BriefCouponActivityTypeBean) item));

            if (!activity.pointIds.isEmpty()) {
                // Both point requests register the same provider class name, so the list can hold
                // that name twice. List.remove drops one occurrence per call, so loading finishes
                // only after both point callbacks have run.
                activity.loadingTasks.add(activity.getPointInfoProvider()
                        .getClass().getName());
                activity.getPointInfoProvider().getPointInformation(activity.pointIds, value -> onPointInfoLoaded(value));
            }
            if (!activity.externalPointIds.isEmpty()) {
                activity.loadingTasks.add(activity.getPointInfoProvider()
                        .getClass().getName());
                activity.getPointInfoProvider().getExternalPointInformation(activity.externalPointIds, value -> onExternalPointInfoLoaded(value));
            }

        } else {
            activity.setEmptyStatus(true);
        }

        activity.searchBrands();
    }

    private static boolean isPointRedeemType(BriefCouponActivityTypeBean item) {
        return TextUtils.equals(item.getRedeem_type(), "point");
    }

    private void storePointIds(BriefCouponActivityTypeBean item) {
        // Replaces the sets instead of merging, and copying into a HashSet collapses any duplicate
        // ids the server sent.
        activity.pointIds = new HashSet(item.getPoint_ids());
        activity.externalPointIds = new HashSet(item.getExternal_point_ids());
    }

    private void onPointInfoLoaded(Map value) {
        // Merged into the shared map, then handed to both the adapter and the redeem helper so
        // rows and redeem checks see the same point details.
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
}
