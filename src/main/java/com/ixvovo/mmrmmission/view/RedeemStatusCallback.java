/*
 * Applies reward redeem statuses for one milestone to the activity's reward list. Of the
 * response's entries, only the first whose id equals milestoneId is used. For each reward, the
 * first status with the same reward id sets its redeem status. Success clears the activity's error
 * status. Failure sets it and shows a dialog. onRequestDone removes the pending entry so the
 * activity can finish loading.
 */
package com.ixvovo.mmrmmission.view;

import stream.StreamHelper;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmmission.model.backend.MyRewardRedeemInfoBean;
import com.ixvovo.mmrmmission.model.backend.MyRewardRedeemStatusBean;
import com.ixvovo.mmrmmission.model.backend.MyRewardRedeemStatusResponse;
import com.ixvovo.mmrmmission.model.local.MissionDetailMilestoneProgressData;
import com.ixvovo.wmaapikit.network.ResponseCallback;

import timber.log.Timber;

class RedeemStatusCallback implements ResponseCallback {

    final MissionDetailActivity activity;
    /**
     * The milestone this request was made for; createRedeemCallback sets it for each request.
     */
    final int milestoneId;

    RedeemStatusCallback(MissionDetailActivity activity, int milestoneId) {
        this.activity = activity;
        this.milestoneId = milestoneId;
    }

    private static boolean isRedeemInfoMatch(int milestoneId, MyRewardRedeemInfoBean bean) {
        return bean.getId() == milestoneId;
    }

    private static boolean isRedeemStatusMatch(MissionDetailMilestoneProgressData data, MyRewardRedeemStatusBean bean) {
        return bean.getReward_id() == data.getMilestoneRewardId();
    }

    private static void applyRedeemStatus(MissionDetailMilestoneProgressData data, MyRewardRedeemStatusBean bean) {
        data.setRedeemStatus(bean.getReward_redeem_status());
    }

    /**
     * Rewards with no matching status keep whatever redeem status they already had.
     */
    private static void applyRedeemStatuses(MyRewardRedeemInfoBean bean, MissionDetailMilestoneProgressData data) {
        StreamHelper.of(bean.getMy_reward_redeem_status())
                .filter(status -> isRedeemStatusMatch(data, status))
                .findFirst()
                .ifPresent(status -> applyRedeemStatus(data, status));
    }

    /**
     * Works on the same reward objects that are stored in missionDetail, so the fragments see the
     * status when the model is serialized.
     */
    private void applyRedeemInfo(MyRewardRedeemInfoBean bean) {
        StreamHelper.of(activity.missionDetail.getRewardProgressDataList())
                .forEach(data -> applyRedeemStatuses(bean, data));
    }

    public void onRedeemStatusResponse(MyRewardRedeemStatusResponse response) {
        activity.setErrorStatus(false);
        StreamHelper.of(response.getData())
                .filter(info -> isRedeemInfoMatch(milestoneId, info))
                .findFirst()
                .ifPresent(info -> applyRedeemInfo(info));
    }

    @Override
    public void onRequestDone(String requestName) {
        activity.pendingRequests.remove(requestName);
        activity.finishLoadingIfDone();
    }

    @Override
    public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMessage) {
        Timber.e("",errorCode, errorMessage);
        Utility.showRequestFailureDialog(activity.mContext, isNetworkError, errorMessage);
        activity.setErrorStatus(true);
    }

    @Override
    public void onRequestSuccess(Object response) {
        this.onRedeemStatusResponse((MyRewardRedeemStatusResponse) response);
    }
}
