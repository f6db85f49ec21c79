/*
 * Builds one shared client whose TransactionService is created from the inherited Retrofit
 * builder, and sends transaction history bodies through encrypt and toSubscribe.
 */
package api;

import android.text.TextUtils;

import com.ixvovo.mmrmbase.network.MMRMBase_API;
import com.ixvovo.mmrmtransactionapi.model.backend.TransactionHistoryBody;
import com.ixvovo.wmaapikit.network.ApiCallback;

/**
 * Singleton client for the transaction endpoint: a member's purchases. Context, server URL, debug
 * flag and special result codes come from AppConfigHolder.
 */
public class TransactionApi extends MMRMBase_API {

    private static volatile TransactionApi instance;
    private TransactionService service;

    private TransactionApi() {
        // Without a server URL no service is created, and the field stays null.
        if (!TextUtils.isEmpty(getServerUrl())) {
            service = retrofitBuilder().build().create(TransactionService.class);
        }
    }

    public static TransactionApi getInstance() {
        // The check is repeated under the lock so that threads racing here create only one
        // instance.
        if (instance == null) {
            synchronized (TransactionApi.class) {
                if (instance == null) {
                    instance = new TransactionApi();
                }
            }
        }
        return instance;
    }

    @Override
    public void resetInstance() {
        // The next getInstance call builds a fresh client, which reads the server URL again.
        instance = null;
    }

    public void getTransactionHistory(TransactionHistoryBody body, ApiCallback callback) {
        toSubscribe(service.getTransactionHistory(encrypt(body)), callback);
    }
}
