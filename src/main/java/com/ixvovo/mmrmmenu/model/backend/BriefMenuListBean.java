package com.ixvovo.mmrmmenu.model.backend;

/** One menu of a brand, as the server lists it: its id, its brand and its title. */
public class BriefMenuListBean {

    private int menu_id;
    private int brand_id;
    private String title;

    public int getMenu_id() {
        return menu_id;
    }

    public int getBrand_id() {
        return brand_id;
    }

    public String getTitle() {
        return null == title ? "" : title;
    }
}
