package com.ixvovo.mmrmshopapi.model.promotion;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/** An order coupon tried on the cart: the discount it gives and the shipping fee after it (null when none). */
public class PreApplyCartApplicableOrderPromotionalActivityCouponResponse
        extends BaseResponse<PreApplyCartApplicableOrderPromotionalActivityCouponResponse.Results> {

    @Override
    public Results getData() {
        return results == null ? new Results() : results;
    }

    public static class Results {
        private int discount_amount;
        private Integer shipping_fee;

        public int getDiscount_amount() {
            return discount_amount;
        }

        public Integer getShipping_fee() {
            return shipping_fee;
        }
    }
}
