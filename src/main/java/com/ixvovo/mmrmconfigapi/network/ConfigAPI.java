/*
 * Sends the brief config request: the body is encrypted and posted to the ConfigService route, and
 * the callback is subscribed to the reply through the base class.
 */
package com.ixvovo.mmrmconfigapi.network;

import android.text.TextUtils;

import com.ixvovo.mmrmconfigapi.model.backend.BriefConfigBody;
import com.ixvovo.mmrmbase.network.MMRMBase_API;
import com.ixvovo.wmaapikit.network.ApiCallback;

/**
 * Singleton client for the config endpoints. Context, server URL, debug flag and special result
 * codes come from AppConfigHolder.
 */
public class ConfigAPI extends MMRMBase_API {

    private static volatile ConfigAPI instance;
    private ConfigService service;

    /**
     * The service exists only when a server URL is set at the time the instance is created.
     * resetInstance drops the instance, so the next getInstance reads the URL again.
     */
    private ConfigAPI() {
        if (!TextUtils.isEmpty(getServerUrl())) {
            service = retrofitBuilder().build().create(ConfigService.class);
        }
    }

    public static ConfigAPI getInstance() {
        // In this double-checked locking, the volatile field keeps the unlocked check from seeing
        // a half-built instance.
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
    public void resetInstance() {
        instance = null;
    }

    public void getBriefConfig(BriefConfigBody body, ApiCallback callback) {
        toSubscribe(service.getBriefConfig(encrypt(body)), callback);
    }
}
