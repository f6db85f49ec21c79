/*
 * Carries the ids of the coupon activities to fetch and whether to fetch their full information;
 * the constructor sets them as the request's parameters.
 */
package com.ixvovo.mmrmcouponactivity.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import java.util.List;

/** Request for the coupon activities of the given ids; full_info adds content and meta. */
public class CouponActivityInformationBody extends BaseParameterBody<CouponActivityInformationBody.Params> {

    public CouponActivityInformationBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        private List coupon_activity_ids;
        /**
         * Defaults to false, so the request asks without full info unless setFull_info(true) is
         * called.
         */
        private boolean full_info;

        public void setCoupon_activity_ids(List couponActivityIds) {
            this.coupon_activity_ids = couponActivityIds;
        }

        public void setFull_info(boolean fullInfo) {
            this.full_info = fullInfo;
        }
    }
}
