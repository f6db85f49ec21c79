package com.ixvovo.mmrmnetwork.model.member;

/** The level the member holds and when it ends. */
public class CurrentLevelSummaryBean {
    private int level_id;
    private String level_end_datetime;

    public int getLevel_id() {
        return level_id;
    }

    public String getLevel_end_datetime() {
        return null == level_end_datetime ? "" : level_end_datetime;
    }
}
