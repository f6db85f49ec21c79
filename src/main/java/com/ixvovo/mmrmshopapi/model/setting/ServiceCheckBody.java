package com.ixvovo.mmrmshopapi.model.setting;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/** The shop's service check; it asks nothing. */
public class ServiceCheckBody extends BaseParameterBody<Object> {
}
