/*
 * Builds a process-wide client for the level endpoint. The hooks inherited from Base_API are
 * answered from AppConfig, and the Retrofit LevelService is created once in the private
 * constructor. requestLevelInformation passes a body through encrypt and hands the resulting
 * observable, together with the callback, to toSubscribe.
 */
package app.levelapi;

import android.content.Context;
import android.text.TextUtils;

import com.ixvovo.mmrmlevelapi.model.backend.LevelInformationBody;
import com.ixvovo.mmrmlevelapi.model.backend.LevelInformationResponse;
import com.ixvovo.mmrmnetwork.network.Base_API;
import com.ixvovo.wmaapikit.network.ApiCallback;

import levelconfig.AppConfig;
import reactive.ApiObservable;

public class LevelApi extends Base_API {

    /**
     * Marked volatile so the double-checked locking in getInstance sees a fully built instance.
     * resetInstance clears it.
     */
    private static volatile LevelApi instance = null;
    private LevelService service;

    private LevelApi() {
        // The service is created only when AppConfig yields a non-empty server URL; otherwise it
        // stays null.
        if (!TextUtils.isEmpty(getServerUrl())) {
            service = retrofitBuilder().build().create(LevelService.class);
        }
    }

    public static LevelApi getInstance() {
        if (instance == null) {
            synchronized (LevelApi.class) {
                if (instance == null) {
                    instance = new LevelApi();
                }
            }
        }
        return instance;
    }

    @Override
    protected Context getContext() {
        return AppConfig.getContext();
    }

    @Override
    protected String getNetworkReflectClassName() {
        return AppConfig.getNetworkReflectClassName();
    }

    @Override
    protected String getServerUrl() {
        return AppConfig.getServerUrl();
    }

    @Override
    protected boolean isDebug() {
        return AppConfig.isDebug();
    }

    @Override
    protected void handleResponseCode(String responseCode, String errorMessage) {
        if (AppConfig.getResponseCodeHandler() != null) {
            AppConfig.getResponseCodeHandler().onHandleSpecialRC(responseCode, errorMessage);
        }
    }

    @Override
    public void resetInstance() {
        // The next getInstance call constructs a new client, which reads the server URL and the
        // other AppConfig values again.
        LevelApi.instance = null;
    }

    public void requestLevelInformation(LevelInformationBody body, ApiCallback callback) {
        ApiObservable<LevelInformationResponse> observable = service.fetchLevelInformation(encrypt(body));
        toSubscribe(observable, callback);
    }

}
