package com.ixvovo.mmrmshopapi.model.promotion;

import com.ixvovo.mmrmnetwork.model.FeatureImage;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A promotional activity: its id, brand, type ("merchandise" or "order"), title, picture, duration
 * text, key/value details (meta) and HTML content.
 */
public class PromotionalActivityInformationBean {
    private String title;

    public String getTitle() {
        return null == title ? "" : title;
    }

    private int promotional_activity_id;
    private int brand_id;
    private String type;
    private FeatureImage feature_image;
    private String duration;
    private List<KeyValueBean> meta;
    private String content;

    public int getPromotional_activity_id() {
        return promotional_activity_id;
    }

    public int getBrand_id() {
        return brand_id;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public FeatureImage getFeature_image() {
        return feature_image == null ? new FeatureImage() : feature_image;
    }

    public String getDuration() {
        return duration == null ? "" : duration;
    }

    /** The details, as a list the caller may add to. */
    public List<KeyValueBean> getMeta() {
        if (meta == null) {
            meta = new ArrayList<>();
        }
        return meta;
    }

    private List<String> display;

    /** Where the activity shows, such as "setting_page_display" (the shop's service screen). */
    public List<String> getDisplay() {
        return display == null ? new ArrayList<>() : display;
    }

    public String getContent() {
        return content == null ? "" : content;
    }
}
