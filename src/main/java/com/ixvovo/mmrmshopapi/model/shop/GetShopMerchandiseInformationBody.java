package com.ixvovo.mmrmshopapi.model.shop;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/** A shop request body; only its type is used so far. */
public class GetShopMerchandiseInformationBody extends BaseParameterBody<Object> {
}
