/*
 * Entry points of the mission module: they open mission screens through ARouter routes and send
 * task-information and third-party completion requests through the mission API. The plain mission
 * list opens directly, while My Mission and My Achievement open the same list route with tab 1 or
 * 2 through LoginChecker. Each request method builds a body and hands it to one of two private
 * senders. A sender calls onStart before the request, then forwards the response data, the failure
 * details and completion, each only when a listener was given.
 */
package com.ixvovo.mmrmmission.helper;

import resource.MissionStringIds;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.LoginChecker;
import com.ixvovo.mmrmbase.MissionTaskCallback;
import com.ixvovo.mmrmbase.helper.MissionHelper;
import com.ixvovo.mmrmmission.model.backend.AppCompleteBody;
import com.ixvovo.mmrmmission.model.backend.AppCompleteResponse;
import com.ixvovo.mmrmmission.model.backend.TaskInformationBody;
import com.ixvovo.mmrmmission.model.backend.TaskInformationResponse;
import com.ixvovo.mmrmmission.network.MissionAPI;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;

import java.util.List;

public class MissionHandler extends MissionHelper {
    @Override
    public void openMissionDetail(Context context, int missionId) {
        // The mission id travels as an int extra under this key.
        ARouter.getInstance()
                .build(context.getString(MissionStringIds.route_mission_detail))
                .withInt("mission_detail_mission_id", missionId)
                .navigation(context);
    }

    @Override
    public void openMissionList(Context context) {
        // Tab 0 is preselected, and the list opens without the login check that openMyMission and
        // openMyAchievement go through.
        ARouter.getInstance()
                .build(context.getString(MissionStringIds.route_mission_list))
                .withInt("mission_tab_preselect", 0)
                .navigation(context);
    }

    @Override
    public void openMyMission(Context context) {
        Bundle bundle = new Bundle();
        // The tab index goes in a Bundle because LoginChecker takes a route and a bundle rather
        // than a route builder.
        bundle.putInt("mission_tab_preselect", 1);
        LoginChecker.loginCheck(context, context.getString(MissionStringIds.route_mission_list), bundle);
    }

    @Override
    public void openMyAchievement(Context context) {
        Bundle bundle = new Bundle();
        // Index 2 preselects the third tab of the same list route.
        bundle.putInt("mission_tab_preselect", 2);
        LoginChecker.loginCheck(context, context.getString(MissionStringIds.route_mission_list), bundle);
    }

    @Override
    public void searchTask(Context context, List<Integer> taskIdList, boolean isFullInfo, MissionTaskCallback missionListener) {
        // Queries by a list of task ids. The next overload queries by one third-party task id, and
        // the one after by task type.
        TaskInformationBody.Params params = new TaskInformationBody.Params(taskIdList, isFullInfo);
        TaskInformationBody body = new TaskInformationBody(params);
        performTaskInformationRequest(context, body, missionListener);
    }

    @Override
    public void searchThirdPartyTask(Context context, String thirdPartyTaskId, boolean isFullInfo, MissionTaskCallback missionListener) {
        TaskInformationBody.Params params = new TaskInformationBody.Params(thirdPartyTaskId, isFullInfo);
        TaskInformationBody body = new TaskInformationBody(params);
        performTaskInformationRequest(context, body, missionListener);
    }

    @Override
    public void searchTask(Context context, String taskType, boolean isFullInfo, MissionTaskCallback<List> missionListener) {
        // Built with setters rather than a constructor; setting query to task_type makes the
        // request select tasks by type.
        TaskInformationBody.Params params = new TaskInformationBody.Params();
        params.setQuery("task_type");
        params.setTask_type(taskType);
        params.setFull_info(isFullInfo);
        TaskInformationBody body = new TaskInformationBody(params);
        performTaskInformationRequest(context, body, missionListener);
    }

    @Override
    public void thirdPartyMissionComplete(Context context, String thirdPartyMissionId, String thirdPartyUserId, int completedCount, int totalCount, MissionTaskCallback missionListener) {
        // The counts are passed as boxed Integer values.
        AppCompleteBody.Params params = new AppCompleteBody.Params(thirdPartyMissionId, thirdPartyUserId, Integer.valueOf(completedCount), Integer.valueOf(totalCount));
        AppCompleteBody body = new AppCompleteBody(params);
        performAppCompleteRequest(context, body, missionListener);
    }

    private void performAppCompleteRequest(Context context, AppCompleteBody body, MissionTaskCallback missionListener) {
        // A null listener is allowed: the request is still sent and every callback is skipped.
        if(missionListener != null){
            missionListener.onStart();
        }
        MissionAPI
                .getInstance()
                .appComplete(
                        body,
                        new ApiCallback(
                                context,
                                new ResponseCallback() {
                                    @Override
                                    public void onRequestSuccess(Object object) {
                                        AppCompleteResponse appCompleteResponse = (AppCompleteResponse) object;
                                        if(missionListener != null){
                                            // The listener gets only the response's data part, not
                                            // the whole response.
                                            missionListener.onSuccess(appCompleteResponse.getData());
                                        }
                                    }

                                    @Override
                                    public void onRequestFailure(boolean isApiFailure, String code, String msg) {
                                        if(missionListener != null){
                                            missionListener.onFailure(isApiFailure, code, msg);
                                        }
                                    }

                                    @Override
                                    public void onRequestDone(String url) {
                                        if(missionListener != null){
                                            missionListener.onRequestDone();
                                        }
                                    }
                                }
                        )
                );
    }

    private void performTaskInformationRequest(Context context, TaskInformationBody body, MissionTaskCallback missionListener) {
        // Shared by all three task searches. The listener hears onStart here, then success or
        // failure, then onRequestDone as the API reports them.
        if(missionListener != null){
            missionListener.onStart();
        }
        MissionAPI
                .getInstance()
                .taskInformation(
                        body,
                        new ApiCallback(
                                context,
                                new ResponseCallback() {
                                    @Override
                                    public void onRequestSuccess(Object object) {
                                        TaskInformationResponse taskInformationResponse = (TaskInformationResponse) object;
                                        if(missionListener != null){
                                            // As in performAppCompleteRequest, only getData() of
                                            // the response is forwarded.
                                            missionListener.onSuccess(taskInformationResponse.getData());
                                        }
                                    }

                                    @Override
                                    public void onRequestFailure(boolean isApiFailure, String code, String msg) {
                                        if(missionListener != null){
                                            missionListener.onFailure(isApiFailure, code, msg);
                                        }
                                    }

                                    @Override
                                    public void onRequestDone(String url) {
                                        if(missionListener != null){
                                            missionListener.onRequestDone();
                                        }
                                    }
                                }
                        )
                );
    }
}
