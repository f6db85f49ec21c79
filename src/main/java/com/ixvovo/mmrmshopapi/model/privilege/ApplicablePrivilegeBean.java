package com.ixvovo.mmrmshopapi.model.privilege;

/** A shop model entry; only its type is used so far. */
public class ApplicablePrivilegeBean {
}
