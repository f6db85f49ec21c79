package com.ixvovo.mmrmshopapi.model.cart;

/**
 * The member's shop cart: its id, when the order is expected (estimated_datetime) and its setting
 * (brand, store and service type, "delivery" or "takeaway").
 */
public class ShopCartBean {
    private int cart_id;
    private String estimated_datetime;
    private SettingBean setting;

    public int getCart_id() {
        return cart_id;
    }

    public String getEstimated_datetime() {
        return estimated_datetime;
    }

    public SettingBean getSetting() {
        return null == setting ? new SettingBean() : setting;
    }

    public static class SettingBean {
        private int brand_id;
        private int store_id;
        private String type;

        public int getBrand_id() {
            return brand_id;
        }

        public int getStore_id() {
            return store_id;
        }

        public String getType() {
            return type;
        }
    }
}
