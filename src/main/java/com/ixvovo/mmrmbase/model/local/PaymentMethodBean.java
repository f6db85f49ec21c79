package com.ixvovo.mmrmbase.model.local;

/** One way to pay that the payment module offers: its id and the name the picker shows. */
public class PaymentMethodBean {
    private final String id;
    private final String displayName;

    public PaymentMethodBean(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }
}
