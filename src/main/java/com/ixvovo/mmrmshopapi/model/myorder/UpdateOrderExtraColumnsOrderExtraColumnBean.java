package com.ixvovo.mmrmshopapi.model.myorder;

/** One extra column of an order to store: its code ("rating" or "comment") and value. */
public class UpdateOrderExtraColumnsOrderExtraColumnBean {
    private String code;
    private String value;

    public void setCode(String code) {
        this.code = code;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
