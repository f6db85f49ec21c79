package com.ixvovo.mmrmshop.model.local;

/** The coupon picked for an order's discount: its my-coupon id, discount and shipping fee after it. */
public class ShopDiscountOrderCouponData {
    private int myCouponId;
    private int discount;
    private Integer shippingFee;

    public int getMyCouponId() {
        return myCouponId;
    }

    public void setMyCouponId(int myCouponId) {
        this.myCouponId = myCouponId;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public Integer getShippingFee() {
        return shippingFee;
    }

    public void setShippingFee(Integer shippingFee) {
        this.shippingFee = shippingFee;
    }
}
