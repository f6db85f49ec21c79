package com.ixvovo.mmrmshopapi.model.cart;

import java.util.ArrayList;
import java.util.List;

/** One combination block of a cart entry's merchandise: the block's id and the items chosen in it. */
public class ShopCartMerchandiseCombinationBlockBean {
    private int id;
    private List<ShopCartMerchandiseItemBean> item;

    public int getId() {
        return id;
    }

    public List<ShopCartMerchandiseItemBean> getItem() {
        return item == null ? new ArrayList<>() : item;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setItem(List<ShopCartMerchandiseItemBean> item) {
        this.item = item;
    }
}
