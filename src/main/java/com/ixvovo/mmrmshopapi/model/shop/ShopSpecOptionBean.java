package com.ixvovo.mmrmshopapi.model.shop;

/** One option of a spec: its id and title. */
public class ShopSpecOptionBean {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
