package com.ixvovo.mmrmshopapi.model.promotion;

/**
 * The order-level discount a checkout request carries: its type ("scheduled" or "coupon") and
 * identity (the promotional activity id or the my-coupon id).
 */
public class ShopOrderPromotionalActivityBean {
    private String type;
    private int identity;

    public void setType(String type) {
        this.type = type;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }
}
