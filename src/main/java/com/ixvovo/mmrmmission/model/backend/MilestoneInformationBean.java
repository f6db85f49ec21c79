/*
 * Reply model for one milestone whose getters never return null: absent texts read as "" and
 * absent lists as new empty lists.
 */
package com.ixvovo.mmrmmission.model.backend;

import java.util.ArrayList;
import java.util.List;

/**
 * One milestone: its texts, its rewards and the ids of its tasks.
 */
public class MilestoneInformationBean {

    private int milestone_id;
    private String title;
    private String description;
    private List<MilestoneRewardBean> milestone_rewards;
    /**
     * Holds task ids only; the tasks themselves are not carried here.
     */
    private List<Integer> tasks;

    public int getMilestone_id() {
        return milestone_id;
    }

    public String getTitle() {
        return null == title ? "" : title;
    }

    public String getDescription() {
        return null == description ? "" : description;
    }

    public List<MilestoneRewardBean> getMilestone_rewards() {
        // When the field is absent each call returns a fresh list, so edits to it are not kept.
        return null == milestone_rewards ? new ArrayList<>() : milestone_rewards;
    }

    public List<Integer> getTasks() {
        return null == tasks ? new ArrayList<>() : tasks;
    }
}
