package com.ixvovo.wmaapikit.network;

import android.content.Context;

import com.ixvovo.wmaapikit.common.ApiException;
import com.ixvovo.wmaapikit.common.IgnoreException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of one API call that passes the outcome on to a ResponseCallback: the response, or a
 * failure (a refused result code, or a network error), then always onRequestDone with the
 * callback's class name as the request tag. An IgnoreException reports no failure. The context is
 * the caller's; the outcome is all handed to the callback, or dropped when there is none.
 */
public class ApiCallback<T> implements Observer<T> {

    public static final String NETWORK_ERROR = "NETWORK_ERROR";

    private final ResponseCallback<T> callback;

    public ApiCallback(Context context, ResponseCallback<T> callback) {
        this.callback = callback;
    }

    private String getRequestTag() {
        return callback.getClass().getName();
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T response) {
        if (callback == null) {
            return;
        }
        callback.onRequestSuccess(response);
    }

    @Override
    public void onError(Throwable e) {
        if (callback == null) {
            return;
        }
        if (e instanceof ApiException) {
            callback.onRequestFailure(false, ((ApiException) e).getCode(), e.getMessage());
        } else if (!(e instanceof IgnoreException)) {
            callback.onRequestFailure(true, NETWORK_ERROR, String.valueOf(e.getMessage()));
        }
        callback.onRequestDone(getRequestTag());
    }

    @Override
    public void onComplete() {
        if (callback == null) {
            return;
        }
        callback.onRequestDone(getRequestTag());
    }
}
