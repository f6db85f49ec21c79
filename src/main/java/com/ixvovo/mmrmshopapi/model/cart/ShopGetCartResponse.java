package com.ixvovo.mmrmshopapi.model.cart;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/** The answer of a request that reads the member's cart: the cart as it is now. */
public class ShopGetCartResponse extends BaseResponse<ShopCartResults> {

    @Override
    public ShopCartResults getData() {
        return null == results ? new ShopCartResults() : results;
    }
}
