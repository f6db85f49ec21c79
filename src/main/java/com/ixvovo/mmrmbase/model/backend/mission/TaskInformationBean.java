/*
 * Carries one mission task as the server sends it: getters fall back to an empty string, a new
 * image or a new reward info, and the two limit amounts, which arrive as text, also have numeric
 * views.
 */
package com.ixvovo.mmrmbase.model.backend.mission;

import com.ixvovo.mmrmnetwork.model.FeatureImage;

import number.AmountUtils;

/**
 * One task of the mission server. progress_mode "once" counts completions up to
 * max_complete_amount; "accumulatively" adds progress up to max_progress_amount.
 */
public class TaskInformationBean {

    private int task_id;
    private String task_type;
    private String title;
    private String description;
    private String progress_mode;
    /**
     * The limits are kept as strings; the raw getters give "" when missing, while the Numeric
     * getters parse them with AmountUtils.
     */
    private String max_complete_amount;
    private String max_progress_amount;
    private FeatureImage feature_image;
    private MissionRewardInfoBean reward_info;

    public int getTask_id() {
        return task_id;
    }

    public String getTask_type() {
        return null == task_type ? "" : task_type;
    }

    public String getTitle() {
        return null == title ? "" : title;
    }

    public String getDescription() {
        return null == description ? "" : description;
    }

    public String getProgress_mode() {
        return null == progress_mode ? "" : progress_mode;
    }

    public String getMax_complete_amount() {
        return null == max_complete_amount ? "" : max_complete_amount;
    }

    public String getMax_progress_amount() {
        return null == max_progress_amount ? "" : max_progress_amount;
    }

    public FeatureImage getFeature_image() {
        return null == feature_image ? new FeatureImage() : feature_image;
    }

    /**
     * A missing reward gives a new MissionRewardInfoBean whose lists are empty too, so callers can
     * walk the rewards without null checks.
     */
    public MissionRewardInfoBean getReward_info() {
        return null == reward_info ? new MissionRewardInfoBean() : reward_info;
    }

    /**
     * Parses the raw field, not the getter's "" fallback, so a missing value reaches
     * AmountUtils.toInt as null; the number that gives is up to AmountUtils.
     */
    public int getMaxCompleteAmountNumeric() {
        return AmountUtils.toInt(max_complete_amount);
    }

    public int getMaxProgressAmountNumeric() {
        return AmountUtils.toInt(max_progress_amount);
    }
}
