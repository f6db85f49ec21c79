package com.ixvovo.mmrmshopapi.model.promotion;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/**
 * The cart's scheduled order promotional activity, tried on the cart: whether the cart is
 * eligible, the discount it gives and the shipping fee after it.
 */
public class PreApplyCartAvailableOrderPromotionalActivityResponse
        extends BaseResponse<PreApplyCartAvailableOrderPromotionalActivityResponse.Results> {

    @Override
    public Results getData() {
        return results;
    }

    public static class Results {
        private boolean is_eligible;
        private int discount_amount;
        private Integer shipping_fee;
        private PromotionalActivityInformationBean promotional_activity;

        public boolean isEligible() {
            return is_eligible;
        }

        public int getDiscount_amount() {
            return discount_amount;
        }

        public Integer getShipping_fee() {
            return shipping_fee;
        }

        public PromotionalActivityInformationBean getPromotional_activity() {
            return null == promotional_activity ? new PromotionalActivityInformationBean() : promotional_activity;
        }
    }
}
