package com.ixvovo.mmrmshopapi.model.cart;

/**
 * The member's shop cart: its id, when the order is expected (estimated_datetime) and its setting
 * (brand, store and service type, "delivery" or "takeaway").
 */
public class ShopCartBean {
    private java.util.List<ShopCartMerchandisePackBean> entries;
    private String subtotal;
    private String shipping_fee;

    public java.util.List<ShopCartMerchandisePackBean> getEntries() {
        return entries == null ? new java.util.ArrayList<>() : entries;
    }

    /** The subtotal as a number; 0 when missing or not a number. */
    public int getIntSubtotal() {
        return util.PriceUtil.parsePrice(subtotal);
    }

    /** The shipping fee as a number; 0 when missing or not a number. */
    public int getIntShippingFee() {
        return util.PriceUtil.parsePrice(shipping_fee);
    }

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
        private com.ixvovo.mmrmshopapi.model.shop.DeliverySettingBean delivery_setting;

        public com.ixvovo.mmrmshopapi.model.shop.DeliverySettingBean getDelivery_setting() {
            return delivery_setting == null ? new com.ixvovo.mmrmshopapi.model.shop.DeliverySettingBean() : delivery_setting;
        }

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
