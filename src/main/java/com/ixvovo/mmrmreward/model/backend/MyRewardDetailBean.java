/*
 * Every getter replaces a missing field with "" or a new empty list. A field that is present is
 * returned as the stored object itself, so changes to a returned list reach this bean.
 */
package com.ixvovo.mmrmreward.model.backend;

import com.ixvovo.mmrmnetwork.model.KeyValueBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One of the member's rewards: its status ("available", "redeemed", "refund"), title, subtitle,
 * meta lines, remark, and the coupons and points it gives.
 */
public class MyRewardDetailBean {

    private int my_reward_id;
    private String status;
    private String title;
    private String subtitle;
    private List<KeyValueBean> meta;
    private String remark;
    /**
     * Ids of the coupons the reward gives, read through getObtainCouponIdList.
     */
    private List<Integer> obtain_coupon_ids;
    private List<ObtainPointsBean> obtain_points;

    public int getMy_reward_id() {
        return my_reward_id;
    }

    public String getStatus() {
        return null == status ? "" : status;
    }

    public String getTitle() {
        return null == title ? "" : title;
    }

    public String getSubtitle() {
        return null == subtitle ? "" : subtitle;
    }

    public List<KeyValueBean> getMeta() {
        return null == meta ? new ArrayList<>() : meta;
    }

    public String getRemark() {
        return null == remark ? "" : remark;
    }

    public List<Integer> getObtainCouponIdList() {
        return null == obtain_coupon_ids ? new ArrayList<>() : obtain_coupon_ids;
    }

    public List<ObtainPointsBean> getObtain_points() {
        return null == obtain_points ? new ArrayList<>() : obtain_points;
    }

    /** The point ids of obtain_points, in order. */
    public List<Integer> getObtainPointsIdList() {
        // A new list on each call, so changing it leaves obtain_points alone; obtain points with
        // ids 3 and 7 give [3, 7], and none give [].
        List<Integer> ids = new ArrayList<>();
        for (ObtainPointsBean point : getObtain_points()) {
            ids.add(point.getPoint_id());
        }
        return ids;
    }
}
