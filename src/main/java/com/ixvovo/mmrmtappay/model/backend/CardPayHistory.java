package com.ixvovo.mmrmtappay.model.backend;

/** One payment made with a bound card, as the card payment system lists it. */
public class CardPayHistory {
    private String transaction_id;
    private String transaction_datetime;
    private String transaction_status;
    private String transaction_item;
    private int amount;
    /** "normal" for a payment; a refund or a cancelled payment has another type. */
    private String transaction_type;

    public String getTransaction_id() {
        return transaction_id;
    }

    public String getTransaction_datetime() {
        return transaction_datetime;
    }

    public String getTransaction_status() {
        return transaction_status;
    }

    public String getTransaction_item() {
        return transaction_item;
    }

    public int getAmount() {
        return amount;
    }

    public boolean isTransactionTypeNormal() {
        return "normal".equals(transaction_type);
    }
}
