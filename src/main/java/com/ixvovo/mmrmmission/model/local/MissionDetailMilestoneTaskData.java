/*
 * Holds one task row of the milestone shown. Strings read back as empty when unset, but the
 * feature image has no fallback and may be null.
 */
package com.ixvovo.mmrmmission.model.local;

import com.ixvovo.mmrmnetwork.model.FeatureImage;

/**
 * One task of the milestone shown on the mission detail: its texts and image, the amount that
 * finishes it and the member's progress.
 */
public class MissionDetailMilestoneTaskData {

    private int taskId;
    private String taskTitle;
    private String taskDescription;
    /**
     * Two ints set independently. Nothing here caps one by the other and a zero is kept as is, so
     * any ratio built from them must guard against dividing by zero.
     */
    private int taskComplete;
    private int taskProgress;
    private FeatureImage taskFeatureImage;

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public String getTaskTitle() {
        return null == taskTitle ? "" : taskTitle;
    }

    public void setTaskTitle(String taskTitle) {
        this.taskTitle = taskTitle;
    }

    public String getTaskDescription() {
        return null == taskDescription ? "" : taskDescription;
    }

    public void setTaskDescription(String taskDescription) {
        this.taskDescription = taskDescription;
    }

    public int getTaskComplete() {
        return taskComplete;
    }

    public void setTaskComplete(int taskComplete) {
        this.taskComplete = taskComplete;
    }

    public int getTaskProgress() {
        return taskProgress;
    }

    public void setTaskProgress(int taskProgress) {
        this.taskProgress = taskProgress;
    }

    /**
     * Returns null until setTaskFeatureImage runs, so image loading must check for it.
     */
    public FeatureImage getTaskFeatureImage() {
        return taskFeatureImage;
    }

    public void setTaskFeatureImage(FeatureImage taskFeatureImage) {
        this.taskFeatureImage = taskFeatureImage;
    }
}
