package com.ixvovo.mmrmshopapi.model.shop;

import java.util.ArrayList;
import java.util.List;

/** One spec of an item (size, ice, ...) and its options. */
public class ShopSpecBean {
    private int id;
    private String title;
    private List<ShopSpecOptionBean> option;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<ShopSpecOptionBean> getOption() {
        return option == null ? new ArrayList<>() : option;
    }
}
