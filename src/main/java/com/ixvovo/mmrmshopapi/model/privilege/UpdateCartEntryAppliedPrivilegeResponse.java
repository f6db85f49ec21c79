package com.ixvovo.mmrmshopapi.model.privilege;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/** A shop answer; only its type is used so far. */
public class UpdateCartEntryAppliedPrivilegeResponse extends BaseResponse<Object> {
}
