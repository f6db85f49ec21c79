/*
 * Holds one task's progress as parsed from the reply. The two Numeric getters return the same
 * fields as getComplete_count and getProgress_amount.
 */
package com.ixvovo.mmrmmission.model.backend;

/**
 * The signed-in member's progress on one task.
 */
public class MyMissionTaskProgressBean {

    private int task_id;
    private int complete_count;
    private int progress_amount;

    public int getTask_id() {
        return task_id;
    }

    public int getComplete_count() {
        return complete_count;
    }

    public int getProgress_amount() {
        return progress_amount;
    }

    public int getCompleteCountNumeric() {
        return complete_count;
    }

    public int getProgressAmountNumeric() {
        return progress_amount;
    }
}
