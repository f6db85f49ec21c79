/*
 * Holds one Retrofit service for the brand routes, built from the base API's builder when the
 * instance is made. Each call encrypts its body and subscribes the given callback to the request.
 * The single-brand lookup wraps its own ResponseCallback, which picks the asked brand out of the
 * response.
 */
package com.ixvovo.mmrmbrand.network;

import android.content.Context;
import android.text.TextUtils;

import com.ixvovo.mmrmbrand.model.backend.BrandInformationBody;
import com.ixvovo.mmrmbrand.model.backend.BrandInformationResponse;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmnetwork.model.callback.SingleInformationDataCallback;
import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;
import com.ixvovo.mmrmbase.network.MMRMBase_API;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;

import java.util.Collections;

/**
 * Singleton client for the brand endpoints. Context, server URL, debug flag and special result
 * codes come from AppConfigHolder.
 */
public class BrandAPI extends MMRMBase_API {

    /**
     * Volatile, so a thread that sees a non-null instance also sees it fully built under the
     * double-checked lock in getInstance.
     */
    private static volatile BrandAPI instance;
    private BrandService service;

    private BrandAPI() {
        // The service is built only when a server URL is configured.
        if (!TextUtils.isEmpty(getServerUrl())) {
            service = retrofitBuilder().build().create(BrandService.class);
        }
    }

    public static BrandAPI getInstance() {
        if (instance == null) {
            synchronized (BrandAPI.class) {
                if (instance == null) {
                    instance = new BrandAPI();
                }
            }
        }
        return instance;
    }

    @Override
    public void resetInstance() {
        // The next getInstance call builds a new client, which reads the server URL again.
        instance = null;
    }

    public void getBrandInformation(BrandInformationBody body, ApiCallback callback) {
        toSubscribe(service.getBrandInformation(encrypt(body)), callback);
    }

    /** Looks up one brand and hands it to the callback; a brand the server doesn't have is not handed on. */
    public void getBrandInformation(Context context, int brandId, SingleInformationDataCallback<BrandInformationBean> callback) {
        // The id goes out as a one-element list holding its decimal string, so 42 becomes ["42"].
        getBrandInformation(new BrandInformationBody(Collections.singletonList(String.valueOf(brandId))),
                new ApiCallback<>(context, new ResponseCallback<BrandInformationResponse>() {
                    @Override
                    public void onRequestSuccess(BrandInformationResponse response) {
                        for (BrandInformationBean bean : response.getData()) {
                            // Only a brand whose id equals the asked one is handed on, and the
                            // callback runs once for each match.
                            if (bean.getBrand_id() == brandId) {
                                callback.onDataLoaded(bean);
                            }
                        }
                    }

                    @Override
                    public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMsg) {
                    }

                    @Override
                    public void onRequestDone(String requestTag) {
                    }
                }));
    }

    /** Every brand, with its information. The request has no parameters. */
    public void searchBrand(ApiCallback callback) {
        toSubscribe(service.searchBrand(encrypt(new BaseParameterBody<>())), callback);
    }

    /** The same search, answered as the brand ids (SearchBrandResponse). */
    public void searchBrandIds(ApiCallback callback) {
        // Uses the same route as searchBrand; only the response type Retrofit parses into differs.
        toSubscribe(service.searchBrandIds(encrypt(new BaseParameterBody<>())), callback);
    }
}
