package com.ixvovo.mmrmshopapi.model.promotion;

/**
 * The card a payment is made with, as the order's credit card promotion is chosen by it: the
 * issuing bank's id, the issuer (or card) name and the card type. Sent as encrypted JSON.
 */
public class ShopApplyApplicableOrderCreditCardPromotionalActivityBean {
    private String bank_id;
    private String issuer;
    private String card_type;

    public ShopApplyApplicableOrderCreditCardPromotionalActivityBean(String bank_id, String issuer, String card_type) {
        this.bank_id = bank_id;
        this.issuer = issuer;
        this.card_type = card_type;
    }
}
