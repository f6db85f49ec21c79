package paymenttool;

/**
 * The payment tool the backend is told for a payment method id: the part of the id before its
 * first "-" names who takes the payment, e.g. "tappay-online-pay-direct" and "tappay-wallet" both
 * pay through "tappay".
 */
public final class PaymentToolHelper {

    private PaymentToolHelper() {
    }

    /** An id without "-" is the tool itself; no id gives "". */
    public static String getPaymentTool(String paymentMethodId) {
        if (paymentMethodId == null) {
            return "";
        }
        int end = paymentMethodId.indexOf('-');
        return end < 0 ? paymentMethodId : paymentMethodId.substring(0, end);
    }
}
