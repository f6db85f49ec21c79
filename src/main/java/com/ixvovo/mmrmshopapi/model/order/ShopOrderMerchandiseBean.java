package com.ixvovo.mmrmshopapi.model.order;

import java.util.ArrayList;
import java.util.List;

/** The merchandise of an order entry: its title, type ("single" or a set) and its items. */
public class ShopOrderMerchandiseBean {
    private String title;
    private String type;
    private List<ShopOrderMerchandiseCombinationBlockBean> item_combination;

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public List<ShopOrderMerchandiseCombinationBlockBean> getItem_combination() {
        return item_combination == null ? new ArrayList<>() : item_combination;
    }
}
