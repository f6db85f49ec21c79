package com.ixvovo.mmrmnetwork.model.store;

import com.ixvovo.mmrmnetwork.model.FeatureImage;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.ixvovo.mmrmnetwork.model.LocationBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One store as the server describes it: id, brand, title, contact data, location, images, map pins,
 * HTML content and external meta (such as ec_url and is_ec_store). A store the server did not
 * return is an empty bean with id 0.
 */
public class StoreInformationBean {

    private int store_id;
    private int brand_id;
    private String title;
    private String code;
    private String tel;
    private String address;
    private String city;
    private String district;
    private String email;
    private String content;
    private double latitude;
    private double longitude;
    private List<FeatureImage> images;
    private MapPin map_pin_selected;
    private MapPin map_pin_unselect;
    private List<KeyValueBean> external_meta;

    public int getStore_id() {
        return store_id;
    }

    public int getBrand_id() {
        return brand_id;
    }

    public String getTitle() {
        return null == title ? "" : title;
    }

    public String getCode() {
        return null == code ? "" : code;
    }

    public String getTel() {
        return null == tel ? "" : tel;
    }

    public String getAddress() {
        return null == address ? "" : address;
    }

    public String getEmail() {
        return null == email ? "" : email;
    }

    public String getContent() {
        return null == content ? "" : content;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return null == city ? "" : city;
    }

    public String getDistrict() {
        return null == district ? "" : district;
    }

    /** The store's latitude and longitude as one point. */
    public LocationBean getLocation() {
        return new LocationBean(latitude, longitude);
    }

    public List<FeatureImage> getImages() {
        return null == images ? new ArrayList<>() : images;
    }

    public MapPin getMap_pin_selected() {
        return null == map_pin_selected ? new MapPin() : map_pin_selected;
    }

    public MapPin getMap_pin_unselect() {
        return null == map_pin_unselect ? new MapPin() : map_pin_unselect;
    }

    public List<KeyValueBean> getExternal_meta() {
        return null == external_meta ? new ArrayList<>() : external_meta;
    }

    /** The external meta by key; a later entry with the same key wins. */
    public Map<String, String> getExternalMetaMap() {
        Map<String, String> map = new HashMap<>();
        for (KeyValueBean entry : getExternal_meta()) {
            map.put(entry.getKey(), entry.getValue());
        }
        return map;
    }

    /** A map pin image and the size it is drawn at, in dp. */
    public static class MapPin {
        private String url;
        private int width;
        private int height;

        public MapPin() {
        }

        /** A pin of the given image at its own size (width and height 0). */
        public MapPin(String url) {
            this.url = url;
        }

        public String getUrl() {
            return null == url ? "" : url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
