package com.ixvovo.mmrmshopapi.model.cart;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/** A shop request body; only its type is used so far. */
public class ShopDeleteFromCartBody extends BaseParameterBody<Object> {
}
