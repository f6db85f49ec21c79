/*
 * Declares the Retrofit routes for the mission endpoints. Each route POSTs the signed body and
 * returns an RxJava Observable of its own response type, which MissionAPI subscribes to.
 */
package com.ixvovo.mmrmmission.network;

import com.ixvovo.mmrmmission.model.backend.AppCompleteResponse;
import com.ixvovo.mmrmmission.model.backend.MilestoneInformationResponse;
import com.ixvovo.mmrmmission.model.backend.MissionInformationResponse;
import com.ixvovo.mmrmmission.model.backend.MyMissionInformationResponse;
import com.ixvovo.mmrmmission.model.backend.MyRewardRedeemStatusResponse;
import com.ixvovo.mmrmmission.model.backend.SearchMissionResponse;
import com.ixvovo.mmrmmission.model.backend.TaskInformationResponse;
import com.ixvovo.mmrmnetwork.model.base.GeneralSignBody;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Mission routes, relative to the server URL. Bodies are the GeneralSignBody that encrypt() builds.
 */
public interface MissionService {

    /**
     * Paths have no leading slash, so Retrofit resolves them against the base URL's path. That
     * base URL must end with a slash.
     */
    @POST("mission/search_mission")
    Observable<SearchMissionResponse> searchMission(@Body GeneralSignBody body);

    @POST("mission/mission_information")
    Observable<MissionInformationResponse> missionInformation(@Body GeneralSignBody body);

    @POST("mission/milestone_information")
    Observable<MilestoneInformationResponse> milestoneInformation(@Body GeneralSignBody body);

    /**
     * One route serves every lookup kind. The query field inside the body picks which one.
     */
    @POST("mission/task_information")
    Observable<TaskInformationResponse> taskInformation(@Body GeneralSignBody body);

    /**
     * This route and my_reward_redeem_status carry bodies that supply the member token.
     * SearchMissionBody and TaskInformationBody do not override getMemberAccessToken.
     */
    @POST("mission/my_mission_information")
    Observable<MyMissionInformationResponse> myMissionInformation(@Body GeneralSignBody body);

    @POST("mission/my_reward_redeem_status")
    Observable<MyRewardRedeemStatusResponse> myRewardRedeemStatus(@Body GeneralSignBody body);

    @POST("mission/app_complete")
    Observable<AppCompleteResponse> appComplete(@Body GeneralSignBody body);
}
