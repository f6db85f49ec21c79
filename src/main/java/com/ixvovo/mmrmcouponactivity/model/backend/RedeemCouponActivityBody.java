package com.ixvovo.mmrmcouponactivity.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Redemption of a coupon activity by the signed-in member; a point redemption names the point
 * type it pays with (point_id, or external_point_id for an outside system's points), a code
 * redemption its redeem_code.
 */
public class RedeemCouponActivityBody extends BaseParameterBody<RedeemCouponActivityBody.Params> {

    public RedeemCouponActivityBody(Params params, String memberAccessToken) {
        setRequestParameter(params);
        setMemberAccessToken(memberAccessToken);
    }

    public static class Params {
        private int coupon_activity_id;
        private Integer point_id;
        private Integer external_point_id;
        private String redeem_code;

        public void setCoupon_activity_id(int couponActivityId) {
            this.coupon_activity_id = couponActivityId;
        }

        public void setPoint_id(Integer pointId) {
            this.point_id = pointId;
        }

        public void setRedeem_code(String redeemCode) {
            this.redeem_code = redeemCode;
        }

        public void setExternal_point_id(Integer externalPointId) {
            this.external_point_id = externalPointId;
        }
    }
}
