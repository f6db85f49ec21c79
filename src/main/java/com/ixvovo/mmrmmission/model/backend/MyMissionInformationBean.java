package com.ixvovo.mmrmmission.model.backend;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in member's progress on one mission: per milestone, and summed over the
 * mission both as tasks done of all tasks (unique) and as progress of all progress (sum).
 */
public class MyMissionInformationBean {

    private int mission_id;
    private String status;
    private int current_milestone_id;
    private int mission_task_amount;
    private int mission_task_count;
    private int mission_task_progress_amount;
    private int mission_task_progress_count;
    private List<MyMissionMilestoneBean> milestones;

    public int getMission_id() {
        return mission_id;
    }

    public String getStatus() {
        return null == status ? "" : status;
    }

    public int getCurrent_milestone_id() {
        return current_milestone_id;
    }

    public int getMission_task_amount() {
        return mission_task_amount;
    }

    public int getMission_task_count() {
        return mission_task_count;
    }

    public int getMission_task_progress_amount() {
        return mission_task_progress_amount;
    }

    public int getMission_task_progress_count() {
        return mission_task_progress_count;
    }

    public List<MyMissionMilestoneBean> getMilestones() {
        return null == milestones ? new ArrayList<>() : milestones;
    }

    public int getMissionTaskAmount() {
        return mission_task_amount;
    }

    public int getMissionTaskCount() {
        return mission_task_count;
    }

    public int getMissionTaskProgressAmount() {
        return mission_task_progress_amount;
    }

    public int getMissionTaskProgressCount() {
        return mission_task_progress_count;
    }

    /** The milestone the member works on now; the last one once all are done. */
    public MyMissionMilestoneBean getCurrentMyMilestone() {
        MyMissionMilestoneBean current = new MyMissionMilestoneBean();
        for (MyMissionMilestoneBean milestone : getMilestones()) {
            current = milestone;
            if (milestone.getMilestone_id() == current_milestone_id) {
                break;
            }
        }
        return current;
    }
}
