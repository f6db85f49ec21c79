package com.ixvovo.mmrmshopapi.model.cart;

/** The delivery address of a cart: city, district and street address. */
public class ShopDeliverySettingBean {
    private String city;
    private String district;
    private String address;

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
