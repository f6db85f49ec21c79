package com.ixvovo.mmrmstore;

import com.alibaba.android.arouter.facade.annotation.Route;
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
        storeInfoGetter.searchCouponAvailableStore(new SearchCouponAvailableStoreBody.Params(couponId), "summary");
    }
}
