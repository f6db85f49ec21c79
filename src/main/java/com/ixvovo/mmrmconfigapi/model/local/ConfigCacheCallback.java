package com.ixvovo.mmrmconfigapi.model.local;

import com.ixvovo.mmrmconfigapi.helper.ConfigCacheResult;

/**
 * What a caller of ConfigCacheHelper hears: the asked settings' values, or why they could not be
 * loaded (the arguments of ResponseCallback.onRequestFailure).
 */
public interface ConfigCacheCallback {

    void onDataLoad(ConfigCacheResult result);

    void onLoadFail(boolean isNetworkError, String errorCode, String message);
}
