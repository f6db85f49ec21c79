package api;

import android.content.Context;
import android.text.TextUtils;

import com.ixvovo.mmrmnetwork.network.Base_API;
import com.ixvovo.mmrmtransactionapi.model.backend.TransactionHistoryBody;
import com.ixvovo.wmaapikit.network.ApiCallback;

import config.AppConfigHolder;

/**
 * Singleton client for the transaction endpoint: a member's purchases. Context, server URL, debug
 * flag and special result codes come from AppConfigHolder.
 */
public class TransactionApi extends Base_API {

    private static volatile TransactionApi instance;
    private TransactionService service;

    private TransactionApi() {
        if (!TextUtils.isEmpty(getServerUrl())) {
            service = retrofitBuilder().build().create(TransactionService.class);
        }
    }

    public static TransactionApi getInstance() {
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
    protected Context getContext() {
        return AppConfigHolder.getInstance().getContext();
    }

    @Override
    protected boolean isDebug() {
        return AppConfigHolder.getInstance().isDebug();
    }

    @Override
    protected String getServerUrl() {
        return AppConfigHolder.getInstance().getServerUrl();
    }

    @Override
    protected String getNetworkReflectClassName() {
        return AppConfigHolder.getInstance().getNetworkReflectClassName();
    }

    @Override
    protected void handleResponseCode(String rmCode, String rmMsgContent) {
        if (AppConfigHolder.getInstance().getSpecialRcListener() != null) {
            AppConfigHolder.getInstance().getSpecialRcListener().onHandleSpecialRC(rmCode, rmMsgContent);
        }
    }

    @Override
    public void resetInstance() {
        instance = null;
    }

    public void getTransactionHistory(TransactionHistoryBody body, ApiCallback callback) {
        toSubscribe(service.getTransactionHistory(encrypt(body)), callback);
    }
}
