package com.ixvovo.mmrmmission.network;

import com.ixvovo.mmrmmission.model.backend.AppCompleteResponse;
import com.ixvovo.mmrmmission.model.backend.MilestoneInformationResponse;
import com.ixvovo.mmrmmission.model.backend.MissionInformationResponse;
import com.ixvovo.mmrmmission.model.backend.MyMissionInformationResponse;
import com.ixvovo.mmrmmission.model.backend.MyRewardRedeemStatusResponse;
import com.ixvovo.mmrmmission.model.backend.SearchMissionResponse;
import com.ixvovo.mmrmmission.model.backend.TaskInformationResponse;
import com.ixvovo.mmrmnetwork.model.base.GeneralSignBody;

import r6.l_2;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Mission routes, relative to the server URL. Bodies are the GeneralSignBody that encrypt() builds.
 */
public interface MissionService {

    @POST("mission/search_mission")
    l_2<SearchMissionResponse> searchMission(@Body GeneralSignBody body);

    @POST("mission/mission_information")
    l_2<MissionInformationResponse> missionInformation(@Body GeneralSignBody body);

    @POST("mission/milestone_information")
    l_2<MilestoneInformationResponse> milestoneInformation(@Body GeneralSignBody body);

    @POST("mission/task_information")
    l_2<TaskInformationResponse> taskInformation(@Body GeneralSignBody body);

    @POST("mission/my_mission_information")
    l_2<MyMissionInformationResponse> myMissionInformation(@Body GeneralSignBody body);

    @POST("mission/my_reward_redeem_status")
    l_2<MyRewardRedeemStatusResponse> myRewardRedeemStatus(@Body GeneralSignBody body);

    @POST("mission/app_complete")
    l_2<AppCompleteResponse> appComplete(@Body GeneralSignBody body);
}
