/*
 * Keeps a map from brand id to brand information and answers lookups from it. It asks the server,
 * through BrandAPI, only for the ids the map lacks and stores every brand a response carries. The
 * id lookups share one path: turn the ids into numbers, find which are missing, fetch those, then
 * build the answer from the map with found. Searches also fill the map. init must supply the
 * context before a request, because the id lookups and searchBrand build their ApiCallback with
 * it.
 */
package com.ixvovo.mmrmbrand.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.provider.BaseBrandInfoProvider;
import com.ixvovo.mmrmbrand.model.backend.BrandInformationBody;
import com.ixvovo.mmrmbrand.model.backend.BrandInformationResponse;
import com.ixvovo.mmrmbrand.network.BrandAPI;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * The brand module's brand information for the other modules: brands are asked from the server by
 * id and kept in memory, so each brand is fetched once. Callers may hand in ids as numbers or
 * strings; the map handed back is keyed by the id as a number.
 */
@Route(path = "/brand/BrandInfoProvider")
public class BrandInfoProvider implements BaseBrandInfoProvider {

    /**
     * Shared by request callbacks and lookups; every read and write holds its lock.
     */
    private final Map<Integer, BrandInformationBean> brands = new HashMap<>();
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void getBrandInformation(List<?> brandIds, BrandInfoMapCallback callback) {
        // Duplicates are dropped after conversion, so [3, "3", 7] becomes [3, 7]. An id whose text
        // isn't a whole number throws NumberFormatException.
        List<Integer> ids = new ArrayList<>();
        for (Object id : brandIds) {
            if (!ids.contains(Integer.valueOf(String.valueOf(id)))) {
                ids.add(Integer.valueOf(String.valueOf(id)));
            }
        }
        List<String> missing = new ArrayList<>();
        synchronized (brands) {
            for (Integer id : ids) {
                if (!brands.containsKey(id)) {
                    missing.add(String.valueOf(id));
                }
            }
        }
        // When everything is cached, the callback runs at once, before this method returns, and no
        // request is made.
        if (missing.isEmpty()) {
            callback.onBrandInfoLoaded(found(ids));
            return;
        }
        BrandAPI.getInstance().getBrandInformation(new BrandInformationBody(missing), new ApiCallback<>(context, new ResponseCallback<BrandInformationResponse>() {
            @Override
            public void onRequestSuccess(BrandInformationResponse response) {
                synchronized (brands) {
                    for (BrandInformationBean bean : response.getData()) {
                        // Stores every brand in the response, including ones that were not asked
                        // for.
                        brands.put(bean.getBrand_id(), bean);
                    }
                }
                callback.onBrandInfoLoaded(found(ids));
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMsg) {
                Timber.d("brand information: %s", errorMsg);
                // On failure the callback still gets the brands already cached, so a caller may
                // receive a map that lacks some or all of its ids.
                callback.onBrandInfoLoaded(found(ids));
            }

            @Override
            public void onRequestDone(String requestTag) {
            }
        }));
    }

    @Override
    public void getBrandInformation(List<?> brandIds, boolean isDealWithException, BrandInfoMapCallback success,
                                    BrandSearchFailure failure) {
        // The same check without removing duplicates, so a repeated missing id is asked for more
        // than once in one body.
        List<String> missing = new ArrayList<>();
        synchronized (brands) {
            for (Object id : brandIds) {
                if (!brands.containsKey(Integer.valueOf(String.valueOf(id)))) {
                    missing.add(String.valueOf(id));
                }
            }
        }
        if (missing.isEmpty()) {
            // When all ids are cached, the two-argument lookup answers at once from the map.
            getBrandInformation(brandIds, success);
            return;
        }
        BrandAPI.getInstance().getBrandInformation(new BrandInformationBody(missing), new ApiCallback<>(context, new ResponseCallback<BrandInformationResponse>() {
            @Override
            public void onRequestSuccess(BrandInformationResponse response) {
                synchronized (brands) {
                    for (BrandInformationBean bean : response.getData()) {
                        brands.put(bean.getBrand_id(), bean);
                    }
                }
                // The two-argument lookup builds the answer. If the server left out an id, that
                // lookup asks for it once more and then hands success a map without it.
                getBrandInformation(brandIds, success);
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMsg) {
                failure.onFailure(isNetworkError, errorCode, errorMsg);
            }

            @Override
            public void onRequestDone(String requestTag) {
            }
        }));
    }

    @Override
    public void getBrandInformation(int brandId, boolean isDealWithException, BrandInfoCallback success,
                                    BrandSearchFailure failure) {
        // The id is boxed to an Integer, which matches the map's keys. Example: if 7 is found it
        // goes to success; if 7 is absent, failure gets isNetworkError false and code NOT_FOUND.
        getBrandInformation(java.util.Collections.singletonList(brandId), isDealWithException, map -> {
            if (map.containsKey(brandId)) {
                success.onBrandInfoLoaded(map.get(brandId));
            } else {
                failure.onFailure(false, "NOT_FOUND", "brand " + brandId);
            }
        }, failure);
    }

    /**
     * Every brand the server has, in its order; the brands are kept for later lookups. Failures go
     * to the failure callback with the arguments of ResponseCallback.onRequestFailure, whatever
     * isDealWithException says.
     */
    @Override
    public void searchBrandWithInformation(Context context, boolean isDealWithException,
                                           BrandSearchSuccess success, BrandSearchFailure failure) {
        BrandAPI.getInstance().searchBrand(new ApiCallback<>(context, new ResponseCallback<BrandInformationResponse>() {
            @Override
            public void onRequestSuccess(BrandInformationResponse response) {
                // Fills the cache so later id lookups need no request.
                synchronized (brands) {
                    for (BrandInformationBean bean : response.getData()) {
                        brands.put(bean.getBrand_id(), bean);
                    }
                }
                success.onSuccess(response.getData(), response.getPage_count());
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMsg) {
                failure.onFailure(isNetworkError, errorCode, errorMsg);
            }

            @Override
            public void onRequestDone(String requestTag) {
            }
        }));
    }

    /** The brand ids the server has; the callback gets a SearchBrandResponse. */
    @Override
    public void searchBrand(ResponseCallback callback) {
        // Uses the context from init, not one from the caller.
        BrandAPI.getInstance().searchBrandIds(new ApiCallback<>(context, callback));
    }

    private Map<Integer, BrandInformationBean> found(List<Integer> ids) {
        // Keeps the order of ids and leaves out ids not in the cache, so an empty map means
        // nothing was found.
        Map<Integer, BrandInformationBean> map = new LinkedHashMap<>();
        synchronized (brands) {
            for (Integer id : ids) {
                if (brands.containsKey(id)) {
                    map.put(id, brands.get(id));
                }
            }
        }
        return map;
    }
}
