package com.ixvovo.mmrmshopapi.model.shop;

/** A store in a date's store pack: its id and whether it takes orders ("available") then. */
public class ShopStoreInformationBean {
    private int store_id;
    private String current_status;

    public int getStore_id() {
        return store_id;
    }

    public String getCurrent_status() {
        return current_status;
    }
}
