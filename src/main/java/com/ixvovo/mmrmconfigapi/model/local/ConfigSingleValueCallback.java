package com.ixvovo.mmrmconfigapi.model.local;

/**
 * What a caller of CopywritingCacheHelper hears: the one asked value (null when the server has
 * none), or why it could not be loaded.
 */
public interface ConfigSingleValueCallback {

    void onDataLoad(String value);

    void onLoadFail(boolean isNetworkError, String errorTitle, String errorMessage);
}
