/*
 * Reward model whose threshold arrives as a string: getComplete_count gives it as text, or "" when
 * absent, and getCompleteCountNumeric converts the raw field with AmountUtils.toInt.
 */
package com.ixvovo.mmrmmission.model.backend;

import com.ixvovo.mmrmbase.model.backend.mission.MissionRewardInfoBean;

import number.AmountUtils;

/**
 * A reward of a milestone: given once complete_count tasks of the milestone are done, while
 * stock lasts when has_reward_limit.
 */
public class MilestoneRewardBean {

    private int milestone_reward_id;
    /**
     * Kept as a String, so compare thresholds with getCompleteCountNumeric, because string order
     * puts "10" before "9".
     */
    private String complete_count;
    private boolean reward_stock;
    private boolean has_reward_limit;
    private MissionRewardInfoBean reward_info;

    public int getMilestone_reward_id() {
        return milestone_reward_id;
    }

    public String getComplete_count() {
        return null == complete_count ? "" : complete_count;
    }

    public boolean isReward_stock() {
        return reward_stock;
    }

    public boolean isHas_reward_limit() {
        return has_reward_limit;
    }

    public MissionRewardInfoBean getReward_info() {
        // When the field is absent this returns a new empty MissionRewardInfoBean on each call,
        // not a shared one.
        return null == reward_info ? new MissionRewardInfoBean() : reward_info;
    }

    public int getCompleteCountNumeric() {
        return AmountUtils.toInt(complete_count);
    }
}
