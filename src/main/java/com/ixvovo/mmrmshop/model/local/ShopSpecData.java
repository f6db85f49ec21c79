/*
 * Converts a shop product spec bean into a local model. It copies the spec's id, title, code,
 * selection note and selection bounds, and maps each option bean to a ShopSpecOptionData. The
 * selection_min and selection_max values are copied unchanged for callers to apply. Only the
 * option-list getter substitutes an empty value for null; the string getters return their fields
 * exactly as stored.
 */
package com.ixvovo.mmrmshop.model.local;

import stream.StreamHelper;

import com.ixvovo.mmrmshopapi.model.shop.ShopSpecBean;

import java.util.ArrayList;
import java.util.List;

public class ShopSpecData {
    private int                     id;
    private String                  title;
    private String                  code;
    private String                  selection_note;
    private int                     selection_min;
    private int                     selection_max;
    private List<ShopSpecOptionData> mShopSpecOptionDataList;

    public ShopSpecData(ShopSpecBean shopSpecBean) {
        this.id = shopSpecBean.getId();
        this.title = shopSpecBean.getTitle();
        this.code = shopSpecBean.getCode();
        this.selection_note = shopSpecBean.getSelection_note();
        this.selection_min = shopSpecBean.getSelection_min();
        this.selection_max = shopSpecBean.getSelection_max();
        // Each option bean becomes one ShopSpecOptionData through that class's bean constructor,
        // and the mapped results are gathered into a new list.
        this.mShopSpecOptionDataList = StreamHelper
                .of(shopSpecBean.getOption())
                .map(ShopSpecOptionData::new)
                .toList();
    }

    public String getCode() {
        return code;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns a fresh empty list when the stored list is null, for example after setOption(null).
     */
    public List<ShopSpecOptionData> getOption() {
        return mShopSpecOptionDataList == null ? new ArrayList<>() : mShopSpecOptionDataList;
    }

    public int getSelection_max() {
        return selection_max;
    }

    public int getSelection_min() {
        return selection_min;
    }

    public String getSelection_note() {
        return selection_note;
    }

    public String getTitle() {
        return title;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Stores the given list reference itself, so later changes made through either reference are
     * seen by both.
     */
    public void setOption(List<ShopSpecOptionData> mShopSpecOptionDataList) {
        this.mShopSpecOptionDataList = mShopSpecOptionDataList;
    }

    public void setSelection_max(int selection_max) {
        this.selection_max = selection_max;
    }

    public void setSelection_min(int selection_min) {
        this.selection_min = selection_min;
    }

    public void setSelection_note(String selection_note) {
        this.selection_note = selection_note;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
