package com.ixvovo.mmrmtappay.model.backend;

/** The bank's answer context of a card payment: the page the card holder confirms it on. */
public class TapPayOnlinePayContext {
    private String payment_url;

    public String getPayment_url() {
        return payment_url;
    }
}
