package com.ixvovo.mmrmshop.model.local;

import com.ixvovo.mmrmshopapi.model.cart.ShopCartMerchandiseItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The items chosen in one combination block of a merchandise, with their specs: what the spec
 * picker hands back to the detail screen, and what a cart entry being edited starts from.
 */
public class ShopSelectedCombinationData {
    private int combinationId;
    private List<ShopCartMerchandiseItemBean> itemBeans;

    public int getCombinationId() {
        return combinationId;
    }

    public void setCombinationId(int combinationId) {
        this.combinationId = combinationId;
    }

    public List<ShopCartMerchandiseItemBean> getItemBeans() {
        return itemBeans == null ? new ArrayList<>() : itemBeans;
    }

    public void setItemBeans(List<ShopCartMerchandiseItemBean> itemBeans) {
        this.itemBeans = itemBeans;
    }
}
