package com.ixvovo.mmrmbase.model.local;

/**
 * A failed request as ResponseCallback.onRequestFailure reports it: whether the network failed,
 * the title (the error code or API name) and the message to show.
 */
public class RequestErrorMessage extends AlertMessage {
    private final boolean networkError;

    public RequestErrorMessage(boolean networkError, String title, String message) {
        this.networkError = networkError;
        setTitle(title);
        setMessage(message);
    }

    public boolean isNetworkError() {
        return networkError;
    }
}
