/*
 * Caches task information through the base cache helper by sending the whole set of requested ids
 * in one task-information request. TaskInformationResponseCallback caches the answer and reports
 * it to the caller. The search hook does nothing, so ids cannot be searched for here.
 */
package com.ixvovo.mmrmmission.helper;

import android.content.Context;

import com.ixvovo.mmrmbase.model.backend.mission.TaskInformationBean;
import com.ixvovo.mmrmmission.model.backend.TaskInformationBody;
import com.ixvovo.mmrmmission.network.MissionAPI;
import com.ixvovo.mmrmnetwork.helper.BaseInformationCacheHelper;
import com.ixvovo.wmaapikit.network.ApiCallback;

import java.util.ArrayList;
import java.util.Set;

public class TaskInformationHelper extends BaseInformationCacheHelper<TaskInformationBean> {

    private static volatile TaskInformationHelper instance;

    private TaskInformationHelper() {

    }

    public static TaskInformationHelper getInstance() {
        if (instance == null) {
            synchronized (TaskInformationHelper.class) {
                if (instance == null) {
                    instance = new TaskInformationHelper();
                }
            }
        }
        return instance;
    }

    private void performTaskInformationRequest(Context context,
                                               Set<Integer> idList,
                                               boolean isFullInfo,
                                               BaseInformationCallbackData callbackData) {
        // The id set is copied into a list so all ids go out in a single request body.
        TaskInformationBody.Params params = new TaskInformationBody.Params(new ArrayList<>(idList), isFullInfo);
        TaskInformationBody body = new TaskInformationBody(params);
        MissionAPI
                .getInstance()
                .taskInformation(
                        body,
                        new ApiCallback(
                                context,
                                new TaskInformationResponseCallback(this, isFullInfo, callbackData)
                        )
                );
    }

    @Override
    protected void requestAPI(Context context, Set<Integer> idSet, boolean isFullInfo, BaseInformationCallbackData callbackData) {
        // isFullInfo reaches both the request and the callback, so entries are cached with the
        // flag that was asked for.
        performTaskInformationRequest(context, idSet, isFullInfo, callbackData);
    }

    @Override
    protected void searchIdListAPI(Context context, SearchIdWithInformationData searchIdWithInformationData) {

    }

    @Override
    protected TaskInformationBean handleReturnNullData() {
        return new TaskInformationBean();
    }
}
