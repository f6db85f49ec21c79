package com.ixvovo.mmrmpayment.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Authorises an opened payment with a card: the card token, the bank info of the card holder and
 * what is bought, and three remarks (order number, brand, store).
 */
public class PayAuthBody extends BaseParameterBody<PayAuthBody.Params> {

    public PayAuthBody(Params params, String memberAccessToken) {
        setRequestParameter(params);
        setMemberAccessToken(memberAccessToken);
    }

    public static class PaymentInfo {
        private String payment_no;
        private String payment_trade_no;

        public void setPayment_no(String payment_no) {
            this.payment_no = payment_no;
        }

        public void setPayment_trade_no(String payment_trade_no) {
            this.payment_trade_no = payment_trade_no;
        }
    }

    public static class Params {
        private PaymentInfo payment_info;
        /** The bank info the tappay module's TapPayHelper builds for the card. */
        private Object bank_info;
        private String card_token;
        private String remark1;
        private String remark2;
        private String remark3;

        public void setPayment_info(PaymentInfo payment_info) {
            this.payment_info = payment_info;
        }

        public void setBank_info(Object bank_info) {
            this.bank_info = bank_info;
        }

        public void setCard_token(String card_token) {
            this.card_token = card_token;
        }

        public void setRemark1(String remark1) {
            this.remark1 = remark1;
        }

        public void setRemark2(String remark2) {
            this.remark2 = remark2;
        }

        public void setRemark3(String remark3) {
            this.remark3 = remark3;
        }
    }
}
