package com.ixvovo.mmrmbase.model.backend.couponactivity;

/** What a point redemption costs: this many points of that point type. */
public class PointConditionBean {

    private int point_id;
    private int point;

    public int getPoint_id() {
        return point_id;
    }

    public int getPoint() {
        return point;
    }

    /** The points needed, as the detail page's point rows show it: the same as getPoint. */
    public int getAmount() {
        return point;
    }
}
