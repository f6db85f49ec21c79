package com.ixvovo.mmrmmycouponapi.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/** Request for one page of the signed-in member's coupons of a tab ("valid", "invalid", "transferred"). */
public class MyCouponListBody extends BaseParameterBody<MyCouponListBody.Params> {

    public MyCouponListBody(Params params, String memberAccessToken) {
        setRequestParameter(params);
        setMemberAccessToken(memberAccessToken);
    }

    public static class Params {
        private String type;
        private int offset;

        public void setType(String type) {
            this.type = type;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }
    }
}
