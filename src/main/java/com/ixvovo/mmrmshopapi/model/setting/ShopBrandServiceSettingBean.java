/*
 * Holds one service's settings for a brand as the server sends them: whether it is enabled and a
 * note for each state, packaging fee switches, a prompt message, the longest delivery distance,
 * and distance bands for shipping fees and delivery times. The note and list getters fill in empty
 * values when a field is absent.
 */
package com.ixvovo.mmrmshopapi.model.setting;

/** One service's settings of a brand; for delivery, how far (metres) a store delivers. */
public class ShopBrandServiceSettingBean {
    private java.util.List<ShopDeliveryDistanceOfShippingFeeBean> delivery_distance_of_shipping_fees;
    private String prompt_message;
    private boolean is_open_packaging_fee;
    private boolean is_packaging_fee_charged_by_default;

    public java.util.List<ShopDeliveryDistanceOfShippingFeeBean> getDelivery_distance_of_shipping_fees() {
        // A missing list gives a new empty list on every call that is not stored, so additions to
        // it do not stick.
        return delivery_distance_of_shipping_fees == null ? new java.util.ArrayList<>() : delivery_distance_of_shipping_fees;
    }

    /**
     * May return null, unlike the notes below, which fall back to an empty string.
     */
    public String getPrompt_message() {
        return prompt_message;
    }

    public boolean isIs_open_packaging_fee() {
        return is_open_packaging_fee;
    }

    public boolean isIs_packaging_fee_charged_by_default() {
        return is_packaging_fee_charged_by_default;
    }

    private int delivery_longest_distance;
    private boolean is_enabled;
    private String enable_note;
    private String disable_note;
    private java.util.List<ShopDeliveryTimeBean> delivery_times;

    public boolean isIs_enabled() {
        return is_enabled;
    }

    public String getEnable_note() {
        return null == enable_note ? "" : enable_note;
    }

    public String getDisable_note() {
        return null == disable_note ? "" : disable_note;
    }

    public java.util.List<ShopDeliveryTimeBean> getDelivery_times() {
        return null == delivery_times ? new java.util.ArrayList<>() : delivery_times;
    }

    public int getDelivery_longest_distance() {
        return delivery_longest_distance;
    }
}
