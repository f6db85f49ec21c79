package com.ixvovo.mmrmshopapi.model.cart;

/** A merchandise the server removed from a cart, by name. */
public class ShopRemoveMerchandisesBean {
    private String name;

    public String getName() {
        return name == null ? "" : name;
    }
}
