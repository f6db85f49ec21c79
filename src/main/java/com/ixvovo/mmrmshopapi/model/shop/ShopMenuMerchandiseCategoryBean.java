package com.ixvovo.mmrmshopapi.model.shop;

import java.util.ArrayList;
import java.util.List;

/**
 * One category of a shop menu: its id, its parent's id (null for the menu's root category), its
 * title and the ids of the merchandise listed under it.
 */
public class ShopMenuMerchandiseCategoryBean {
    private int id;
    private Integer parent_category_id;
    private String title;
    private List<Integer> merchandise_ids;

    public int getId() {
        return id;
    }

    public Integer getParent_category_id() {
        return parent_category_id;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public List<Integer> getMerchandise_ids() {
        return merchandise_ids == null ? new ArrayList<>() : merchandise_ids;
    }
}
