package geocodeapi;

import android.content.Context;
import android.text.TextUtils;

import com.ixvovo.mmrmfunctionapi.model.geocode.GeocodeBody;
import com.ixvovo.mmrmnetwork.network.Base_API;
import com.ixvovo.wmaapikit.network.ApiCallback;

import config.AppConfigHolder;

/**
 * Singleton client for the server's geocode endpoint: an address to coordinates, or coordinates
 * (latlng) back to an address. Context, server URL, debug flag and special result codes come from
 * AppConfigHolder.
 */
public class GeocodeApi extends Base_API {

    private static volatile GeocodeApi instance;
    private GeocodeService service;

    private GeocodeApi() {
        if (!TextUtils.isEmpty(getServerUrl())) {
            service = retrofitBuilder().build().create(GeocodeService.class);
        }
    }

    public static GeocodeApi getInstance() {
        if (instance == null) {
            synchronized (GeocodeApi.class) {
                if (instance == null) {
                    instance = new GeocodeApi();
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

    public void geocode(GeocodeBody body, ApiCallback callback) {
        toSubscribe(service.geocode(encrypt(body)), callback);
    }
}
