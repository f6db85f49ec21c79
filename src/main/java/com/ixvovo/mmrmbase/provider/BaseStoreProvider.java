package com.ixvovo.mmrmbase.provider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.ixvovo.mmrmnetwork.model.store.SearchCouponAvailableStoreResponse;

/** Store information for other modules, provided by the store module at route /store/StoreProvider. */
public interface BaseStoreProvider extends IProvider {

    /** The stores where the coupon can be used, or the failure. */
    void searchCouponAvailableStore(int couponId, CouponStoreCallback success, StoreFailureCallback failure);

    interface CouponStoreCallback {
        void onCouponStoresLoaded(SearchCouponAvailableStoreResponse.Results results);
    }

    interface StoreFailureCallback {
        void onFailure(boolean isNetworkError, String errorCode, String errorMessage);
    }
}
