package com.ixvovo.mmrmnetwork.model.store;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import java.util.List;

/** Search for the stores where the given coupon can be used. */
public class SearchCouponAvailableStoreBody extends BaseParameterBody<SearchCouponAvailableStoreBody.Params> {

    public SearchCouponAvailableStoreBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        private int coupon_id;
        // The search drawer's brand and area choice, under the store list search's names.
        private List<Integer> brand_ids;
        private String city;
        private String district;

        public Params(int couponId) {
            this.coupon_id = couponId;
        }

        public void setCoupon_id(int couponId) {
            this.coupon_id = couponId;
        }

        public int getCoupon_id() {
            return coupon_id;
        }
    }
}
