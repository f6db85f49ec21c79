package com.ixvovo.mmrmshopapi.model.order;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/** A shop request body; only its type is used so far. */
public class ShopCreateOrderBody extends BaseParameterBody<Object> {
}
