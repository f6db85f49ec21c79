/*
 * Lets other modules find the stores where a coupon can be used, and lets them drop the module's
 * cached store data. Call init first: the stored context goes into each ApiCallback, so a search
 * made before init passes null. A successful coupon search caches the result under the coupon id
 * as a string, then hands it to the success callback. A failure goes only to the failure callback.
 */
package com.ixvovo.mmrmstore.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.provider.BaseStoreProvider;
import com.ixvovo.mmrmnetwork.model.store.SearchCouponAvailableStoreBody;
import com.ixvovo.mmrmnetwork.model.store.SearchCouponAvailableStoreResponse;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;

import api.ShopInfoApi;
import storeapi.CouponInfoCache;
import storeapi.VoucherInfoCache;
import storeclient.StoreApiClient;

/** The store module's store information for other modules: where a coupon can be used. */
@Route(path = "/store/StoreProvider")
public class StoreProvider implements BaseStoreProvider {
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void searchCouponAvailableStore(int couponId, CouponStoreCallback success, StoreFailureCallback failure) {
        SearchCouponAvailableStoreBody body = new SearchCouponAvailableStoreBody(new SearchCouponAvailableStoreBody.Params(couponId));
        StoreApiClient.getInstance().searchCouponAvailableStore(body, new ApiCallback(context,
                new ResponseCallback<SearchCouponAvailableStoreResponse>() {
                    @Override
                    public void onRequestSuccess(SearchCouponAvailableStoreResponse response) {
                        // The cache is filled before the caller hears of the result, so a lookup
                        // made from the callback finds it. Coupon 42 is stored under the key "42".
                        CouponInfoCache.getInstance().put(String.valueOf(couponId), response.getData());
                        success.onCouponStoresLoaded(response.getData());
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
    public void clearStoreInfoCache() {
        // Clears only the shop info API's cache. The coupon and voucher caches have their own
        // clear methods.
        ShopInfoApi.getInstance().clearCache();
    }

    @Override
    public void clearCouponAvailableStoreCache() {
        CouponInfoCache.getInstance().clear();
    }

    @Override
    public void clearVoucherAvailableStoreCache() {
        VoucherInfoCache.getInstance().clear();
    }

    /** The privilege searches (StoreInfoGetter) keep no stores: nothing to drop. */
    @Override
    public void clearPrivilegeAvailableStoreCache() {
    }
}
