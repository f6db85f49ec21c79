package com.ixvovo.mmrmshopapi.model.search;

import com.ixvovo.mmrmshopapi.model.shop.GetShopMerchandiseInformationResponse;

/** The merchandise matching a search, in the shape of the merchandise information answer. */
public class SearchMerchandiseResponse extends GetShopMerchandiseInformationResponse {
}
