/*
 * Holds device-stored overrides for shop and wallet settings as raw strings; each getter returns
 * the stored value unchanged, so a key that was never stored comes back as null rather than empty.
 */
package com.ixvovo.mmrmbase.model.local;

/**
 * Local settings stored on the device under AppConfigHolder's local config key; an empty value
 * leaves the setting to the app's config class.
 */
public class LocalConfigBean {
    /**
     * Every value is text even where it means a number or a flag (times, intervals, retry counts,
     * enabled or hidden); converting it is left to whoever reads it.
     */
    private String shop_order_rating_features;
    private String shop_menu_list_default_view_mode;
    private String shop_order_customer_cancel_enabled;
    private String shop_order_expired_time;
    private String shop_order_outofstock_cancel_time;
    private String shop_promotional_merchandise_list_default_view_mode;
    private String shop_setting_delivery_store_hidden;
    private String shop_setting_time_interval;
    private String shop_store_list_default_view_mode;
    /**
     * Kept as text like the rest, so this retry count has to be parsed before it can be counted
     * down.
     */
    private String wallettappay_payment_password_retry_times;

    /**
     * No null-to-empty fallback here, unlike the server beans, so a missing key reaches the caller
     * as null.
     */
    public String getShop_order_rating_features() {
        return shop_order_rating_features;
    }

    public String getShop_menu_list_default_view_mode() {
        return shop_menu_list_default_view_mode;
    }

    public String getShop_order_customer_cancel_enabled() {
        return shop_order_customer_cancel_enabled;
    }

    public String getShop_order_expired_time() {
        return shop_order_expired_time;
    }

    public String getShop_order_outofstock_cancel_time() {
        return shop_order_outofstock_cancel_time;
    }

    public String getShop_promotional_merchandise_list_default_view_mode() {
        return shop_promotional_merchandise_list_default_view_mode;
    }

    public String getShop_setting_delivery_store_hidden() {
        return shop_setting_delivery_store_hidden;
    }

    public String getShop_setting_time_interval() {
        return shop_setting_time_interval;
    }

    public String getShop_store_list_default_view_mode() {
        return shop_store_list_default_view_mode;
    }

    public String getWallettappay_payment_password_retry_times() {
        return wallettappay_payment_password_retry_times;
    }
}
