/*
 * Holds a reward's coupon and point grants; each getter returns a new empty list when the server
 * left the field out, so adding to that list never changes the bean.
 */
package com.ixvovo.mmrmbase.model.backend.mission;

import java.util.ArrayList;
import java.util.List;

/**
 * What a task or milestone reward gives: coupons and points.
 */
public class MissionRewardInfoBean {

    private List<MissionObtainCouponBean> obtain_coupons;
    private List<MissionObtainPointBean> obtain_points;

    public List<MissionObtainCouponBean> getObtain_coupons() {
        return null == obtain_coupons ? new ArrayList<>() : obtain_coupons;
    }

    public List<MissionObtainPointBean> getObtain_points() {
        return null == obtain_points ? new ArrayList<>() : obtain_points;
    }
}
