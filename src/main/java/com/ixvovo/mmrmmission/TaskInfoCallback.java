/*
 * Handles the response to one task-type request made by TaskRewardActivity. On success it caches
 * the response under its task type, gathers point ids and coupon ids from every task's reward
 * info, and asks the activity to load point details, coupon details and store availability for
 * each coupon. When the request is done it removes its task type from the activity's pending list
 * and lets the activity check whether loading has finished. On failure it sets the activity's
 * error state and shows a dialog.
 */
package com.ixvovo.mmrmmission;

import com.annimon.stream.Stream;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.model.backend.mission.MissionObtainCouponBean;
import com.ixvovo.mmrmbase.model.backend.mission.MissionObtainPointBean;
import com.ixvovo.mmrmbase.model.backend.mission.TaskInformationBean;
import com.ixvovo.mmrmmission.model.backend.TaskInformationResponse;
import com.ixvovo.wmaapikit.network.ResponseCallback;

import java.util.List;

class TaskInfoCallback implements ResponseCallback {

    /**
     * This callback writes directly into the activity's package-private task cache and pending
     * list.
     */
    final TaskRewardActivity activity;
    final String taskType;

    TaskInfoCallback(TaskRewardActivity activity, String taskType) {
        this.activity = activity;
        this.taskType = taskType;
    }

    public void onTaskInfoLoaded(TaskInformationResponse taskInfo) {
        // Empty responses are neither cached nor expanded, so populateTaskList later skips that
        // type.
        if (!taskInfo.isEmpty()) {

            activity.taskInfoCache.put(taskType, taskInfo);

            // Two flatMaps: tasks to their obtain-point entries, then each entry to a one-element
            // stream of its id. For example, tasks with points [5] and [5, 7] give [5, 5, 7]; the
            // duplicates are collapsed later by the HashSet in loadPointInfo.
            List pointIds = Stream.of(taskInfo.getData())
                    .flatMap(task -> getPointStream(task))
                    .flatMap(obtainPoint -> getPointIdStream((MissionObtainPointBean) obtainPoint))
                    .toList();

            // This is called even with an empty list; loadPointInfo ignores empty input itself.
            activity.loadPointInfo(pointIds);

            List couponIds = Stream.of(taskInfo.getData())
                    .flatMap(task -> getCouponStream(task))
                    .flatMap(obtainCoupon -> getCouponIdStream((MissionObtainCouponBean) obtainCoupon))
                    .toList();
            if (!couponIds.isEmpty()) {
                activity.loadCouponInfo(couponIds);

                // One store request is made per coupon id, duplicates included. Each one adds its
                // own pending entry, and its callback removes exactly one.
                Stream.of(couponIds)
                        .forEach(couponId -> requestStoreInfo((Integer) couponId));
            }
        }
    }

    private void requestStoreInfo(Integer couponId) {
        activity.loadStoreAvailability(couponId);
    }

    private static Stream getPointStream(TaskInformationBean task) {
        final List obtainPoints = task.getReward_info().getObtain_points();
        return Stream.of(obtainPoints);
    }

    private static Stream getPointIdStream(MissionObtainPointBean obtainPoint) {
        return Stream.of(new Integer[]{obtainPoint.getPoint_id()});
    }

    private static Stream getCouponStream(TaskInformationBean task) {
        final List obtainCoupons = task.getReward_info().getObtain_coupons();
        return Stream.of(obtainCoupons);
    }

    private static Stream getCouponIdStream(MissionObtainCouponBean obtainCoupon) {
        return Stream.of(new Integer[] { obtainCoupon.getCoupon_id() });
    }

    @Override
    public void onRequestDone(String apiName) {
        // Removes one occurrence of this task type. checkLoadingComplete builds the rows only once
        // nothing else is outstanding.
        activity.pendingRequests.remove(taskType);
        activity.checkLoadingComplete();
    }

    @Override
    public void onRequestFailure(boolean isServiceUnavailable, String errorCode, String errorMessage) {
        // The error view's click handler in the activity reloads every task type.
        activity.setErrorStatus(true);
        Utility.showRequestFailureDialog(activity.mContext, isServiceUnavailable, errorMessage);
    }

    @Override
    public void onRequestSuccess(Object responseBean) {
        // The cast relies on the request having been made by requestTaskInfo, which calls the task
        // information API.
        onTaskInfoLoaded((TaskInformationResponse) responseBean);
    }
}
