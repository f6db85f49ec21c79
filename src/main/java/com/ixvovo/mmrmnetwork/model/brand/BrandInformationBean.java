/*
 * Holds one brand as parsed from the server. Each getter returns a non-null value, building a new
 * empty FeatureImage or list when a field is missing, so a chain such as
 * getFeature_image_small().getUrl() reads "" instead of failing. Because a missing field yields a
 * fresh object on every call, items added to a missing external_meta list are not kept.
 */
package com.ixvovo.mmrmnetwork.model.brand;

import com.ixvovo.mmrmnetwork.model.FeatureImage;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One brand as the server describes it: id, title, small image, map pins and external meta
 * (such as ec_url and fb_url).
 */
public class BrandInformationBean {

    private int brand_id;
    private String title;
    private FeatureImage feature_image_small;
    private FeatureImage map_pin_selected;
    private FeatureImage map_pin_unselect;
    private List<KeyValueBean> external_meta;

    public int getBrand_id() {
        return brand_id;
    }

    public String getTitle() {
        return null == title ? "" : title;
    }

    public FeatureImage getFeature_image_small() {
        return null == feature_image_small ? new FeatureImage() : feature_image_small;
    }

    public FeatureImage getMap_pin_selected() {
        return null == map_pin_selected ? new FeatureImage() : map_pin_selected;
    }

    public FeatureImage getMap_pin_unselect() {
        return null == map_pin_unselect ? new FeatureImage() : map_pin_unselect;
    }

    public List<KeyValueBean> getExternal_meta() {
        return null == external_meta ? new ArrayList<>() : external_meta;
    }
}
