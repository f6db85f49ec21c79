package com.ixvovo.mmrmconfigapi.network;

import android.content.Context;
import android.text.TextUtils;

import com.ixvovo.mmrmconfigapi.model.backend.BriefConfigBody;
import com.ixvovo.mmrmnetwork.network.Base_API;
import com.ixvovo.wmaapikit.network.ApiCallback;

import config.AppConfigHolder;

/**
 * Singleton client for the config endpoints. Context, server URL, debug flag and special result
 * codes come from AppConfigHolder.
 */
public class ConfigAPI extends Base_API {

    private static volatile ConfigAPI instance;
    private ConfigService service;

    private ConfigAPI() {
        if (!TextUtils.isEmpty(getServerUrl())) {
            service = retrofitBuilder().build().create(ConfigService.class);
        }
    }

    public static ConfigAPI getInstance() {
        if (instance == null) {
            synchronized (ConfigAPI.class) {
                if (instance == null) {
                    instance = new ConfigAPI();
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

    public void getBriefConfig(BriefConfigBody body, ApiCallback callback) {
        toSubscribe(service.getBriefConfig(encrypt(body)), callback);
    }
}
