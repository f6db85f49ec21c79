package geocodeapi;

import android.text.TextUtils;

import com.ixvovo.mmrmfunctionapi.model.geocode.GeocodeBody;
import com.ixvovo.mmrmbase.network.MMRMBase_API;
import com.ixvovo.wmaapikit.network.ApiCallback;

/**
 * Singleton client for the server's geocode endpoint: an address to coordinates, or coordinates
 * (latlng) back to an address. Context, server URL, debug flag and special result codes come from
 * AppConfigHolder.
 */
public class GeocodeApi extends MMRMBase_API {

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
    public void resetInstance() {
        instance = null;
    }

    public void geocode(GeocodeBody body, ApiCallback callback) {
        toSubscribe(service.geocode(encrypt(body)), callback);
    }
}
