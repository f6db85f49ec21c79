package com.ixvovo.mmrmshopapi.model.search;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/** A shop answer; only its type is used so far. */
public class SearchMerchandiseResponse extends BaseResponse<Object> {
}
