package com.ixvovo.mmrmshopapi.model.cart;

/** The results of a cart change or read: the cart as it is now. */
public class ShopCartResults {
    private ShopCartBean shop_cart;

    public ShopCartBean getShop_cart() {
        return null == shop_cart ? new ShopCartBean() : shop_cart;
    }
}
