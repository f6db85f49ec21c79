package com.ixvovo.mmrmshopapi.model.shop;

/** The address a shop order is delivered to. */
public class DeliverySettingBean {
    private String city;
    private String district;
    private String address;

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }
}
