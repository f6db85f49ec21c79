/*
 * Lazily creates one shared client whose constructor builds the Retrofit service. Each request
 * method passes its body to encrypt(), sends the result on the matching MissionService route, and
 * hands the Observable to toSubscribe, which delivers the reply to the callback. resetInstance
 * drops the shared client, so the next getInstance builds a new one and reads the server URL
 * again.
 */
package com.ixvovo.mmrmmission.network;

import android.text.TextUtils;

import com.ixvovo.mmrmmission.model.backend.AppCompleteBody;
import com.ixvovo.mmrmmission.model.backend.MilestoneInformationBody;
import com.ixvovo.mmrmmission.model.backend.MissionInformationBody;
import com.ixvovo.mmrmmission.model.backend.MyMissionInformationBody;
import com.ixvovo.mmrmmission.model.backend.MyRewardRedeemStatusBody;
import com.ixvovo.mmrmmission.model.backend.SearchMissionBody;
import com.ixvovo.mmrmmission.model.backend.TaskInformationBody;
import com.ixvovo.mmrmbase.network.MMRMBase_API;
import com.ixvovo.wmaapikit.network.ApiCallback;

/**
 * Singleton client for the mission endpoints. Context, server URL, debug flag and special result
 * codes come from AppConfigHolder.
 */
public class MissionAPI extends MMRMBase_API {

    private static volatile MissionAPI instance;
    private MissionService service;

    private MissionAPI() {
        // With an empty server URL the service is left null. Requests therefore need a non-empty
        // URL before the first getInstance, or a resetInstance once the URL is set.
        if (!TextUtils.isEmpty(getServerUrl())) {
            service = retrofitBuilder().build().create(MissionService.class);
        }
    }

    public static MissionAPI getInstance() {
        // Double-checked locking. The volatile field makes the built client visible to other
        // threads, and the second check inside the lock stops two threads from each building one.
        if (instance == null) {
            synchronized (MissionAPI.class) {
                if (instance == null) {
                    instance = new MissionAPI();
                }
            }
        }
        return instance;
    }

    @Override
    public void resetInstance() {
        // Only clears the static field. Callers still holding the old client keep using its
        // service.
        instance = null;
    }

    public void searchMission(SearchMissionBody body, ApiCallback callback) {
        toSubscribe(service.searchMission(encrypt(body)), callback);
    }

    public void missionInformation(MissionInformationBody body, ApiCallback callback) {
        toSubscribe(service.missionInformation(encrypt(body)), callback);
    }

    public void milestoneInformation(MilestoneInformationBody body, ApiCallback callback) {
        toSubscribe(service.milestoneInformation(encrypt(body)), callback);
    }

    public void taskInformation(TaskInformationBody body, ApiCallback callback) {
        toSubscribe(service.taskInformation(encrypt(body)), callback);
    }

    public void myMissionInformation(MyMissionInformationBody body, ApiCallback callback) {
        toSubscribe(service.myMissionInformation(encrypt(body)), callback);
    }

    public void myRewardRedeemStatus(MyRewardRedeemStatusBody body, ApiCallback callback) {
        toSubscribe(service.myRewardRedeemStatus(encrypt(body)), callback);
    }

    public void appComplete(AppCompleteBody body, ApiCallback callback) {
        toSubscribe(service.appComplete(encrypt(body)), callback);
    }
}
