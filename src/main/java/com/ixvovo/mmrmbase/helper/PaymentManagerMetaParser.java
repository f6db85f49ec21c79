package com.ixvovo.mmrmbase.helper;

import com.ixvovo.mmrmnetwork.model.KeyValueBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows a payment carries: meta, shown on the checkout result (its card number and payment
 * tool rows go by the labels given to setMeta), and external meta, keyed "credit_card" and
 * "payment_tool" for the backend. The payment module fills in the card and tool once chosen.
 */
public class PaymentManagerMetaParser {
    private List<KeyValueBean> meta = new ArrayList<>();
    private List<KeyValueBean> externalMeta = new ArrayList<>();
    private String cardNoLabel;
    private String paymentToolLabel;

    public void setMeta(List<KeyValueBean> meta, String cardNoLabel, String paymentToolLabel) {
        this.meta = meta;
        this.cardNoLabel = cardNoLabel;
        this.paymentToolLabel = paymentToolLabel;
    }

    /** The rows only; the card number and payment tool rows keep the labels set before. */
    public void setMeta(List<KeyValueBean> meta) {
        this.meta = meta;
    }

    public void setExternalMeta(List<KeyValueBean> externalMeta) {
        this.externalMeta = externalMeta;
    }

    public List<KeyValueBean> getMeta() {
        return meta;
    }

    public List<KeyValueBean> getExternalMeta() {
        return externalMeta;
    }

    public void setCardNo(String cardNo) {
        put(meta, cardNoLabel, cardNo);
        put(externalMeta, "credit_card", cardNo);
    }

    public void setPaymentTool(String paymentTool) {
        put(meta, paymentToolLabel, paymentTool);
        put(externalMeta, "payment_tool", paymentTool);
    }

    /** Sets the row with that key, or adds one when there is none. */
    private static void put(List<KeyValueBean> rows, String key, String value) {
        for (KeyValueBean row : rows) {
            if (key != null && key.equals(row.getKey())) {
                row.setValue(value);
                return;
            }
        }
        KeyValueBean row = new KeyValueBean();
        row.setKey(key);
        row.setValue(value);
        rows.add(row);
    }
}
