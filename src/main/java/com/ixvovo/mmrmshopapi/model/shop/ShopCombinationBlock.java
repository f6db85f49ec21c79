package com.ixvovo.mmrmshopapi.model.shop;

import java.util.ArrayList;
import java.util.List;

/** One combination block of a merchandise: its id and the items that can be chosen in it. */
public class ShopCombinationBlock {
    private int id;
    private List<ShopItemBean> item;

    public int getId() {
        return id;
    }

    public List<ShopItemBean> getItem() {
        return item == null ? new ArrayList<>() : item;
    }

    private String title;
    private int selection_min;
    private int selection_max;
    private String selection_note;

    public String getTitle() {
        return title == null ? "" : title;
    }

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
}
