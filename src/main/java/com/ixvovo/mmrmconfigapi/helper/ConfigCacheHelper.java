/*
 * Answers requests for app settings from an in-memory map and asks the config endpoint only for
 * keys the map does not hold yet. loadConfigs splits the asked keys into cached and missing ones
 * and fetches the missing ones through ConfigAPI. It stores the reply, then builds the caller's
 * result from the map for every asked key. Every read and write of the map locks on the map.
 */
package com.ixvovo.mmrmconfigapi.helper;

import android.content.Context;

import com.ixvovo.mmrmconfigapi.model.backend.BriefConfigBody;
import com.ixvovo.mmrmconfigapi.model.backend.BriefConfigResponse;
import com.ixvovo.mmrmconfigapi.model.local.ConfigCacheCallback;
import com.ixvovo.mmrmconfigapi.network.ConfigAPI;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's settings (such as "ec_url") from the server's config endpoint, kept in memory once
 * loaded: a load asks the server only for the keys it has not answered yet.
 */
public class ConfigCacheHelper {

    private static final ConfigCacheHelper INSTANCE = new ConfigCacheHelper();

    /** Keys the server has answered, with their values; a key it does not know maps to null. */
    private final Map<String, String> cache = new HashMap<>();

    public static ConfigCacheHelper getInstance() {
        return INSTANCE;
    }

    public void loadConfigs(Context context, List<String> keys, ConfigCacheCallback callback) {
        List<String> missing = new ArrayList<>();
        synchronized (cache) {
            for (String key : keys) {
                if (!cache.containsKey(key)) {
                    missing.add(key);
                }
            }
        }
        // When every key is already cached, the callback runs at once, before loadConfigs returns,
        // and no request is made.
        if (missing.isEmpty()) {
            callback.onDataLoad(result(keys));
            return;
        }
        ConfigAPI.getInstance().getBriefConfig(new BriefConfigBody(missing), new ApiCallback<>(context, new ResponseCallback<BriefConfigResponse>() {
            @Override
            public void onRequestSuccess(BriefConfigResponse response) {
                // Each requested key is first stored as null, so a key the server leaves out
                // counts as answered and is not asked for again. The server's values then
                // overwrite those entries. Example: asking for a and b while a is cached sends
                // only b; if the reply is empty, b maps to null and the result holds only a's
                // value.
                synchronized (cache) {
                    for (String key : missing) {
                        cache.put(key, null);
                    }
                    for (KeyValueBean bean : response.getData()) {
                        cache.put(bean.getKey(), bean.getValue());
                    }
                }
                callback.onDataLoad(result(keys));
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMsg) {
                // A failure stores nothing, so the same keys are requested again on the next load.
                callback.onLoadFail(isNetworkError, errorCode, errorMsg);
            }

            @Override
            public void onRequestDone(String requestTag) {
            }
        }));
    }

    /**
     * Keeps the keys in the order they were asked and drops those whose cached value is null, so
     * keys the server does not know are absent from the result.
     */
    private ConfigCacheResult result(List<String> keys) {
        Map<String, String> values = new LinkedHashMap<>();
        synchronized (cache) {
            for (String key : keys) {
                if (cache.get(key) != null) {
                    values.put(key, cache.get(key));
                }
            }
        }
        return new ConfigCacheResult(values);
    }
}
