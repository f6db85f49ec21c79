package com.ixvovo.mmrmmission.model.backend;

/**
 * A milestone as the mission lists it: its id, title and how many tasks finish it.
 */
public class MilestoneSummaryInfoBean {

    private int milestone_id;
    private String title;
    private int task_amount;

    public int getMilestone_id() {
        return milestone_id;
    }

    public String getTitle() {
        return null == title ? "" : title;
    }

    public int getTask_amount() {
        return task_amount;
    }
}
