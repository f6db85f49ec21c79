package com.ixvovo.mmrmshop.model.local;

import com.ixvovo.mmrmshopapi.model.shop.ShopSpecOptionBean;

/** One option of a spec as the member has chosen it or not: its id, title, added price and choice. */
public class ShopSpecOptionData {
    private int id;
    private String title;
    private int addPrice;
    private boolean selected;

    public ShopSpecOptionData(ShopSpecOptionBean optionBean) {
        this.id = optionBean.getId();
        this.title = optionBean.getTitle();
        this.addPrice = optionBean.getIntAddPrice();
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public int getIntAddPrice() {
        return addPrice;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
