package com.ixvovo.mmrmreward.network;

import android.content.Context;
import android.text.TextUtils;

import com.ixvovo.mmrmnetwork.network.Base_API;
import com.ixvovo.mmrmreward.model.backend.MyRewardDetailBody;
import com.ixvovo.mmrmreward.model.backend.RewardRedeemBody;
import com.ixvovo.wmaapikit.network.ApiCallback;

import config.AppConfigHolder;

/**
 * Singleton client for the reward endpoints. Context, server URL, debug flag and special
 * result codes come from AppConfigHolder.
 */
public class RewardAPI extends Base_API {

    private static volatile RewardAPI instance;
    private RewardService service;

    private RewardAPI() {
        if (!TextUtils.isEmpty(getServerUrl())) {
            service = retrofitBuilder().build().create(RewardService.class);
        }
    }

    public static RewardAPI getInstance() {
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
    protected Context getContext() {
        return AppConfigHolder.getInstance().getContext();
    }

    @Override
    protected boolean isDebug() {
        return AppConfigHolder.getInstance().isDebug();
    }

    @Override
    protected String getServerUrl() {
        return AppConfigHolder.getInstance().getServerUrl();
    }

    @Override
    protected String getNetworkReflectClassName() {
        return AppConfigHolder.getInstance().getNetworkReflectClassName();
    }

    @Override
    protected void handleResponseCode(String rmCode, String rmMsgContent) {
        if (AppConfigHolder.getInstance().getSpecialRcListener() != null) {
            AppConfigHolder.getInstance().getSpecialRcListener().onHandleSpecialRC(rmCode, rmMsgContent);
        }
    }

    @Override
    public void resetInstance() {
        instance = null;
    }

    public void myRewardDetail(MyRewardDetailBody body, ApiCallback callback) {
        toSubscribe(service.myRewardDetail(encrypt(body)), callback);
    }

    public void rewardRedeem(RewardRedeemBody body, ApiCallback callback) {
        toSubscribe(service.rewardRedeem(encrypt(body)), callback);
    }
}
