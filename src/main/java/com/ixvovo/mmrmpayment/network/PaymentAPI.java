/*
 * Sends the three payment calls through a single shared client. getInstance builds it lazily, and
 * its constructor creates the Retrofit query from the base class's builder. Each public call
 * encrypts its body and subscribes the resulting observable with the caller's ApiCallback.
 */
package com.ixvovo.mmrmpayment.network;

import android.text.TextUtils;

import com.ixvovo.mmrmbase.network.MMRMBase_API;
import com.ixvovo.mmrmpayment.model.backend.PayAuthBody;
import com.ixvovo.mmrmpayment.model.backend.PaymentInitBody;
import com.ixvovo.mmrmpayment.model.backend.PaymentModifyBody;
import com.ixvovo.wmaapikit.network.ApiCallback;

/**
 * Singleton client for the payment calls. Context, server URL, debug flag and special result codes
 * come from AppConfigHolder.
 */
public class PaymentAPI extends MMRMBase_API {

    /**
     * volatile makes a fully built instance visible to other threads once the double check in
     * getInstance has assigned it.
     */
    private static volatile PaymentAPI instance;
    private PaymentQuery query;

    private PaymentAPI() {
        // The Retrofit query is created once, at construction, and only when a server URL is
        // configured.
        if (!TextUtils.isEmpty(getServerUrl())) {
            query = retrofitBuilder().build().create(PaymentQuery.class);
        }
    }

    public static PaymentAPI getInstance() {
        // The outer check skips the lock once an instance exists; the inner one stops two threads
        // that both saw null from building two clients.
        if (instance == null) {
            synchronized (PaymentAPI.class) {
                if (instance == null) {
                    instance = new PaymentAPI();
                }
            }
        }
        return instance;
    }

    @Override
    public void resetInstance() {
        // Clearing the instance makes the next getInstance build a new client, which reads the
        // server URL again.
        instance = null;
    }

    public void init(PaymentInitBody body, ApiCallback callback) {
        // The body is encrypted into a signed body before posting; modify and payAuth follow the
        // same path.
        toSubscribe(query.init(encrypt(body)), callback);
    }

    public void modify(PaymentModifyBody body, ApiCallback callback) {
        toSubscribe(query.modify(encrypt(body)), callback);
    }

    public void payAuth(PayAuthBody body, ApiCallback callback) {
        toSubscribe(query.payAuth(encrypt(body)), callback);
    }
}
