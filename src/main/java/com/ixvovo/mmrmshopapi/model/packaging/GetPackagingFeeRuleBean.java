package com.ixvovo.mmrmshopapi.model.packaging;

/** A shop model entry; only its type is used so far. */
public class GetPackagingFeeRuleBean {
}
