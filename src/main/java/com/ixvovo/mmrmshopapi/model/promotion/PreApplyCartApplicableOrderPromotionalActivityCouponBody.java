package com.ixvovo.mmrmshopapi.model.promotion;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/** Request body that tries one of the member's order coupons on a cart, without using it up. */
public class PreApplyCartApplicableOrderPromotionalActivityCouponBody extends BaseParameterBody<PreApplyCartApplicableOrderPromotionalActivityCouponBody.Params> {

    public PreApplyCartApplicableOrderPromotionalActivityCouponBody(Params params, String memberAccessToken) {
        setRequestParameter(params);
        setMemberAccessToken(memberAccessToken);
    }

    public static class Params {
        private int cart_id;
        private int my_coupon_id;

        public Params(int cart_id, int my_coupon_id) {
            this.cart_id = cart_id;
            this.my_coupon_id = my_coupon_id;
        }
    }
}
