/*
 * Pairs a date string with the list of stores that serve orders on that date.
 */
package com.ixvovo.mmrmshopapi.model.shop;

import java.util.ArrayList;
import java.util.List;

/** The stores that serve an order on one date (yyyy/MM/dd). */
public class ShopDateStorePackBean {
    private String date;
    private List<ShopStoreInformationBean> store;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * A missing list reads as a new empty list that is not kept, so adding to it does not change
     * this bean.
     */
    public List<ShopStoreInformationBean> getStore() {
        return null == store ? new ArrayList<>() : store;
    }

    public void setStore(List<ShopStoreInformationBean> store) {
        this.store = store;
    }
}
