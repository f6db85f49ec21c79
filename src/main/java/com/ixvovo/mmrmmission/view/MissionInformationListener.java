/*
 * Handles the reply to the my-mission-information request that MissionProgressRewardActivity sends
 * for a logged-in user. On success it looks for the first mission whose id equals the activity's
 * missionId. Inside that mission it looks for the first milestone whose id equals milestoneId. It
 * then copies that milestone task's complete count into the activity's completeCount, which
 * buildRewardList later compares against each reward's required count. onRequestDone drops this
 * request's entry from pendingRequests and asks the activity to finish loading.
 */
package com.ixvovo.mmrmmission.view;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmmission.model.backend.MyMissionInformationBean;
import com.ixvovo.mmrmmission.model.backend.MyMissionInformationResponse;
import com.ixvovo.mmrmmission.model.backend.MyMissionMilestoneBean;
import com.ixvovo.wmaapikit.network.ResponseCallback;

import stream.StreamHelper;

import timber.log.Timber;

class MissionInformationListener implements ResponseCallback {

  /**
   * Shared with the activity: missionId and milestoneId are read from it, and completeCount and
   * the error status are written back to it.
   */
  final MissionProgressRewardActivity activity;

  MissionInformationListener(MissionProgressRewardActivity activity) {
    this.activity = activity;
  }

  private boolean isMissionMatch(MyMissionInformationBean myMissionInformationBean) {
    return myMissionInformationBean.getMission_id() == activity.missionId;
  }

  private boolean isMilestoneMatch(MyMissionMilestoneBean myMissionMilestoneBean) {
    return myMissionMilestoneBean.getMilestone_id() == activity.milestoneId;
  }

  /**
   * 成功取得「我的任務資訊」後設置完成數量
   */
  private void applyMilestoneProgress(MyMissionMilestoneBean myMissionMilestoneBean) {
    // Overwrites completeCount. If no mission or milestone matches, the field keeps its earlier
    // value, which is 0 for an untouched int. With 0, a reward needing 5 completions is shown as
    // incomplete, since 0 >= 5 is false.
    activity.completeCount = myMissionMilestoneBean.getTask().getCompleteCountNumeric();
  }

  /**
   * 找出符合的里程碑並更新完成數量
   */
  private void processMission(MyMissionInformationBean myMissionInformationBean) {
    // Only the first matching milestone is applied, so a duplicate milestone id later in the list
    // is ignored.
    StreamHelper.of(myMissionInformationBean.getMilestones())
        .filter(myMissionMilestoneBean -> isMilestoneMatch(
            myMissionMilestoneBean))
        .findFirst().ifPresent(myMissionMilestoneBean -> applyMilestoneProgress(
            myMissionMilestoneBean));
  }

  public void processResponse(MyMissionInformationResponse myMissionInformationResponse) {
    StreamHelper.of(myMissionInformationResponse.getData())
        .filter(myMissionInformationBean -> isMissionMatch(
            myMissionInformationBean)).findFirst()
        .ifPresent(myMissionInformationBean -> processMission(
            myMissionInformationBean));
  }

  @Override
  public void onRequestDone(String requestTag) {
    // The activity stored this listener's class name in pendingRequests before sending the
    // request. The list is only built once that entry is gone and nothing else is pending.
    activity.pendingRequests.remove(requestTag);
    activity.tryFinishLoading();
  }

  @Override
  public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMessage) {
    Timber.e("", errorCode, errorMessage);
    Utility.showRequestFailureDialog(activity.mContext, isNetworkError, errorMessage);
    // The error status is set on the activity, but completeCount is left as it was.
    activity.setErrorStatus(true);
  }

  @Override
  public void onRequestSuccess(Object result) {
    // The cast expects the callback to deliver a MyMissionInformationResponse; any other type
    // throws ClassCastException here.
    final MyMissionInformationResponse response = (MyMissionInformationResponse) result;
    processResponse(response);
  }
}
