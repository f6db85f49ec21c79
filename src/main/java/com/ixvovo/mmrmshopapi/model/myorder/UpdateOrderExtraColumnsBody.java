package com.ixvovo.mmrmshopapi.model.myorder;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/** A shop request body; only its type is used so far. */
public class UpdateOrderExtraColumnsBody extends BaseParameterBody<Object> {
}
