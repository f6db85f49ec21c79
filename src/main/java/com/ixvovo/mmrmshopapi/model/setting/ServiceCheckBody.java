package com.ixvovo.mmrmshopapi.model.setting;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/** A shop request body; only its type is used so far. */
public class ServiceCheckBody extends BaseParameterBody<Object> {
}
