package com.ixvovo.mmrmshopapi.model.shop;

import java.util.ArrayList;
import java.util.List;

/** One combination block of a merchandise: its id and the items that can be chosen in it. */
public class ShopCombinationBlock {
    private int id;
    private List<ShopItemBean> item;

    public int getId() {
        return id;
    }

    public List<ShopItemBean> getItem() {
        return item == null ? new ArrayList<>() : item;
    }
}
