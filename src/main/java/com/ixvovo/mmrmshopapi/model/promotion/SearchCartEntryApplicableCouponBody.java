package com.ixvovo.mmrmshopapi.model.promotion;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/** A shop request body; only its type is used so far. */
public class SearchCartEntryApplicableCouponBody extends BaseParameterBody<Object> {
}
