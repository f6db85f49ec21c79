/*
 * Handles the response to the user's own mission-progress request for MissionDetailActivity. It
 * keeps the first entry whose mission id matches the activity's, or null, in myMissionInfo. Then
 * it starts the mission-information request, and it removes its pending entry when the request is
 * done.
 */
package com.ixvovo.mmrmmission.view;

import stream.StreamHelper;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmmission.model.backend.MyMissionInformationBean;
import com.ixvovo.mmrmmission.model.backend.MyMissionInformationResponse;
import com.ixvovo.wmaapikit.network.ResponseCallback;

import timber.log.Timber;

class MissionInfoCallback implements ResponseCallback {

    final MissionDetailActivity activity;

    MissionInfoCallback(MissionDetailActivity activity) {
        this.activity = activity;
    }

    private boolean isSameMission(MyMissionInformationBean bean) {
        return bean.getMission_id() == activity.missionId;
    }

    public void onMissionInfoResponse(MyMissionInformationResponse response) {
        activity.myMissionInfo = StreamHelper.of(response.getData())
                .filter(bean -> isSameMission(bean))
                .findFirst()
                .orElse(null);
        activity.requestMissionInformation();
    }

    /**
     * Lets the activity finish loading once nothing else is pending.
     */
    @Override
    public void onRequestDone(String requestName) {
        activity.pendingRequests.remove(requestName);
        activity.finishLoadingIfDone();
    }

    @Override
    public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMessage) {
        // Only logs and shows the failure dialog; no mission-information request follows.
        Timber.e("",errorCode, errorMessage);
        Utility.showRequestFailureDialog(activity.mContext, isNetworkError, errorMessage);
    }

    @Override
    public void onRequestSuccess(Object response) {
        this.onMissionInfoResponse((MyMissionInformationResponse) response);
    }
}
