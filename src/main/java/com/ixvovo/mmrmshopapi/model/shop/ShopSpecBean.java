package com.ixvovo.mmrmshopapi.model.shop;

import java.util.ArrayList;
import java.util.List;

/** One spec of an item (size, ice, ...) and its options. */
public class ShopSpecBean {
    private int id;
    private String title;
    private List<ShopSpecOptionBean> option;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<ShopSpecOptionBean> getOption() {
        return option == null ? new ArrayList<>() : option;
    }

    private int selection_min;
    private int selection_max;
    private String selection_note;

    /** The fewest choices to make in it. */
    public int getSelection_min() {
        return selection_min;
    }

    /** The most choices to make in it. */
    public int getSelection_max() {
        return selection_max;
    }

    public String getSelection_note() {
        return selection_note == null ? "" : selection_note;
    }

    private String code;

    public String getCode() {
        return code == null ? "" : code;
    }
}
