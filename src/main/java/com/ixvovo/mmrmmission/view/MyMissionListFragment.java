/*
 * Replaces the base list's paged load with two steps: first the member's missions from the mission
 * API, then the mission information for the shown ones from the mission information helper. Each
 * row pairs a member mission's progress with its mission's title and detail link. The rows are
 * built and shown through the base class's row, failure and display methods. A member who is not
 * signed in gets an empty list with the login required text, and no request is made.
 */
package com.ixvovo.mmrmmission.view;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmmission.helper.MissionInformationHelper;
import com.ixvovo.mmrmmission.model.backend.MissionInformationBean;
import com.ixvovo.mmrmmission.model.backend.MyMissionInformationBean;
import com.ixvovo.mmrmmission.model.backend.MyMissionInformationBody;
import com.ixvovo.mmrmmission.model.backend.MyMissionInformationResponse;
import com.ixvovo.mmrmmission.network.MissionAPI;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;
import com.pelmelia.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import config.AppConfigHolder;

/**
 * The signed-in member's missions with their progress (tasks done of all tasks, or progress of
 * all progress, as the config's mission progress type says); a tap opens the mission's detail.
 */
@Route(path = "/mission/MyMissionListFragment")
public class MyMissionListFragment extends MissionListFragment {

    @Override
    protected void load() {
        // Without a sign-in nothing is requested; the empty list carries the login required text
        // instead of the usual empty text.
        if (!MemberHelper.isLogin(mContext)) {
            showRows(new ArrayList<>(), getString(R.string.mission_login_required));
            return;
        }
        // The request params carry an empty list; the response's data is the member's mission
        // list.
        MissionAPI.getInstance().myMissionInformation(
                new MyMissionInformationBody(new MyMissionInformationBody.Params(new ArrayList<>())),
                new ApiCallback(mContext, new ResponseCallback() {
                    @Override
                    public void onRequestSuccess(Object response) {
                        // The response is cast to MyMissionInformationResponse before its data is
                        // read.
                        onMyMissionsLoaded(((MyMissionInformationResponse) response).getData());
                    }

                    @Override
                    public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMsg) {
                        onLoadFailed(isNetworkError, errorMsg);
                    }

                    @Override
                    public void onRequestDone(String requestTag) {
                    }
                }));
    }

    /** Whether the list shows the member's mission. */
    protected boolean isShown(MyMissionInformationBean myMission) {
        // Every mission is shown here; an override decides both which rows appear and which ids
        // are fetched below.
        return true;
    }

    private void onMyMissionsLoaded(List<MyMissionInformationBean> myMissions) {
        List<MyMissionInformationBean> shown = new ArrayList<>();
        // Ids of the shown missions only, in the same order, so the lookup fetches just what will
        // be listed.
        List<Integer> ids = new ArrayList<>();
        for (MyMissionInformationBean myMission : myMissions) {
            if (isShown(myMission)) {
                shown.add(myMission);
                ids.add(myMission.getMission_id());
            }
        }
        // The false flag is passed to the helper unchanged; the success callback gets a map from
        // mission id to mission information.
        MissionInformationHelper.getInstance().getCacheInformation(mContext, ids, false,
                missions -> showMyMissions(shown, missions),
                (isNetworkError, errorCode, errorMessage) -> onLoadFailed(isNetworkError, errorMessage));
    }

    private void showMyMissions(List<MyMissionInformationBean> shown, Map<Integer, MissionInformationBean> missions) {
        if (!isAdded()) {
            return;
        }
        // The config's progress type chooses the numbers. With unique, the row shows task count
        // and task amount. With any other value, it shows progress count and progress amount. Both
        // use the same format.
        boolean unique = "unique".equals(AppConfigHolder.getInstance().getConfig().getMissionProgressType());
        List<MissionRowAdapter.Row> rows = new ArrayList<>();
        for (MyMissionInformationBean myMission : shown) {
            String progress = unique
                    ? getString(R.string.g_mission_progressformat, myMission.getMissionTaskCount(), myMission.getMissionTaskAmount())
                    : getString(R.string.g_mission_progressformat, myMission.getMissionTaskProgressCount(), myMission.getMissionTaskProgressAmount());
            // Each mission is looked up in the map by the member mission's id, and rows keep the
            // order of the member's missions.
            rows.add(missionRow(missions.get(myMission.getMission_id()), progress));
        }
        showRows(rows, getString(R.string.mission_list_empty));
    }
}
