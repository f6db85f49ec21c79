package com.ixvovo.mmrmshopapi.model.order;

/** An order's packaging fee and the name of the rule that set it. */
public class ShopOrderPackagingFeeBean {
    private int fee;
    private String rule_name;

    public int getFee() {
        return fee;
    }

    public String getRule_name() {
        return rule_name == null ? "" : rule_name;
    }
}
