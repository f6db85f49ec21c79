package com.ixvovo.mmrmshopapi.model.cart;

import java.util.ArrayList;
import java.util.List;

/** One item chosen in a cart entry's combination block, with the spec options picked for it. */
public class ShopCartMerchandiseItemBean {
    private int id;
    private List<ShopCartMerchandiseSpecBean> spec;

    public int getId() {
        return id;
    }

    public List<ShopCartMerchandiseSpecBean> getSpec() {
        return spec == null ? new ArrayList<>() : spec;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSpec(List<ShopCartMerchandiseSpecBean> spec) {
        this.spec = spec;
    }
}
