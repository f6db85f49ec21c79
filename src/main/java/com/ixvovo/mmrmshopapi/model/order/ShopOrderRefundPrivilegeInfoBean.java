package com.ixvovo.mmrmshopapi.model.order;

/** A privilege given back by a refund: its title and amount. */
public class ShopOrderRefundPrivilegeInfoBean {
    private String title;
    private int amount;

    public String getTitle() {
        return title == null ? "" : title;
    }

    public int getAmount() {
        return amount;
    }
}
