/*
 * Holds one reward row of the milestone shown, filled field by field through setters. Unset
 * strings read back as empty and unset flags as false.
 */
package com.ixvovo.mmrmmission.model.local;

/**
 * One reward of the milestone shown: the tasks it needs, whether it is reached, its stock and
 * the member's redeem status.
 */
public class MissionDetailMilestoneProgressData {

    private int milestoneRewardId;
    /**
     * A String, not an int, so it holds the text as given. Any caller parsing it must handle the
     * empty string returned when it is unset.
     */
    private String completeCount;
    private boolean rewardStock;
    private boolean hasRewardLimit;
    private boolean complete;
    /**
     * Reads back as empty when never set. That matches neither redeem status string of
     * MyRewardRedeemStatusBean.
     */
    private String redeemStatus;

    public int getMilestoneRewardId() {
        return milestoneRewardId;
    }

    public void setMilestoneRewardId(int milestoneRewardId) {
        this.milestoneRewardId = milestoneRewardId;
    }

    public String getCompleteCount() {
        return null == completeCount ? "" : completeCount;
    }

    public void setCompleteCount(String completeCount) {
        this.completeCount = completeCount;
    }

    public boolean isRewardStock() {
        return rewardStock;
    }

    public void setRewardStock(boolean rewardStock) {
        this.rewardStock = rewardStock;
    }

    /**
     * The stock and limit flags are stored independently. Nothing here derives one from the other
     * or from complete.
     */
    public boolean isHasRewardLimit() {
        return hasRewardLimit;
    }

    public void setHasRewardLimit(boolean hasRewardLimit) {
        this.hasRewardLimit = hasRewardLimit;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public String getRedeemStatus() {
        return null == redeemStatus ? "" : redeemStatus;
    }

    public void setRedeemStatus(String redeemStatus) {
        this.redeemStatus = redeemStatus;
    }
}
