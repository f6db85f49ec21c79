package com.ixvovo.wmaapikit.network;

/**
 * What a screen hears about one request. The request tag is the callback's class name.
 */
public interface ResponseCallback<T> {

    void onRequestSuccess(T response);

    /**
     * @param isNetworkError true when the server could not be reached or answered no valid
     *                       response, false when it answered with a refused result code
     * @param errorCode      the result code, or NETWORK_ERROR
     */
    void onRequestFailure(boolean isNetworkError, String errorCode, String errorMsg);

    /** Called last, after success or failure. */
    void onRequestDone(String requestTag);
}
