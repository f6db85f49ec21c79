package com.ixvovo.mmrmshopapi.model.order;

import java.util.ArrayList;
import java.util.List;

/** An item chosen for an order entry, with its chosen specs. */
public class ShopOrderMerchandiseItemBean {
    private String title;
    private List<ShopOrderMerchandiseSpecBean> spec;

    public String getTitle() {
        return title == null ? "" : title;
    }

    public List<ShopOrderMerchandiseSpecBean> getSpec() {
        return spec == null ? new ArrayList<>() : spec;
    }
}
