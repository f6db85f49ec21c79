/*
 * Handles the reply to the reward redeem-status request that MissionProgressRewardActivity sends
 * for a logged-in user. On success it takes the first redeem-info entry whose id equals the
 * activity's milestoneId. Within that entry it takes the first status whose reward id equals
 * milestoneRewardId, and stores its redeem status in the activity's redeemStatus. buildRewardList
 * and onRewardItemClick then compare that status with "redeemed". onRequestDone removes this
 * request's pending entry and asks the activity to finish loading.
 */
package com.ixvovo.mmrmmission.view;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmmission.model.backend.MyRewardRedeemInfoBean;
import com.ixvovo.mmrmmission.model.backend.MyRewardRedeemStatusBean;
import com.ixvovo.mmrmmission.model.backend.MyRewardRedeemStatusResponse;
import com.ixvovo.wmaapikit.network.ResponseCallback;

import stream.StreamHelper;

import timber.log.Timber;

/**
 * {@link MissionProgressRewardActivity#loadRewardRedeemStatus()} 的回應處理，更新獎勵兌換狀態
 */
class RewardRedeemStatusListener implements ResponseCallback {

  /**
   * Shared with the activity: the two ids are read from it, and redeemStatus and the error status
   * are written back to it.
   */
  final MissionProgressRewardActivity activity;

  RewardRedeemStatusListener(MissionProgressRewardActivity activity) {
    this.activity = activity;
  }

  private boolean isRedeemInfoMatch(MyRewardRedeemInfoBean myRewardRedeemInfoBean) {
    // Redeem-info entries are matched by milestone id, while the statuses inside them are matched
    // by milestone reward id.
    return myRewardRedeemInfoBean.getId() == activity.milestoneId;
  }

  private boolean isRedeemStatusMatch(MyRewardRedeemStatusBean myRewardRedeemStatusBean) {
    return myRewardRedeemStatusBean.getReward_id() == activity.milestoneRewardId;
  }

  private void applyRedeemStatus(MyRewardRedeemStatusBean myRewardRedeemStatusBean) {
    // Without a match, redeemStatus keeps its earlier value, null if it was never set. A null
    // status counts as not redeemed, so the rewards button can still appear.
    activity.redeemStatus = myRewardRedeemStatusBean.getReward_redeem_status();
  }

  /**
   * 處理任務獎勵資訊關係內容
   */
  private void processRedeemInfo(MyRewardRedeemInfoBean myRewardRedeemInfoBean) {
    StreamHelper.of(myRewardRedeemInfoBean.getMy_reward_redeem_status())
        .filter(myRewardRedeemStatusBean -> isRedeemStatusMatch(
            myRewardRedeemStatusBean))
        .findFirst().ifPresent(myRewardRedeemStatusBean -> applyRedeemStatus(
            myRewardRedeemStatusBean));
  }

  public void processResponse(MyRewardRedeemStatusResponse myRewardRedeemStatusResponse) {
    StreamHelper.of(myRewardRedeemStatusResponse.getData())
        .filter(myRewardRedeemInfoBean -> isRedeemInfoMatch(
            myRewardRedeemInfoBean)).findFirst()
        .ifPresent(myRewardRedeemInfoBean -> processRedeemInfo(
            myRewardRedeemInfoBean));
  }

  @Override
  public void onRequestDone(String requestTag) {
    // Removes the class-name entry that loadRewardRedeemStatus added. The list is built only when
    // no other request is pending.
    activity.pendingRequests.remove(requestTag);
    activity.tryFinishLoading();
  }

  @Override
  public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMessage) {
    Timber.e("", errorCode, errorMessage);
    Utility.showRequestFailureDialog(activity.mContext, isNetworkError, errorMessage);
    // redeemStatus is not changed on failure.
    activity.setErrorStatus(true);
  }

  @Override
  public void onRequestSuccess(Object result) {
    // The cast expects the callback to deliver a MyRewardRedeemStatusResponse; any other type
    // throws ClassCastException.
    final MyRewardRedeemStatusResponse response = (MyRewardRedeemStatusResponse) result;
    processResponse(response);
  }
}
