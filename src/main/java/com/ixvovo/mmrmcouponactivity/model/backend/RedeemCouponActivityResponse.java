package com.ixvovo.mmrmcouponactivity.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * A redemption's result: the member's new coupons (my coupon ids), the points it used and the
 * balance left of that point type.
 */
public class RedeemCouponActivityResponse extends BaseResponse<RedeemCouponActivityResponse.Results> {

    public static class Results {
        private int coupon_activity_id;
        private List<Integer> my_coupon_ids;
        private int used_point;
        private int point_balance;

        public List<Integer> getMy_coupon_ids() {
            return null == my_coupon_ids ? new ArrayList<>() : my_coupon_ids;
        }

        public int getUsed_point() {
            return used_point;
        }

        public int getPoint_balance() {
            return point_balance;
        }
    }

    @Override
    public Results getData() {
        return results == null ? new Results() : results;
    }
}
