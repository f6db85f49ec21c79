/*
 * Gives one shared client for the reward endpoints, created lazily by getInstance through
 * double-checked locking on the class. The volatile instance field lets other threads see a fully
 * built object. Each request method encrypts its body into the signed form that RewardService
 * takes, then passes the Observable and the callback to toSubscribe. resetInstance drops the
 * instance, so the next getInstance builds a new client and reads the server URL again.
 */
package com.ixvovo.mmrmreward.network;

import android.text.TextUtils;

import com.ixvovo.mmrmbase.network.MMRMBase_API;
import com.ixvovo.mmrmreward.model.backend.MyRewardDetailBody;
import com.ixvovo.mmrmreward.model.backend.MyRewardListBody;
import com.ixvovo.mmrmreward.model.backend.RewardRedeemBody;
import com.ixvovo.wmaapikit.network.ApiCallback;

/**
 * Singleton client for the reward endpoints. Context, server URL, debug flag and special
 * result codes come from AppConfigHolder.
 */
public class RewardAPI extends MMRMBase_API {

    private static volatile RewardAPI instance;
    /**
     * Null when getServerUrl() was empty at construction, because the Retrofit service is built
     * only for a non-empty URL.
     */
    private RewardService service;

    private RewardAPI() {
        if (!TextUtils.isEmpty(getServerUrl())) {
            service = retrofitBuilder().build().create(RewardService.class);
        }
    }

    public static RewardAPI getInstance() {
        // The first check skips the lock once an instance exists; the second check, inside the
        // lock, stops two racing threads from each building one.
        if (instance == null) {
            synchronized (RewardAPI.class) {
                if (instance == null) {
                    instance = new RewardAPI();
                }
            }
        }
        return instance;
    }

    @Override
    public void resetInstance() {
        instance = null;
    }

    public void myRewardDetail(MyRewardDetailBody body, ApiCallback callback) {
        toSubscribe(service.myRewardDetail(encrypt(body)), callback);
    }

    public void myRewardList(MyRewardListBody body, ApiCallback callback) {
        toSubscribe(service.myRewardList(encrypt(body)), callback);
    }

    public void rewardRedeem(RewardRedeemBody body, ApiCallback callback) {
        toSubscribe(service.rewardRedeem(encrypt(body)), callback);
    }
}
