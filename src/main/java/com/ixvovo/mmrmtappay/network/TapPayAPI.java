/*
 * A singleton client for the card payment endpoints. Each public call encrypts its request body
 * and hands it to a Retrofit-generated TapPayQuery method. It then passes the returned observable,
 * together with the caller's callback, to RelayAPI's toSubscribe. The Retrofit proxy is built once
 * in the constructor, from the server URL that AppConfigHolder supplies. resetInstance clears the
 * singleton so that the next getInstance call builds a fresh client and proxy.
 */
package com.ixvovo.mmrmtappay.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvovo.mmrmbase.network.RelayAPI;
import com.ixvovo.mmrmtappay.model.backend.TapPayBindCardBody;
import com.ixvovo.mmrmtappay.model.backend.TapPayBindCardResponse;
import com.ixvovo.mmrmtappay.model.backend.TapPayDeleteCardBody;
import com.ixvovo.mmrmtappay.model.backend.TapPayDeleteCardResponse;
import com.ixvovo.mmrmtappay.model.backend.TapPayGetCardListBody;
import com.ixvovo.mmrmtappay.model.backend.TapPayGetCardListResponse;
import com.ixvovo.mmrmtappay.model.backend.TapPayGetCardPayCodeBody;
import com.ixvovo.mmrmtappay.model.backend.TapPayGetCardPayCodeResponse;
import com.ixvovo.mmrmtappay.model.backend.TapPayGetCardPayHistoryBody;
import com.ixvovo.mmrmtappay.model.backend.TapPayGetPayStatusBody;
import com.ixvovo.mmrmtappay.model.backend.TapPayGetPayStatusResponse;
import com.ixvovo.mmrmtappay.model.backend.TapPaytGetCardPayHistoryResponse;
import com.ixvovo.wmaapikit.network.ApiCallback;

import config.AppConfigHolder;
import reactive.ApiObservable;

public class TapPayAPI extends RelayAPI {

    /**
     * The field is volatile so that the double-checked locking in getInstance never lets another
     * thread see a partly constructed instance.
     */
    private static volatile TapPayAPI instance;
    private TapPayQuery mTapPayQuery;

    public static TapPayAPI getInstance() {

        // The unsynchronized first check keeps later calls free of locking. The second check
        // inside the lock stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (TapPayAPI.class) {
                if (instance == null) {
                    instance = new TapPayAPI();
                }
            }
        }

        return instance;
    }

    private TapPayAPI() {
        // With an empty server URL no proxy is built, so mTapPayQuery stays null and the request
        // methods below cannot be used on this instance.
        if (!TextUtils.isEmpty(getServerUrl())) {
            mTapPayQuery = retrofitBuilder().build().create(TapPayQuery.class);
        }
    }

    @Override
    protected String getServerUrl() {
        return AppConfigHolder.getInstance().getServerUrl();
    }

    @Override
    public void resetInstance() {
        // This only clears the static field. Any caller still holding the old instance keeps using
        // the old proxy.
        instance = null;
    }

    public void bindcard(TapPayBindCardBody body, ApiCallback callBack) {

        // encrypt turns the typed body into the GeneralSignBody that every TapPayQuery method
        // expects.
        final ApiObservable<TapPayBindCardResponse> response = mTapPayQuery.bindCard(encrypt(body));
        toSubscribe(response, callBack);
    }

    public void deleteCard(TapPayDeleteCardBody body, ApiCallback callBack) {

        final ApiObservable<TapPayDeleteCardResponse> response = mTapPayQuery.deleteCard(encrypt(body));
        toSubscribe(response, callBack);
    }

    public void getCardList(TapPayGetCardListBody body, ApiCallback callBack) {
        final ApiObservable<TapPayGetCardListResponse> response = mTapPayQuery.getCardList(encrypt(body));
        toSubscribe(response, callBack);
    }

    /**
     * 呼叫綁定卡付款碼 API
     */
    public void getCardPayCode(TapPayGetCardPayCodeBody body, ApiCallback callBack) {
        final ApiObservable<TapPayGetCardPayCodeResponse> response = mTapPayQuery.getCardPayCode(encrypt(body));
        toSubscribe(response, callBack);
    }

    public void getCardPayHistory(TapPayGetCardPayHistoryBody body, ApiCallback callBack) {

        final ApiObservable<TapPaytGetCardPayHistoryResponse> response = mTapPayQuery.getCardPayHistory(encrypt(body));
        toSubscribe(response, callBack);
    }

    /**
     * 查詢綁了上卡片的付款條碼是否已被付款完成
     */
    public void getPayStatus(TapPayGetPayStatusBody body, ApiCallback callBack) {
        final ApiObservable<TapPayGetPayStatusResponse> response = mTapPayQuery.getPayStatus(encrypt(body));
        toSubscribe(response, callBack);
    }

    /**
     * 呼叫綁定卡付款碼 API
     */
    public void getCardPayCode(String jsonString, ApiCallback callBack) {
        // This overload is for callers that hold the request as JSON text. Gson first builds a
        // TapPayGetCardPayCodeBody from it, and the flow is then the same as in the typed
        // overload.
        TapPayGetCardPayCodeBody body = new Gson().fromJson(jsonString, new TypeToken<TapPayGetCardPayCodeBody>() {
        }.getType());
        final ApiObservable<TapPayGetCardPayCodeResponse> response = mTapPayQuery.getCardPayCode(encrypt(body));
        toSubscribe(response, callBack);
    }
}
