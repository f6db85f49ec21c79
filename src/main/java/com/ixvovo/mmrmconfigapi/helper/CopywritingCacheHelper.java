/*
 * Fetches one copywriting text. It wraps the key in a one-element list for
 * ConfigCacheHelper.loadConfigs, then passes the single value, or the failure, on to the caller.
 */
package com.ixvovo.mmrmconfigapi.helper;

import android.content.Context;

import com.ixvovo.mmrmconfigapi.model.local.ConfigCacheCallback;
import com.ixvovo.mmrmconfigapi.model.local.ConfigSingleValueCallback;

import java.util.Collections;

/**
 * The app's copywriting (texts the server sets, such as "gift_point_content"), one key at a time,
 * through the settings cache of ConfigCacheHelper.
 */
public class CopywritingCacheHelper {

    private static final CopywritingCacheHelper INSTANCE = new CopywritingCacheHelper();

    public static CopywritingCacheHelper getInstance() {
        return INSTANCE;
    }

    public void getCopywriting(Context context, String key, ConfigSingleValueCallback callback) {
        ConfigCacheHelper.getInstance().loadConfigs(context, Collections.singletonList(key), new ConfigCacheCallback() {
            @Override
            public void onDataLoad(ConfigCacheResult result) {
                // Reads the map instead of calling getValue, so a key with no value arrives as
                // null rather than as an empty string.
                callback.onDataLoad(result.getConfigMap().get(key));
            }

            @Override
            public void onLoadFail(boolean isNetworkError, String errorCode, String message) {
                callback.onLoadFail(isNetworkError, errorCode, message);
            }
        });
    }
}
