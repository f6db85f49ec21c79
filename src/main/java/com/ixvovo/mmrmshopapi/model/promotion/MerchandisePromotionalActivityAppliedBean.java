/*
 * Holds the title and string price of a promotional activity applied to a merchandise item, with a
 * numeric view of the price.
 */
package com.ixvovo.mmrmshopapi.model.promotion;

import util.PriceUtil;

public class MerchandisePromotionalActivityAppliedBean {

    private String title;
    private String price;

    public String getPrice() {
        return price == null ? "" : price;
    }

    /**
     * Unlike the pack beans, this method does not catch exceptions from PriceUtil.parsePrice, so
     * they reach the caller.
     */
    public int getPriceNumeric() {
        return PriceUtil.parsePrice(getPrice());
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
