package com.ixvovo.mmrmshopapi.model.order;

/** Points an order used, the discount they gave, and what of both was refunded. */
public class ShopOrderPointRedemptionBean {
    private int point_amount;
    private int discount_amount;
    private int point_refund_amount;
    private int refund_discount_amount;

    public int getPoint_amount() {
        return point_amount;
    }

    public int getDiscount_amount() {
        return discount_amount;
    }

    public int getPoint_refund_amount() {
        return point_refund_amount;
    }

    public int getRefund_discount_amount() {
        return refund_discount_amount;
    }
}
