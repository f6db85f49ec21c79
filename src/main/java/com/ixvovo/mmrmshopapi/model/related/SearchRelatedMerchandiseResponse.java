package com.ixvovo.mmrmshopapi.model.related;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/** A shop answer; only its type is used so far. */
public class SearchRelatedMerchandiseResponse extends BaseResponse<Object> {
}
