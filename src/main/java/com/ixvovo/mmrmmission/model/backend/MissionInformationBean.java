/*
 * Reply model for one mission in which every getter is null-safe: absent strings read as "", an
 * absent feature image as a new FeatureImage, and absent lists as new empty lists. Dates and
 * status stay the raw strings the server sent, and nothing here parses or checks them.
 */
package com.ixvovo.mmrmmission.model.backend;

import com.ixvovo.mmrmnetwork.model.FeatureImage;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import java.util.ArrayList;
import java.util.List;

/**
 * One mission: its texts, dates, images, status ("in_progress", "finished", "expired") and
 * its milestones in order.
 */
public class MissionInformationBean {

    private int mission_id;
    private String title;
    private String start_datetime;
    private String end_datetime;
    /**
     * A free string, not an enum, so a value outside the three listed passes through unchanged,
     * and an absent value reads as "".
     */
    private String status;
    private String content;
    private FeatureImage feature_image;
    private List<FeatureImage> images;
    private List<KeyValueBean> meta;
    private List<MilestoneSummaryInfoBean> milestone_summary_info;

    public int getMission_id() {
        return mission_id;
    }

    public String getTitle() {
        return null == title ? "" : title;
    }

    public String getStart_datetime() {
        return null == start_datetime ? "" : start_datetime;
    }

    public String getEnd_datetime() {
        return null == end_datetime ? "" : end_datetime;
    }

    public String getStatus() {
        return null == status ? "" : status;
    }

    public String getContent() {
        return null == content ? "" : content;
    }

    public FeatureImage getFeature_image() {
        return null == feature_image ? new FeatureImage() : feature_image;
    }

    public List<FeatureImage> getImages() {
        return null == images ? new ArrayList<>() : images;
    }

    public List<KeyValueBean> getMeta() {
        return null == meta ? new ArrayList<>() : meta;
    }

    /**
     * Holds summaries only; the full milestone, with its rewards and tasks, is a separate
     * MilestoneInformationBean.
     */
    public List<MilestoneSummaryInfoBean> getMilestone_summary_info() {
        return null == milestone_summary_info ? new ArrayList<>() : milestone_summary_info;
    }
}
