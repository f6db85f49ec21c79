package com.ixvovo.mmrmshopapi.model.promotion;

/** A coupon given back by a refund: its title and amount. */
public class ShopOrderRefundCouponBean {
    private String title;
    private String amount;

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getAmount() {
        return amount == null ? "" : amount;
    }
}
