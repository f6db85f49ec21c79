package com.ixvovo.mmrmcouponactivity.model.backend;

import java.util.ArrayList;
import java.util.List;

/** One redeem type in use ("free", "point", "redeem_code"); the point type names its point ids. */
public class BriefCouponActivityTypeBean {

    private String redeem_type;
    private List<Integer> point_ids;
    private List<Integer> external_point_ids;

    public String getRedeem_type() {
        return null == redeem_type ? "" : redeem_type;
    }

    public List<Integer> getPoint_ids() {
        return null == point_ids ? new ArrayList<>() : point_ids;
    }

    public List<Integer> getExternal_point_ids() {
        return null == external_point_ids ? new ArrayList<>() : external_point_ids;
    }
}
