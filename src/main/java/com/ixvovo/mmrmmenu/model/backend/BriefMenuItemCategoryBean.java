package com.ixvovo.mmrmmenu.model.backend;

import java.util.ArrayList;
import java.util.List;

/**
 * One item category of a menu: its parent (null for the menu's root category), its title and the
 * ids of the menu items listed directly under it.
 */
public class BriefMenuItemCategoryBean {

    private int category_id;
    private Integer parent_category_id;
    private String title;
    private List<Integer> menu_item_ids;

    public int getCategory_id() {
        return category_id;
    }

    public Integer getParent_category_id() {
        return parent_category_id;
    }

    public String getTitle() {
        return null == title ? "" : title;
    }

    public List<Integer> getMenu_item_ids() {
        return null == menu_item_ids ? new ArrayList<>() : menu_item_ids;
    }
}
