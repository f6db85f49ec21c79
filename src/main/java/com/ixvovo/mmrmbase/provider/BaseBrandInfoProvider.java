package com.ixvovo.mmrmbase.provider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.wmaapikit.network.ResponseCallback;

import java.util.List;
import java.util.Map;

/** Brand information for other modules, provided by the brand module at route /brand/BrandInfoProvider. */
public interface BaseBrandInfoProvider extends IProvider {

    /** Looks up each brand id and hands back the brands found, by id. */
    void getBrandInformation(List<?> brandIds, BrandInfoMapCallback callback);

    /**
     * Like getBrandInformation(List, BrandInfoMapCallback), but a failed request goes to failure
     * (with ResponseCallback.onRequestFailure's arguments) instead of handing back what is known.
     */
    void getBrandInformation(List<?> brandIds, boolean isDealWithException, BrandInfoMapCallback success, BrandSearchFailure failure);

    /** Like getBrandInformation(List, BrandInfoMapCallback); isDealWithException is not used there. */
    default void getBrandInformation(List<?> brandIds, boolean isDealWithException, BrandInfoMapCallback callback) {
        getBrandInformation(brandIds, callback);
    }

    /** One brand; a brand the server doesn't have is a failure. */
    void getBrandInformation(int brandId, boolean isDealWithException, BrandInfoCallback success, BrandSearchFailure failure);

    /** Looks up one brand and hands it to the callback; a brand that is not found is not handed on. */
    default void getBrandInformation(int brandId,
                                     com.ixvovo.mmrmnetwork.model.callback.SingleInformationDataCallback<BrandInformationBean> callback) {
        getBrandInformation(java.util.Collections.singletonList(brandId), brandInfoMap -> {
            if (brandInfoMap.containsKey(brandId)) {
                callback.onDataLoaded(brandInfoMap.get(brandId));
            }
        });
    }

    /** Searches the brands, with their information; pageCount is the number of pages found. */
    void searchBrandWithInformation(android.content.Context context, boolean isDealWithException,
                                    BrandSearchSuccess success, BrandSearchFailure failure);

    /**
     * Searches the brands the app shows; the callback gets a SearchBrandResponse (the brand ids),
     * or the failure, then onRequestDone.
     */
    void searchBrand(ResponseCallback callback);

    interface BrandSearchSuccess {
        void onSuccess(List<BrandInformationBean> data, Integer pageCount);
    }

    interface BrandSearchFailure {
        void onFailure(boolean responseCode, String errorFailureTitle, String errorFailureMessage);
    }

    interface BrandInfoCallback {
        void onBrandInfoLoaded(BrandInformationBean brandInfo);
    }

    interface BrandInfoMapCallback {
        void onBrandInfoLoaded(Map<Integer, BrandInformationBean> brandInfoMap);
    }
}
