/*
 * Wraps the response listing coupons applicable to a cart entry. getData returns the applicable
 * coupon list, and isEmpty is defined through it. An absent list reads as a new empty list, never
 * null.
 */
package com.ixvovo.mmrmshopapi.model.promotion;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class SearchCartEntryApplicableCouponResponse extends BaseResponse<SearchCartEntryApplicableCouponResponse.Results> {

    public boolean isEmpty() {
        return getData().isEmpty();
    }

    @Override
    public List<PromotionalCouponBean> getData() {
        return results.getApplicableCoupons();
    }

    public static class Results {
        private List<PromotionalCouponBean> applicable_coupons;

        public List<PromotionalCouponBean> getApplicableCoupons() {
            return applicable_coupons == null ? new ArrayList<>() : applicable_coupons;
        }
    }
}
