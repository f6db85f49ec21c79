package com.ixvovo.mmrmshopapi.model.setting;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/** A shop answer; only its type is used so far. */
public class ServiceCheckResponse extends BaseResponse<Object> {
}
