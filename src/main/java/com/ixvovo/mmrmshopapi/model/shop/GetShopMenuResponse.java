package com.ixvovo.mmrmshopapi.model.shop;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/** A shop answer; only its type is used so far. */
public class GetShopMenuResponse extends BaseResponse<Object> {
}
