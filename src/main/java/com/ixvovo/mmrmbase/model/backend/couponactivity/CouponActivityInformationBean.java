package com.ixvovo.mmrmbase.model.backend.couponactivity;

import com.ixvovo.mmrmnetwork.model.FeatureImage;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One coupon activity as the server describes it: its brand, title and image, the period it can
 * be redeemed in, how it is redeemed (redeem_type "free", "point" or "redeem_code", with the point
 * costs), the coupons and vouchers it gives, and with full info its content and meta rows.
 */
public class CouponActivityInformationBean {

    private int coupon_activity_id;
    private int brand_id;
    private String title;
    private FeatureImage feature_image;
    private String redeem_type;
    private String start_datetime;
    private String end_datetime;
    private int remain_qty;
    private String content;
    private List<Integer> coupon_ids;
    private List<Integer> voucher_ids;
    private List<PointConditionBean> point_condition;
    private List<PointConditionBean> external_point_condition;
    private List<KeyValueBean> meta;

    public int getCoupon_activity_id() {
        return coupon_activity_id;
    }

    public int getBrand_id() {
        return brand_id;
    }

    public String getTitle() {
        return null == title ? "" : title;
    }

    public FeatureImage getFeature_image() {
        return null == feature_image ? new FeatureImage() : feature_image;
    }

    public String getRedeem_type() {
        return null == redeem_type ? "" : redeem_type;
    }

    public String getStart_datetime() {
        return null == start_datetime ? "" : start_datetime;
    }

    public String getEnd_datetime() {
        return null == end_datetime ? "" : end_datetime;
    }

    /** How many more redemptions the activity allows; 0 once it is sold out. */
    public int getRemain_qty() {
        return remain_qty;
    }

    public String getContent() {
        return null == content ? "" : content;
    }

    public List<Integer> getCoupon_ids() {
        return null == coupon_ids ? new ArrayList<>() : coupon_ids;
    }

    public List<Integer> getVoucher_ids() {
        return null == voucher_ids ? new ArrayList<>() : voucher_ids;
    }

    public List<PointConditionBean> getPoint_condition() {
        return null == point_condition ? new ArrayList<>() : point_condition;
    }

    public List<PointConditionBean> getExternal_point_condition() {
        return null == external_point_condition ? new ArrayList<>() : external_point_condition;
    }

    public List<KeyValueBean> getMeta() {
        return null == meta ? new ArrayList<>() : meta;
    }
}
