/*
 * Holds the opened payment that both init and modify return. Its getters hand back empty holders
 * in place of missing objects, so chained reads never stop on a null holder.
 */
package com.ixvovo.mmrmpayment.model.backend;

/** An opened payment: payment_info {payment_no} and payment_trade_info {payment_trade_no}. */
public class PaymentResult {
    private PaymentInfo payment_info;
    private PaymentTradeInfo payment_trade_info;

    public PaymentInfo getPayment_info() {
        // A new empty PaymentInfo is returned when the field is absent, so getPayment_no() then
        // yields null rather than throwing.
        return payment_info == null ? new PaymentInfo() : payment_info;
    }

    public PaymentTradeInfo getPayment_trade_info() {
        // The same fallback applies: with no trade info, getPayment_trade_no() returns null.
        return payment_trade_info == null ? new PaymentTradeInfo() : payment_trade_info;
    }

    public static class PaymentInfo {
        private String payment_no;

        public String getPayment_no() {
            return payment_no;
        }
    }

    public static class PaymentTradeInfo {
        private String payment_trade_no;

        public String getPayment_trade_no() {
            return payment_trade_no;
        }
    }
}
