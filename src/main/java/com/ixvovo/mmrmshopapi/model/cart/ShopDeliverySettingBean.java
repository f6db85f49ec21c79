package com.ixvovo.mmrmshopapi.model.cart;

/** A shop model entry; only its type is used so far. */
public class ShopDeliverySettingBean {
}
