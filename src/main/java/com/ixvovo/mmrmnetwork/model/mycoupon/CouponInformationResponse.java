/*
 * Unwraps the coupon lookup's results object to its coupons list. A missing results or coupons
 * field gives a fresh empty list, never null.
 */
package com.ixvovo.mmrmnetwork.model.mycoupon;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/** The coupons found for the asked ids. */
public class CouponInformationResponse extends BaseResponse<CouponInformationResponse.Results> {

    public static class Results {
        private List<CouponInformationBean> coupons;
    }

    @Override
    public List<CouponInformationBean> getData() {
        return results == null || results.coupons == null ? new ArrayList<>() : results.coupons;
    }

    /**
     * This is true both when no id matched and when results was absent.
     */
    public boolean isEmpty() {
        return getData().isEmpty();
    }
}
