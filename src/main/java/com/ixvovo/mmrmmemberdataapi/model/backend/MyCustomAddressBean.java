/*
 * Read-only address as parsed from the address list response; it has no setters.
 */
package com.ixvovo.mmrmmemberdataapi.model.backend;

/** One saved delivery address: its id, city, district, street address and optional remark. */
public class MyCustomAddressBean {
    private int my_custom_address_id;
    private String city;
    private String district;
    private String address;
    private String remark;

    public int getMy_custom_address_id() {
        return my_custom_address_id;
    }

    /**
     * The text getters return an empty string for null, so a missing field shows as blank; the id
     * is 0 when it is absent.
     */
    public String getCity() {
        return null == city ? "" : city;
    }

    public String getDistrict() {
        return null == district ? "" : district;
    }

    public String getAddress() {
        return null == address ? "" : address;
    }

    public String getRemark() {
        return null == remark ? "" : remark;
    }
}
