package com.ixvovo.mmrmmission;

import c0.i_2;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.model.backend.mission.MissionObtainCouponBean;
import com.ixvovo.mmrmbase.model.backend.mission.MissionObtainPointBean;
import com.ixvovo.mmrmbase.model.backend.mission.TaskInformationBean;
import com.ixvovo.mmrmmission.model.backend.TaskInformationResponse;
import com.ixvovo.wmaapikit.network.ResponseCallback;

import java.util.List;

/**
 * There is one instance per reward type. It caches the response in the activity and starts the
 * point, coupon and store lookups that the list needs.
 */
class TaskInfoCallback implements ResponseCallback {

    final TaskRewardActivity activity;
    final String taskType;

    TaskInfoCallback(TaskRewardActivity activity, String taskType) {
        this.activity = activity;
        this.taskType = taskType;
    }

    public void onTaskInfoLoaded(TaskInformationResponse taskInfo) {
        // An empty response is not cached, so populateTaskList adds no section for it.
        if (!taskInfo.isEmpty()) {

            activity.taskInfoCache.put(taskType, taskInfo);

            // Point ids are collected from every task's rewards. Duplicates are kept here and are
            // reduced by the HashSet in loadPointInfo.
            List pointIds = i_2.z0(taskInfo.getData())
                    .J(task -> getPointStream((TaskInformationBean) task))
                    .J(obtainPoint -> getPointIdStream((MissionObtainPointBean) obtainPoint))
                    .M0();

            activity.loadPointInfo(pointIds);

            List couponIds = i_2.z0(taskInfo.getData())
                    .J(task -> getCouponStream((TaskInformationBean) task))
                    .J(obtainCoupon -> getCouponIdStream((MissionObtainCouponBean) obtainCoupon))
                    .M0();
            if (!couponIds.isEmpty()) {
                activity.loadCouponInfo(couponIds);

                // Each coupon id starts its own store lookup, and each lookup adds its own pending
                // entry.
                i_2.z0(couponIds)
                        .K(couponId -> requestStoreInfo((Integer) couponId));
            }
        }
    }

    private void requestStoreInfo(Integer couponId) {
        activity.loadStoreAvailability(couponId);
    }

    private static i_2 getPointStream(TaskInformationBean task) {
        final List obtainPoints = task.getReward_info().getObtain_points();
        return i_2.z0(obtainPoints);
    }

    private static i_2 getPointIdStream(MissionObtainPointBean obtainPoint) {
        return i_2.E0(new Integer[]{obtainPoint.getPoint_id()});
    }

    private static i_2 getCouponStream(TaskInformationBean task) {
        final List obtainCoupons = task.getReward_info().getObtain_coupons();
        return i_2.z0(obtainCoupons);
    }

    private static i_2 getCouponIdStream(MissionObtainCouponBean obtainCoupon) {
        return i_2.E0(new Integer[] { obtainCoupon.getCoupon_id() });
    }

    @Override
    public void onRequestDone(String apiName) {
        // The list is built only when the follow-up lookups have also answered.
        activity.pendingRequests.remove(taskType);
        activity.checkLoadingComplete();
    }

    @Override
    public void onRequestFailure(boolean isServiceUnavailable, String errorCode, String errorMessage) {
        // The error view's retry requests every reward type again.
        activity.setErrorStatus(true);
        Utility.showRequestFailureDialog(activity.mContext, isServiceUnavailable, errorMessage);
    }

    @Override
    public void onRequestSuccess(Object responseBean) {
        onTaskInfoLoaded((TaskInformationResponse) responseBean);
    }
}
