package com.ixvovo.mmrmshopapi.model.cart;

/** The results of a cart change or read: the cart as it is now. */
public class ShopCartResults {
    private java.util.List<ShopRemoveMerchandisesBean> remove_merchandises;

    /** Merchandise the server took out of the cart (sold out or gone), named for the member. */
    public java.util.List<ShopRemoveMerchandisesBean> getRemove_merchandises() {
        return remove_merchandises == null ? new java.util.ArrayList<>() : remove_merchandises;
    }

    private ShopCartBean shop_cart;

    public ShopCartBean getShop_cart() {
        return null == shop_cart ? new ShopCartBean() : shop_cart;
    }
}
