package com.ixvovo.mmrmshopapi.model.shop;

import java.util.ArrayList;
import java.util.List;

/** One item of a merchandise's combination block: id, title and its specs. */
public class ShopItemBean {
    private int id;
    private String title;
    private List<ShopSpecBean> spec;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<ShopSpecBean> getSpec() {
        return spec == null ? new ArrayList<>() : spec;
    }

    private int add_price;
    private boolean out_of_stock;

    /** What choosing it adds to the merchandise's price (may be below 0). */
    public int getIntAddPrice() {
        return add_price;
    }

    /** Whether the store has sold it out. */
    public boolean isOut_of_stock() {
        return out_of_stock;
    }

    private boolean is_default;

    /** Whether it is chosen before the member chooses. */
    public boolean isIs_default() {
        return is_default;
    }

    private com.ixvovo.mmrmnetwork.model.FeatureImage feature_image;
    private String description;

    public com.ixvovo.mmrmnetwork.model.FeatureImage getFeature_image() {
        return feature_image == null ? new com.ixvovo.mmrmnetwork.model.FeatureImage() : feature_image;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }
}
