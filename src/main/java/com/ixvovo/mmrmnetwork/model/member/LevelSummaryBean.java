package com.ixvovo.mmrmnetwork.model.member;

/** The member's current level, and the progress toward the next level and toward renewal. */
public class LevelSummaryBean {
    private CurrentLevelSummaryBean current_level;
    private NewLevelSummaryBean next_level;
    private NewLevelSummaryBean renew_level;

    public CurrentLevelSummaryBean getCurrent_level() {
        return null == current_level ? new CurrentLevelSummaryBean() : current_level;
    }

    public NewLevelSummaryBean getNext_level() {
        return null == next_level ? new NewLevelSummaryBean() : next_level;
    }

    public NewLevelSummaryBean getRenew_level() {
        return null == renew_level ? new NewLevelSummaryBean() : renew_level;
    }
}
