/*
 * Holds one point redemption rule as parsed from the server, with no setters.
 */
package com.ixvovo.mmrmshopapi.model.shop;

/** A point redemption rule: point_amount points of point_code take discount_amount off. */
public class ShopPointRedemptionRulesBean {
    private int point_redemption_rule_id;
    private String point_code;
    private int point_amount;
    private int discount_amount;

    public int getPoint_redemption_rule_id() {
        return point_redemption_rule_id;
    }

    /**
     * A missing point code reads as "", so it can be compared without a null check.
     */
    public String getPoint_code() {
        return point_code == null ? "" : point_code;
    }

    /**
     * For example, point_amount 100 with discount_amount 10 means 100 points take 10 off.
     */
    public int getPoint_amount() {
        return point_amount;
    }

    public int getDiscount_amount() {
        return discount_amount;
    }
}
