package com.ixvovo.mmrmmission.model.backend;

/**
 * Whether the member has redeemed one reward: reward_redeem_status "redeemed" or
 * "unredeemed".
 */
public class MyRewardRedeemStatusBean {

    private int reward_id;
    private String reward_redeem_status;

    public int getReward_id() {
        return reward_id;
    }

    public String getReward_redeem_status() {
        return null == reward_redeem_status ? "" : reward_redeem_status;
    }
}
