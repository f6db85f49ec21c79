package com.ixvovo.mmrmshopapi.model.promotion;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/** Request body for the member's coupons that apply to a whole cart (order coupons). */
public class SearchCartApplicableOrderPromotionalActivityCouponBody extends BaseParameterBody<SearchCartApplicableOrderPromotionalActivityCouponBody.Params> {

    public SearchCartApplicableOrderPromotionalActivityCouponBody(Params params, String memberAccessToken) {
        setRequestParameter(params);
        setMemberAccessToken(memberAccessToken);
    }

    public static class Params {
        private int cart_id;

        public Params(int cart_id) {
            this.cart_id = cart_id;
        }
    }
}
