package com.ixvovo.mmrmshopapi.model.promotion;

/** A coupon that applies to the cart: the id of the member's coupon. */
public class PromotionalCouponBean {
    private String coupon_title;
    private java.util.List<Integer> entry_ids;

    public String getCoupon_title() {
        return coupon_title == null ? "" : coupon_title;
    }

    /** The cart entry ids this coupon applies to. */
    public java.util.List<Integer> getEntry_ids() {
        return entry_ids == null ? new java.util.ArrayList<>() : entry_ids;
    }

    private int my_coupon_id;

    public int getMy_coupon_id() {
        return my_coupon_id;
    }

    private int coupon_id;
    private String duration;
    private int amount;

    public int getCoupon_id() {
        return coupon_id;
    }

    /** The coupon's redeem period as the server words it. */
    public String getDuration() {
        return duration == null ? "" : duration;
    }

    /** How many of this coupon the member holds. */
    public int getAmount() {
        return amount;
    }
}
