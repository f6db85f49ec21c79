package com.ixvovo.mmrmshopapi.model.cart;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/** A shop answer; only its type is used so far. */
public class ShopGetCartResponse extends BaseResponse<Object> {
}
