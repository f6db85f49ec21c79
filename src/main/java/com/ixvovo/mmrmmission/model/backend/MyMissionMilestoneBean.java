package com.ixvovo.mmrmmission.model.backend;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in member's progress on one milestone: the tasks done and each task's progress.
 */
public class MyMissionMilestoneBean {

    private int milestone_id;
    private Task task;

    public int getMilestone_id() {
        return milestone_id;
    }

    public Task getTask() {
        return null == task ? new Task() : task;
    }

    /** The milestone's tasks: how many are done, and the progress of each. */
    public static class Task {
        private int complete_count;
        private List<MyMissionTaskProgressBean> progress;

        public int getCompleteCountNumeric() {
            return complete_count;
        }

        public List<MyMissionTaskProgressBean> getProgress() {
            return null == progress ? new ArrayList<>() : progress;
        }
    }
}
