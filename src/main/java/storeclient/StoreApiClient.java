/*
 * Builds one shared client lazily through getInstance. Its constructor creates the Retrofit
 * StoreService only when getServerUrl() is non-empty. Each request method wraps its body with
 * encrypt() and hands the service's Observable and the callback to toSubscribe. The context, debug
 * flag and special-code handler are read from ApiInitializer's static fields on each call, so
 * ApiInitializer.init must run before the client is used.
 */
package storeclient;

import android.content.Context;
import android.text.TextUtils;

import com.ixvovo.mmrmnetwork.model.store.SearchCouponAvailableStoreBody;
import com.ixvovo.mmrmnetwork.model.store.SearchPrivilegeAvailableStoreBody;
import com.ixvovo.mmrmnetwork.model.store.SearchStoreBody;
import com.ixvovo.mmrmnetwork.model.store.SearchVoucherAvailableStoreBody;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationBody;
import com.ixvovo.mmrmbase.network.MMRMBase_API;
import com.ixvovo.wmaapikit.network.ApiCallback;

import storeapi.ApiInitializer;

/**
 * Singleton client for the store endpoints (search, information, available stores). Context, debug
 * flag and special result codes come from the store API's settings (ApiInitializer), the server URL
 * from AppConfigHolder.
 */
public class StoreApiClient extends MMRMBase_API {

    /**
     * Volatile so that a thread which skips the lock in getInstance sees a fully built client.
     */
    private static volatile StoreApiClient instance;
    private StoreService service;

    private StoreApiClient() {
        // If the URL is empty here, service stays null, so requests need a client built after the
        // URL is set; resetInstance lets the next getInstance build a new one.
        if (!TextUtils.isEmpty(getServerUrl())) {
            service = retrofitBuilder().build().create(StoreService.class);
        }
    }

    public static StoreApiClient getInstance() {
        if (instance == null) {
            synchronized (StoreApiClient.class) {
                // Checked again under the lock, because two threads that both saw null would
                // otherwise each build a client.
                if (instance == null) {
                    instance = new StoreApiClient();
                }
            }
        }
        return instance;
    }

    @Override
    protected Context getContext() {
        return ApiInitializer.getContext();
    }

    @Override
    protected boolean isDebug() {
        return ApiInitializer.isDebug();
    }

    @Override
    protected void handleResponseCode(String rmCode, String rmMsgContent) {
        ApiInitializer.getResponseCodeHandler().onHandleSpecialRC(rmCode, rmMsgContent);
    }

    @Override
    public void resetInstance() {
        instance = null;
    }

    public void searchStore(SearchStoreBody body, ApiCallback callback) {
        toSubscribe(service.searchStore(encrypt(body)), callback);
    }

    public void getStoreInformation(StoreInformationBody body, ApiCallback callback) {
        toSubscribe(service.getStoreInformation(encrypt(body)), callback);
    }

    public void searchCouponAvailableStore(SearchCouponAvailableStoreBody body, ApiCallback callback) {
        toSubscribe(service.searchCouponAvailableStore(encrypt(body)), callback);
    }

    public void searchVoucherAvailableStore(SearchVoucherAvailableStoreBody body, ApiCallback callback) {
        toSubscribe(service.searchVoucherAvailableStore(encrypt(body)), callback);
    }

    public void searchPrivilegeAvailableStore(SearchPrivilegeAvailableStoreBody body, ApiCallback callback) {
        toSubscribe(service.searchPrivilegeAvailableStore(encrypt(body)), callback);
    }
}
