package com.ixvovo.mmrmshopapi.model.shop;

/** A store's opening period of a day, HH:mm to HH:mm. */
public class ShopTimePeriod {
    private String begin_time;
    private String end_time;

    public String getBegin_time() {
        return begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }
}
