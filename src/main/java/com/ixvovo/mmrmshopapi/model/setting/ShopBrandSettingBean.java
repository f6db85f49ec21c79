package com.ixvovo.mmrmshopapi.model.setting;

/** A brand's shop settings: its id and the settings of its delivery and takeaway services. */
public class ShopBrandSettingBean {
    private int brand_id;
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

        public ShopBrandServiceSettingBean getDelivery() {
            return null == delivery ? new ShopBrandServiceSettingBean() : delivery;
        }

        public ShopBrandServiceSettingBean getTakeaway() {
            return null == takeaway ? new ShopBrandServiceSettingBean() : takeaway;
        }
    }
}
