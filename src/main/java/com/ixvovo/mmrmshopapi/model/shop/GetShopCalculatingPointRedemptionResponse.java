/*
 * Wraps the shop's point-redemption result, exposing the highest discount that points can give.
 */
package com.ixvovo.mmrmshopapi.model.shop;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

public class GetShopCalculatingPointRedemptionResponse extends BaseResponse<GetShopCalculatingPointRedemptionResponse.Results> {

    /**
     * The response is invalid if results is missing or the highest discount is exactly 0. Any
     * other value, including a negative one, counts as valid.
     */
    public boolean isValid() {
        if (results == null || results.getHighest_point_redemption_discount() == 0)
            return false;
        return true;
    }

    @Override
    public GetShopCalculatingPointRedemptionResponse.Results getData() {
        return results;
    }

    public class Results {
        private int highest_point_redemption_discount;

        public int getHighest_point_redemption_discount() {
            return highest_point_redemption_discount;
        }
    }

}
