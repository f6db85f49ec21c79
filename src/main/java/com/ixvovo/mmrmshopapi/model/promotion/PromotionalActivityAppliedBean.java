/*
 * Holds one applied promotional activity: its type, an integer amount, a resulting price string, a
 * title and an identity. Its string getters turn null into an empty string. getPriceNumeric parses
 * the price with PriceUtil.parsePrice.
 */
package com.ixvovo.mmrmshopapi.model.promotion;

import util.PriceUtil;

public class PromotionalActivityAppliedBean {

    private String type;
    private int amount; //折扣或金額
    private String price; //折扣後實際金額
    private String title; //自定義名稱
    private String identity;

    public int getAmount() {
        return amount;
    }

    public String getIdentity() {
        return identity == null ? "" : identity;
    }

    public String getPrice() {
        return price == null ? "" : price;
    }

    /**
     * Exceptions from PriceUtil.parsePrice are not caught here; the pack beans catch them and
     * return 0 instead.
     */
    public int getPriceNumeric() {
        return PriceUtil.parsePrice(getPrice());
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
