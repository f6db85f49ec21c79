package com.ixvovo.mmrmshopapi.model.order;

/** A merchandise of the cart that has fewer left than ordered: its name and what is left. */
public class UnderstockMerchandiseBean {
    private String name;
    private int merchandise_inventory;

    public String getName() {
        return name == null ? "" : name;
    }

    public int getMerchandise_inventory() {
        return merchandise_inventory;
    }
}
