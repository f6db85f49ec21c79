package com.ixvovo.mmrmshopapi.model.setting;

import util.PriceUtil;

/**
 * One distance band of delivery, (lower, upper] in metres: the least subtotal delivered and the
 * subtotal from which shipping is free.
 */
public class ShopDeliveryDistanceOfShippingFeeBean {
    private int delivery_lower_limit;
    private int delivery_upper_limit;
    private String delivery_min_subtotal;
    private String shipping_free_min_subtotal;

    public int getDelivery_lower_limit() {
        return delivery_lower_limit;
    }

    public int getDelivery_upper_limit() {
        return delivery_upper_limit;
    }

    public int getIntDelivery_min_subtotal() {
        return PriceUtil.parsePrice(delivery_min_subtotal);
    }

    public int getIntShipping_free_min_subtotal() {
        return PriceUtil.parsePrice(shipping_free_min_subtotal);
    }
}
