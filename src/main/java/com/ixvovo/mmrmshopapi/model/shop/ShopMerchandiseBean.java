package com.ixvovo.mmrmshopapi.model.shop;

/** A shop model entry; only its type is used so far. */
public class ShopMerchandiseBean {
}
