package com.ixvovo.mmrmshopapi.model.shop;

/** A store in a date's store pack: its id and whether it takes orders ("available") then. */
public class ShopStoreInformationBean {
    private int store_id;
    private String current_status;
    private int busy_extra_time;
    private java.util.List<ShopTimePeriod> available_time_period;

    public int getBusy_extra_time() {
        return busy_extra_time;
    }

    public java.util.List<ShopTimePeriod> getAvailable_time_period() {
        return null == available_time_period ? new java.util.ArrayList<>() : available_time_period;
    }

    public int getStore_id() {
        return store_id;
    }

    public String getCurrent_status() {
        return current_status;
    }
}
