/*
 * Handles the response to a task information request for TaskInformationHelper. Every task bean in
 * the response is cached under its task id with the request's full-info flag, and only then is the
 * caller told of success. A failed request goes straight to the helper's failure handler with its
 * details.
 */
package com.ixvovo.mmrmmission.helper;

import com.annimon.stream.Stream;

import com.ixvovo.mmrmbase.model.backend.mission.TaskInformationBean;
import com.ixvovo.mmrmmission.model.backend.TaskInformationResponse;
import com.ixvovo.mmrmnetwork.helper.BaseInformationCacheHelper;
import com.ixvovo.wmaapikit.network.ResponseCallback;

class TaskInformationResponseCallback implements ResponseCallback {
    final TaskInformationHelper helper;
    final boolean fullInfo;
    final BaseInformationCacheHelper.BaseInformationCallbackData callbackData;

    TaskInformationResponseCallback(
            TaskInformationHelper helper,
            boolean fullInfo,
            BaseInformationCacheHelper.BaseInformationCallbackData callbackData
    ) {
        this.helper = helper;
        this.fullInfo = fullInfo;
        this.callbackData = callbackData;
    }

    @Override
    public void onRequestSuccess(Object object) {
        TaskInformationResponse taskInformationResponse = (TaskInformationResponse) object;
        Stream
                .of(taskInformationResponse.getData())
                .forEach(taskInformationBean -> helper.putCacheInformation(taskInformationBean.getTask_id(), taskInformationBean, fullInfo));
        helper.handleRequestSuccessCallback(callbackData);
    }

    @Override
    public void onRequestFailure(boolean isApiFailure, String code, String msg) {
        helper.handleRequestFailureCallback(isApiFailure, code, msg, callbackData);
    }

    /**
     * Completion needs no work, since success and failure already report to the caller.
     */
    @Override
    public void onRequestDone(String url) {
    }
}
