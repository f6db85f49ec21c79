package com.ixvovo.mmrmmycouponapi.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/** Request for one of the signed-in member's coupons, by its my coupon id. */
public class MyCouponDetailBody extends BaseParameterBody<MyCouponDetailBody.Params> {

    public MyCouponDetailBody(Params params, String memberAccessToken) {
        setRequestParameter(params);
        setMemberAccessToken(memberAccessToken);
    }

    public static class Params {
        private int my_coupon_id;

        public void setMy_coupon_id(int myCouponId) {
            this.my_coupon_id = myCouponId;
        }
    }
}
