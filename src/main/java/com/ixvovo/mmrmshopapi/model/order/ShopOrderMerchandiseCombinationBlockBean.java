package com.ixvovo.mmrmshopapi.model.order;

import java.util.ArrayList;
import java.util.List;

/** One block of a merchandise's combination: the items chosen in it. */
public class ShopOrderMerchandiseCombinationBlockBean {
    private List<ShopOrderMerchandiseItemBean> item;

    public List<ShopOrderMerchandiseItemBean> getItem() {
        return item == null ? new ArrayList<>() : item;
    }
}
