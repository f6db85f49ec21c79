package com.ixvovo.mmrmshopapi.model.privilege;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/** A shop request body; only its type is used so far. */
public class UpdateCartEntryAppliedPrivilegeBody extends BaseParameterBody<Object> {
}
