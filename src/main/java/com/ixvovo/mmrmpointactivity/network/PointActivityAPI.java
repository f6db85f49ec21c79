/*
 * Lazily creates one shared client whose Retrofit service exists only when a server URL was
 * configured at creation. Each request method encrypts its body and subscribes the service call
 * with the given callback. resetInstance drops the shared client, so the next getInstance rebuilds
 * it with the current settings.
 */
package com.ixvovo.mmrmpointactivity.network;

import android.text.TextUtils;

import com.ixvovo.mmrmbase.network.MMRMBase_API;
import com.ixvovo.mmrmpointactivity.model.backend.BriefPointActivityTypeBody;
import com.ixvovo.mmrmpointactivity.model.backend.RedeemPointActivityBody;
import com.ixvovo.mmrmpointactivity.model.backend.SearchPointActivityBody;
import com.ixvovo.wmaapikit.network.ApiCallback;

/**
 * Singleton client for the point activity endpoints. Context, server URL, debug flag and special
 * result codes come from AppConfigHolder.
 */
public class PointActivityAPI extends MMRMBase_API {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built client to
     * other threads.
     */
    private static volatile PointActivityAPI instance;
    private PointActivityService service;

    private PointActivityAPI() {
        // With an empty URL the service stays null, so requests need a URL set before the first
        // getInstance or after a reset.
        if (!TextUtils.isEmpty(getServerUrl())) {
            service = retrofitBuilder().build().create(PointActivityService.class);
        }
    }

    public static PointActivityAPI getInstance() {
        if (instance == null) {
            synchronized (PointActivityAPI.class) {
                if (instance == null) {
                    instance = new PointActivityAPI();
                }
            }
        }
        return instance;
    }

    @Override
    public void resetInstance() {
        instance = null;
    }

    public void briefPointActivityType(BriefPointActivityTypeBody body, ApiCallback callback) {
        toSubscribe(service.briefPointActivityType(encrypt(body)), callback);
    }

    public void searchPointActivity(SearchPointActivityBody body, ApiCallback callback) {
        toSubscribe(service.searchPointActivity(encrypt(body)), callback);
    }

    public void redeemPointActivity(RedeemPointActivityBody body, ApiCallback callback) {
        toSubscribe(service.redeemPointActivity(encrypt(body)), callback);
    }
}
