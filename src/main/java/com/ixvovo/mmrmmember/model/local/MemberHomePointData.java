package com.ixvovo.mmrmmember.model.local;

/** One point type of the member home: its id, the member's amount and the point's name. */
public class MemberHomePointData {
    private int pointID;
    private String point;
    private String name;

    public int getPointID() {
        return pointID;
    }

    public void setPointID(int pointID) {
        this.pointID = pointID;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
