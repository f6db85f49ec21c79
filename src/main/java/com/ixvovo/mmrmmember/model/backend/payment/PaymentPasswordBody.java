package com.ixvovo.mmrmmember.model.backend.payment;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * The member's payment password calls: the password to set or check, and for a change the old
 * payment password, for a reset the member's login password.
 */
public class PaymentPasswordBody extends BaseParameterBody<PaymentPasswordBody.Params> {

    public PaymentPasswordBody(String memberAccessToken, String password, String paymentPassword, String oldPaymentPassword) {
        setMemberAccessToken(memberAccessToken);
        setRequestParameter(new Params(password, paymentPassword, oldPaymentPassword));
    }

    public static class Params {
        private final String password;
        private final String payment_password;
        private final String old_payment_password;

        Params(String password, String paymentPassword, String oldPaymentPassword) {
            this.password = password;
            this.payment_password = paymentPassword;
            this.old_payment_password = oldPaymentPassword;
        }
    }
}
