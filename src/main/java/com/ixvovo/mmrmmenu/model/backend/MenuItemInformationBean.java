package com.ixvovo.mmrmmenu.model.backend;

import com.ixvovo.mmrmnetwork.model.FeatureImage;

/** One menu item: its id, title, price and image, and its description when asked with details. */
public class MenuItemInformationBean {

    private int menu_item_id;
    private String title;
    private int price;
    private FeatureImage feature_image;
    private String description;

    public int getMenu_item_id() {
        return menu_item_id;
    }

    public String getTitle() {
        return null == title ? "" : title;
    }

    public int getPrice() {
        return price;
    }

    public FeatureImage getFeature_image() {
        return null == feature_image ? new FeatureImage() : feature_image;
    }

    public String getDescription() {
        return null == description ? "" : description;
    }
}
