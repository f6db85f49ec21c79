package com.ixvovo.mmrmmessage.network;

import android.content.Context;
import android.text.TextUtils;

import com.ixvovo.mmrmmessage.model.local.backend.SendNotificationBody;
import com.ixvovo.mmrmnetwork.network.Base_API;
import com.ixvovo.wmaapikit.network.ApiCallback;

import config.AppConfigHolder;

/**
 * Singleton client for the message endpoints (MessageQuery). Context, server URL, debug flag and
 * special result codes come from AppConfigHolder.
 */
public class MessageAPI extends Base_API {

    private static volatile MessageAPI instance;
    private MessageQuery service;

    private MessageAPI() {
        if (!TextUtils.isEmpty(getServerUrl())) {
            service = retrofitBuilder().build().create(MessageQuery.class);
        }
    }

    public static MessageAPI getInstance() {
        if (instance == null) {
            synchronized (MessageAPI.class) {
                if (instance == null) {
                    instance = new MessageAPI();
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

    public void sendNotification(SendNotificationBody body, ApiCallback callback) {
        toSubscribe(service.sendNotification(encrypt(body)), callback);
    }
}
