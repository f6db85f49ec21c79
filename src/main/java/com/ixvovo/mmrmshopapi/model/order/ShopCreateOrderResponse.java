package com.ixvovo.mmrmshopapi.model.order;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/** A shop answer; only its type is used so far. */
public class ShopCreateOrderResponse extends BaseResponse<Object> {
}
