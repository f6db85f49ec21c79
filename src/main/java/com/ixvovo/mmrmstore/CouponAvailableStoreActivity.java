package com.ixvovo.mmrmstore;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.ixvovo.mmrmnetwork.model.store.SearchCouponAvailableStoreBody;

/**
 * The stores where a coupon ("coupon_applicable_store_coupon_id") can be used: the voucher's store
 * list, its layout and rows, asking for the coupon's stores instead.
 */
@Route(path = "/store/CouponAvailableStoreActivity")
public class CouponAvailableStoreActivity extends VoucherAvailableStoreActivity
{
    @Override
    protected void requestVoucherStores()
    {
        int couponId = getIntent().getIntExtra("coupon_applicable_store_coupon_id", 0);
        // With the search drawer's choice (brand and area), that choice goes with the coupon id.
        SearchCouponAvailableStoreBody.Params params = searchParams == null ? new SearchCouponAvailableStoreBody.Params(couponId)
                : new Gson().fromJson(new Gson().toJson(searchParams), SearchCouponAvailableStoreBody.Params.class);
        params.setCoupon_id(couponId);
        storeInfoGetter.searchCouponAvailableStore(params, "summary");
    }
}
