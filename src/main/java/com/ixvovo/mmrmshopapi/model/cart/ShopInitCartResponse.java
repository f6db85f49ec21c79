package com.ixvovo.mmrmshopapi.model.cart;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/** The answer of setting up a cart: the new cart. */
public class ShopInitCartResponse extends BaseResponse<ShopCartBean> {

    @Override
    public ShopCartBean getData() {
        return results;
    }
}
