/*
 * Describes a cart entry's merchandise as an id plus a list of combination blocks, each block
 * holding chosen items whose specs hold option ids. It is filled through setters, e.g. to go into
 * an edit of a cart entry.
 */
package com.ixvovo.mmrmshopapi.model.cart;

/** A shop model entry; only its type is used so far. */
public class ShopCartMerchandiseBean {
    private int id;
    private java.util.List<ShopCartMerchandiseCombinationBlockBean> item_combination;

    public int getId() {
        return id;
    }

    public java.util.List<ShopCartMerchandiseCombinationBlockBean> getItem_combination() {
        // A missing list comes back as a new empty list on each call, so items added to that
        // result are not kept; use setItem_combination to store a list.
        return item_combination == null ? new java.util.ArrayList<>() : item_combination;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setItem_combination(java.util.List<ShopCartMerchandiseCombinationBlockBean> item_combination) {
        this.item_combination = item_combination;
    }
}
