package com.ixvovo.mmrmshopapi.model.promotion;

/** A coupon that applies to the cart: the id of the member's coupon. */
public class PromotionalCouponBean {
    private int my_coupon_id;

    public int getMy_coupon_id() {
        return my_coupon_id;
    }
}
