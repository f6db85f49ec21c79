package com.ixvovo.mmrmshopapi.model.packaging;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/** A shop request body; only its type is used so far. */
public class GetPackagingFeeRulesBody extends BaseParameterBody<Object> {
}
