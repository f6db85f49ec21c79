package com.ixvovo.mmrmshopapi.model.cart;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/** The answer of a request that deletes an entry: the cart as it is now. */
public class ShopDeleteFromCartResponse extends BaseResponse<ShopCartResults> {

    @Override
    public ShopCartResults getData() {
        return null == results ? new ShopCartResults() : results;
    }
}
