/*
 * Handles the response to a mission information request for MissionInformationHelper. Each
 * returned bean is cached under its own mission id with the request's full-info flag, and then the
 * caller is told of success. A failure goes straight to the helper's failure handler with its
 * details.
 */
package com.ixvovo.mmrmmission.helper;

import com.annimon.stream.Stream;

import com.ixvovo.mmrmmission.model.backend.MissionInformationBean;
import com.ixvovo.mmrmmission.model.backend.MissionInformationResponse;
import com.ixvovo.mmrmnetwork.helper.BaseInformationCacheHelper;
import com.ixvovo.wmaapikit.network.ResponseCallback;

class MissionInformationResponseCallback implements ResponseCallback {
    final MissionInformationHelper helper;
    final boolean fullInfo;
    final BaseInformationCacheHelper.BaseInformationCallbackData callbackData;

    MissionInformationResponseCallback(
            MissionInformationHelper helper,
            boolean fullInfo,
            BaseInformationCacheHelper.BaseInformationCallbackData callbackData
    ) {
        this.helper = helper;
        this.fullInfo = fullInfo;
        this.callbackData = callbackData;
    }

    @Override
    public void onRequestSuccess(Object object) {
        MissionInformationResponse mitMissionInformationResponse = (MissionInformationResponse) object;
        Stream
                .of(mitMissionInformationResponse.getData())
                .forEach(missionInformationBean -> helper.putCacheInformation(missionInformationBean.getMission_id(), missionInformationBean, fullInfo));
        // Runs after every bean is cached, so the caller is notified with the cache already
        // filled. An empty data list still reports success.
        helper.handleRequestSuccessCallback(callbackData);
    }

    @Override
    public void onRequestFailure(boolean isApiFailure, String code, String msg) {
        helper.handleRequestFailureCallback(isApiFailure, code, msg, callbackData);
    }

    @Override
    public void onRequestDone(String url) {
    }
}
