/*
 * Holds one milestone's row in the progress overview. Alongside its own texts and counts, it keeps
 * the member's raw task progress beans taken from the backend model.
 */
package com.ixvovo.mmrmmission.model.local;

import com.ixvovo.mmrmmission.model.backend.MyMissionTaskProgressBean;
import java.util.ArrayList;
import java.util.List;

/**
 * One milestone in the progress overview: its title, the one before it, the tasks done of
 * those that finish it, and its status ("finished", "in_progress", or empty while locked).
 */
public class MissionDetailMilestoneOverviewData {

    private int milestoneId;
    private String milestoneTitle;
    /**
     * Stored as a copy of the text, not as a link to the other row. If that title changes, this
     * field must be set again.
     */
    private String previousTitle;
    private int milestoneTaskProgressCount;
    private int milestoneTaskCompleteAmount;
    /**
     * Typed with the backend MyMissionTaskProgressBean. This local model therefore depends on the
     * shape of the reply.
     */
    private List<MyMissionTaskProgressBean> milestoneTaskProgress;
    /**
     * A plain string compared by exact value. Because the getter turns null into empty, a row
     * whose status was never set reads the same as a locked one.
     */
    private String status;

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

    public String getPreviousTitle() {
        return null == previousTitle ? "" : previousTitle;
    }

    public void setPreviousTitle(String previousTitle) {
        this.previousTitle = previousTitle;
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
     * Returns a new empty list when unset, and that list is not stored. Adding to it is lost.
     */
    public List<MyMissionTaskProgressBean> getMilestoneTaskProgress() {
        return null == milestoneTaskProgress ? new ArrayList<>() : milestoneTaskProgress;
    }

    public void setMilestoneTaskProgress(List<MyMissionTaskProgressBean> milestoneTaskProgress) {
        this.milestoneTaskProgress = milestoneTaskProgress;
    }

    public String getStatus() {
        return null == status ? "" : status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
