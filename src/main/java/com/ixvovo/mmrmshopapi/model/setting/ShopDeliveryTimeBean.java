package com.ixvovo.mmrmshopapi.model.setting;

/** The delivery time (minutes) for distances above the lower and up to the upper limit (metres). */
public class ShopDeliveryTimeBean {
    private int delivery_lower_limit;
    private int delivery_upper_limit;
    private int delivery_time;

    public int getDelivery_lower_limit() {
        return delivery_lower_limit;
    }

    public int getDelivery_upper_limit() {
        return delivery_upper_limit;
    }

    public int getDelivery_time() {
        return delivery_time;
    }
}
