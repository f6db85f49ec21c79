package com.ixvovo.mmrmbase.model.backend.mission;

/**
 * A point reward of a task or milestone: the point type and the amount given.
 */
public class MissionObtainPointBean {

    private int point_id;
    private int amount;

    public int getPoint_id() {
        return point_id;
    }

    public int getAmount() {
        return amount;
    }
}
