package com.ixvovo.mmrmbase.provider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.ixvovo.mmrmnetwork.model.store.SearchCouponAvailableStoreResponse;

/** Store information for other modules, provided by the store module at route /store/StoreProvider. */
public interface BaseStoreProvider extends IProvider {

    /** The stores where the coupon can be used, or the failure. */
    void searchCouponAvailableStore(int couponId, CouponStoreCallback success, StoreFailureCallback failure);

    /** Drops the stores' information kept so far. */
    void clearStoreInfoCache();

    /** Drops the stores kept so far where each coupon can be used. */
    void clearCouponAvailableStoreCache();

    /** Drops the stores kept so far where each voucher can be used. */
    void clearVoucherAvailableStoreCache();

    /** Drops the stores kept so far where each privilege can be used. */
    void clearPrivilegeAvailableStoreCache();

    interface CouponStoreCallback {
        void onCouponStoresLoaded(SearchCouponAvailableStoreResponse.Results results);
    }

    interface StoreFailureCallback {
        void onFailure(boolean isNetworkError, String errorCode, String errorMessage);
    }
}
