/*
 * Holds the milestone shown on the detail screen together with its task rows. Strings and the task
 * list read back as empty when unset, and the counts read back as 0.
 */
package com.ixvovo.mmrmmission.model.local;

import java.util.ArrayList;
import java.util.List;

/**
 * The milestone the mission detail shows: its texts, its tasks and how many of them are done.
 */
public class MissionDetailMilestoneData {

    private int milestoneId;
    private String milestoneTitle;
    private String milestoneDescription;
    /**
     * These two counts are set apart from milestoneTasks. Nothing here checks them against each
     * other or against the list size.
     */
    private int milestoneTaskProgressCount;
    private int milestoneTaskCompleteAmount;
    private List<MissionDetailMilestoneTaskData> milestoneTasks;

    public int getMilestoneId() {
        return milestoneId;
    }

    public void setMilestoneId(int milestoneId) {
        this.milestoneId = milestoneId;
    }

    public String getMilestoneTitle() {
        return null == milestoneTitle ? "" : milestoneTitle;
    }

    public void setMilestoneTitle(String milestoneTitle) {
        this.milestoneTitle = milestoneTitle;
    }

    public String getMilestoneDescription() {
        return null == milestoneDescription ? "" : milestoneDescription;
    }

    public void setMilestoneDescription(String milestoneDescription) {
        this.milestoneDescription = milestoneDescription;
    }

    public int getMilestoneTaskProgressCount() {
        return milestoneTaskProgressCount;
    }

    public void setMilestoneTaskProgressCount(int milestoneTaskProgressCount) {
        this.milestoneTaskProgressCount = milestoneTaskProgressCount;
    }

    public int getMilestoneTaskCompleteAmount() {
        return milestoneTaskCompleteAmount;
    }

    public void setMilestoneTaskCompleteAmount(int milestoneTaskCompleteAmount) {
        this.milestoneTaskCompleteAmount = milestoneTaskCompleteAmount;
    }

    /**
     * Returns a new empty list when unset, and that list is not stored. Adding to it changes
     * nothing, so build the list and pass it to setMilestoneTasks.
     */
    public List<MissionDetailMilestoneTaskData> getMilestoneTasks() {
        return null == milestoneTasks ? new ArrayList<>() : milestoneTasks;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show up here.
     */
    public void setMilestoneTasks(List<MissionDetailMilestoneTaskData> milestoneTasks) {
        this.milestoneTasks = milestoneTasks;
    }
}
