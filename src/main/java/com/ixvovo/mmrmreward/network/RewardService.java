/*
 * Declares the three reward POST routes for Retrofit. Each route takes the encrypted
 * GeneralSignBody as its request body and returns an Observable of its typed response, which
 * RewardAPI subscribes to.
 */
package com.ixvovo.mmrmreward.network;

import com.ixvovo.mmrmnetwork.model.base.GeneralSignBody;
import com.ixvovo.mmrmreward.model.backend.MyRewardDetailResponse;
import com.ixvovo.mmrmreward.model.backend.MyRewardListResponse;
import com.ixvovo.mmrmreward.model.backend.RewardRedeemResponse;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** Reward routes, relative to the server URL. Bodies are the GeneralSignBody that encrypt() builds. */
public interface RewardService {

    @POST("reward/my_reward_detail")
    Observable<MyRewardDetailResponse> myRewardDetail(@Body GeneralSignBody body);

    @POST("reward/my_reward_list")
    Observable<MyRewardListResponse> myRewardList(@Body GeneralSignBody body);

    @POST("reward/reward_redeem")
    Observable<RewardRedeemResponse> rewardRedeem(@Body GeneralSignBody body);
}
