package com.ixvovo.mmrmnetwork.model.store;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/** Search for the stores where the given coupon can be used. */
public class SearchCouponAvailableStoreBody extends BaseParameterBody<SearchCouponAvailableStoreBody.Params> {

    public SearchCouponAvailableStoreBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        private int coupon_id;

        public Params(int couponId) {
            this.coupon_id = couponId;
        }

        public int getCoupon_id() {
            return coupon_id;
        }
    }
}
