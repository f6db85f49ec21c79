package com.ixvovo.mmrmnetwork.model.member;

import java.util.ArrayList;
import java.util.List;

/** The member's current points, one entry per point type. */
public class PointSummaryBean {
    private List<CurrentPointSummaryBean> current_point;

    public List<CurrentPointSummaryBean> getCurrent_point() {
        return null == current_point ? new ArrayList<>() : current_point;
    }
}
