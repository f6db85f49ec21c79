package com.ixvovo.mmrmshopapi.model.cart;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/** The cart after a past order's merchandise was added to it. */
public class ShopAddToCartFromHistoricalOrderResponse extends BaseResponse<ShopCartResults> {

    @Override
    public ShopCartResults getData() {
        return null == results ? new ShopCartResults() : results;
    }
}
