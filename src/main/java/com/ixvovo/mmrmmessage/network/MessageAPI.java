/*
 * Sends the message module's notification request: sendNotification encrypts the body, calls
 * MessageQuery, and passes the Observable and the callback to toSubscribe. The client is a shared
 * instance built lazily, and resetInstance clears it so the next getInstance rebuilds the service.
 */
package com.ixvovo.mmrmmessage.network;

import android.text.TextUtils;

import com.ixvovo.mmrmmessage.model.local.backend.SendNotificationBody;
import com.ixvovo.mmrmbase.network.MMRMBase_API;
import com.ixvovo.wmaapikit.network.ApiCallback;

/**
 * Singleton client for the message endpoints (MessageQuery). Context, server URL, debug flag and
 * special result codes come from AppConfigHolder.
 */
public class MessageAPI extends MMRMBase_API {

    private static volatile MessageAPI instance;
    private MessageQuery service;

    private MessageAPI() {
        if (!TextUtils.isEmpty(getServerUrl())) {
            service = retrofitBuilder().build().create(MessageQuery.class);
        }
    }

    /**
     * Double-checked locking: the lock is taken only while instance is null, and the second check
     * stops two threads from both constructing an instance.
     */
    public static MessageAPI getInstance() {
        if (instance == null) {
            synchronized (MessageAPI.class) {
                if (instance == null) {
                    instance = new MessageAPI();
                }
            }
        }
        return instance;
    }

    @Override
    public void resetInstance() {
        instance = null;
    }

    public void sendNotification(SendNotificationBody body, ApiCallback callback) {
        toSubscribe(service.sendNotification(encrypt(body)), callback);
    }
}
