package com.ixvovo.mmrmshopapi.model.setting;

/** One service's settings of a brand; for delivery, how far (metres) a store delivers. */
public class ShopBrandServiceSettingBean {
    private int delivery_longest_distance;

    public int getDelivery_longest_distance() {
        return delivery_longest_distance;
    }
}
