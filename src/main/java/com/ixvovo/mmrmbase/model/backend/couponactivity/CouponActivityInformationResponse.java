/*
 * Exposes the server's coupon activities as a list that is never null; getData reads the private
 * field of the nested Results directly, as its enclosing class may.
 */
package com.ixvovo.mmrmbase.model.backend.couponactivity;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/** The coupon activities found for the asked ids. */
public class CouponActivityInformationResponse extends BaseResponse<CouponActivityInformationResponse.Results> {

    public static class Results {
        private List<CouponActivityInformationBean> coupon_activities;
    }

    @Override
    public List<CouponActivityInformationBean> getData() {
        return results == null || results.coupon_activities == null ? new ArrayList<>() : results.coupon_activities;
    }
}
