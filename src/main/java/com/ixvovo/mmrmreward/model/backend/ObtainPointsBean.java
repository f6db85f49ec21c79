package com.ixvovo.mmrmreward.model.backend;

/** Points a reward gives: amount of point type point_id. */
public class ObtainPointsBean {

    private int point_id;
    private int amount;

    public int getPoint_id() {
        return point_id;
    }

    public int getAmount() {
        return amount;
    }
}
