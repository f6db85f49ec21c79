package app.api;

import android.content.Context;
import android.text.TextUtils;

import com.ixvovo.mmrmnetwork.network.Base_API;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.pelmelia.app.model.backend.CalneZoBody;

import config.AppConfigHolder;

/**
 * Singleton client for the point calls that go, encrypted, through the server's relay to the
 * point merchant's system (the point transfer). Context, server URL, debug flag and special
 * result codes come from AppConfigHolder.
 */
public class PointApi extends Base_API {

    private static volatile PointApi instance;
    private PointService service;

    private PointApi() {
        if (!TextUtils.isEmpty(getServerUrl())) {
            service = retrofitBuilder().build().create(PointService.class);
        }
    }

    public static PointApi getInstance() {
        if (instance == null) {
            synchronized (PointApi.class) {
                if (instance == null) {
                    instance = new PointApi();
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

    /** Gives points of the signed-in member to the member the body's recipient mobile names. */
    public void calneZo(CalneZoBody body, ApiCallback callback) {
        toSubscribe(service.calneZo(encrypt(body)), callback);
    }
}
