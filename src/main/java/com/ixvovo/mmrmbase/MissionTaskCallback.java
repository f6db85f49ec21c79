package com.ixvovo.mmrmbase;

/**
 * Hears one mission request: its start, its result or failure, and then always its end.
 */
public interface MissionTaskCallback<T> {
    void onStart();

    void onSuccess(T result);

    void onFailure(boolean responseCode, String errorFailureTitle, String errorFailureMessage);

    void onRequestDone();
}
