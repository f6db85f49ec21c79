package com.ixvovo.mmrmshop.model.local;

/** The shop store list's search drawer choice: a city and a district, each empty for all. */
public class SearchShopStoreBean {
    private String city;
    private String district;

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
