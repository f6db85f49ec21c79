package com.ixvovo.mmrmbase.model.local;

import java.util.ArrayList;
import java.util.List;

/** A city and its districts, as AreaHelper reads them from the area list. */
public class CityBean {
    private String name;
    private List<String> districts;

    public String getName() {
        return null == name ? "" : name;
    }

    public List<String> getDistricts() {
        return null == districts ? new ArrayList<>() : districts;
    }
}
