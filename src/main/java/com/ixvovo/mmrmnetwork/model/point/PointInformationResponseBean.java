package com.ixvovo.mmrmnetwork.model.point;

import com.ixvovo.mmrmnetwork.model.FeatureImage;

/**
 * One point type's settings from the server's point information call: its title and image, and
 * the period its points circulate in, which screens hide when hide_duration is set.
 */
public class PointInformationResponseBean {
    private int point_id;
    private String title;
    private FeatureImage feature_image;
    private String point_circulate_start_datetime;
    private String point_circulate_end_datetime;
    private boolean hide_duration;

    public int getPoint_id() {
        return point_id;
    }

    public String getTitle() {
        return null == title ? "" : title;
    }

    public FeatureImage getFeature_image() {
        return null == feature_image ? new FeatureImage() : feature_image;
    }

    public String getPoint_circulate_start_datetime() {
        return null == point_circulate_start_datetime ? "" : point_circulate_start_datetime;
    }

    public String getPoint_circulate_end_datetime() {
        return null == point_circulate_end_datetime ? "" : point_circulate_end_datetime;
    }

    public boolean isHide_duration() {
        return hide_duration;
    }
}
