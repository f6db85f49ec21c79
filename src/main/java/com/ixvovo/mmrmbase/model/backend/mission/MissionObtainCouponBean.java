package com.ixvovo.mmrmbase.model.backend.mission;

/**
 * A coupon reward of a task or milestone: the coupon and how many are given.
 */
public class MissionObtainCouponBean {

    private int coupon_id;
    private int amount;

    public int getCoupon_id() {
        return coupon_id;
    }

    public int getAmount() {
        return amount;
    }
}
