package com.ixvovo.mmrmnetwork.model.member;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/**
 * The member's summary: valid coupons, current points per point type and the level with its
 * progress toward the next level or toward keeping the current one.
 */
public class MemberSummaryResponse extends BaseResponse<MemberSummaryResponse.Data> {

    @Override
    public Data getData() {
        return null == results ? new Data() : results;
    }

    public static class Data {
        private CouponSummaryBean coupon_summary;
        private PointSummaryBean point_summary;
        private LevelSummaryBean level_summary;

        public CouponSummaryBean getCoupon_summary() {
            return null == coupon_summary ? new CouponSummaryBean() : coupon_summary;
        }

        public PointSummaryBean getPoint_summary() {
            return null == point_summary ? new PointSummaryBean() : point_summary;
        }

        public LevelSummaryBean getLevel_summary() {
            return null == level_summary ? new LevelSummaryBean() : level_summary;
        }
    }

    public static class CouponSummaryBean {
        private int valid_coupon_amount;

        public int getValid_coupon_amount() {
            return valid_coupon_amount;
        }
    }
}
