package com.ixvovo.mmrmshopapi.model.promotion;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Applies the credit card promotion that the card paying for the order qualifies for: the order
 * number, the payment tool and the card (a ShopApplyApplicableOrderCreditCardPromotionalActivityBean
 * as AES-encrypted JSON).
 */
public class ShopApplyApplicableOrderCreditCardPromotionalActivityBody extends BaseParameterBody<ShopApplyApplicableOrderCreditCardPromotionalActivityBody.Params> {

    public ShopApplyApplicableOrderCreditCardPromotionalActivityBody(Params params, String memberAccessToken) {
        setRequestParameter(params);
        setMemberAccessToken(memberAccessToken);
    }

    public static class Params {
        private String order_no;
        private String payment_tool;
        private String credit_card_info;

        public Params(String order_no, String payment_tool, String credit_card_info) {
            this.order_no = order_no;
            this.payment_tool = payment_tool;
            this.credit_card_info = credit_card_info;
        }
    }
}
