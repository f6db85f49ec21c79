/*
 * Builds the coupon details request. Base_API.encrypt turns Params into the encrypted
 * request_parameter JSON, with these field names as its keys.
 */
package com.ixvovo.mmrmnetwork.model.mycoupon;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import java.util.List;

/** Request for the coupons of the given ids; full_info adds content and meta. */
public class CouponInformationBody extends BaseParameterBody<CouponInformationBody.Params> {

    public CouponInformationBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        private List<?> coupon_ids;
        /**
         * This is a primitive, so it is sent as false unless setFull_info(true) is called.
         */
        private boolean full_info;

        public void setCoupon_ids(List<?> couponIds) {
            this.coupon_ids = couponIds;
        }

        public void setFull_info(boolean fullInfo) {
            this.full_info = fullInfo;
        }
    }
}
