package com.ixvovo.mmrmshopapi.model.promotion;

/** A coupon the member applies to a cart entry, and how many of it (amount). */
public class CartEntryAppliedCouponBean {
    private int my_coupon_id;
    private int amount;

    public void setMy_coupon_id(int my_coupon_id) {
        this.my_coupon_id = my_coupon_id;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
