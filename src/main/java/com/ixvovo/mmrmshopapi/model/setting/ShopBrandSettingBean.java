/*
 * Holds one brand's shop settings: subtotal limits kept as strings and read as int through
 * PriceUtil.parsePrice, checkout remark fields, preparing time, content text, and a nested
 * ServiceBean with the delivery and takeaway settings. Object and list getters substitute new
 * empty instances when the server leaves a field out.
 */
package com.ixvovo.mmrmshopapi.model.setting;

/** A brand's shop settings: its id and the settings of its delivery and takeaway services. */
public class ShopBrandSettingBean {
    private String restricted_min_subtotal;
    private String restricted_max_subtotal;
    private java.util.List<com.ixvovo.mmrmnetwork.model.KeyValueBean> remark;

    /**
     * Parses the stored string on every call instead of caching it, so the result is whatever
     * PriceUtil.parsePrice gives for that text.
     */
    public int getIntRestrictedMinSubtotal() {
        return util.PriceUtil.parsePrice(restricted_min_subtotal);
    }

    public int getIntRestrictedMaxSubtotal() {
        return util.PriceUtil.parsePrice(restricted_max_subtotal);
    }

    /** The remark fields the checkout asks for: key is the title, value the hint. */
    public java.util.List<com.ixvovo.mmrmnetwork.model.KeyValueBean> getRemark() {
        return remark == null ? new java.util.ArrayList<>() : remark;
    }

    private int brand_id;
    private int brand_preparing_time;
    private String content;

    public int getBrand_preparing_time() {
        return brand_preparing_time;
    }

    public String getContent() {
        return null == content ? "" : content;
    }
    private ServiceBean service;

    public int getBrand_id() {
        return brand_id;
    }

    public ServiceBean getService() {
        return null == service ? new ServiceBean() : service;
    }

    public static class ServiceBean {
        private ShopBrandServiceSettingBean delivery;
        private ShopBrandServiceSettingBean takeaway;

        /**
         * An absent service becomes a new ShopBrandServiceSettingBean whose is_enabled is false
         * and whose lists are empty.
         */
        public ShopBrandServiceSettingBean getDelivery() {
            return null == delivery ? new ShopBrandServiceSettingBean() : delivery;
        }

        public ShopBrandServiceSettingBean getTakeaway() {
            return null == takeaway ? new ShopBrandServiceSettingBean() : takeaway;
        }
    }
}
