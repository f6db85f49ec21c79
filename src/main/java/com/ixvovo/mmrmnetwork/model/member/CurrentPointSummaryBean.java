package com.ixvovo.mmrmnetwork.model.member;

/** The points the member holds of one point type; amount is the formatted count. */
public class CurrentPointSummaryBean {
    private int point_id;
    private String amount;

    public int getPoint_id() {
        return point_id;
    }

    public String getAmount() {
        return null == amount ? "" : amount;
    }
}
