package com.ixvovo.mmrmnetwork.model.member;

import java.util.ArrayList;
import java.util.List;

/**
 * A level the member can reach or keep, with one progress entry per requirement (amount,
 * frequency, single purchase); no entries means there is nothing to reach.
 */
public class NewLevelSummaryBean {
    private int level_id;
    private List<LevelSummaryProgressBean> progress;

    public int getLevel_id() {
        return level_id;
    }

    public List<LevelSummaryProgressBean> getProgress() {
        return null == progress ? new ArrayList<>() : progress;
    }

    /** The requirement the member is nearest to meeting. */
    public LevelSummaryProgressBean getTopProgress() {
        LevelSummaryProgressBean top = new LevelSummaryProgressBean();
        for (LevelSummaryProgressBean bean : getProgress()) {
            if (top.getType().isEmpty() || bean.getProgress() > top.getProgress()) {
                top = bean;
            }
        }
        return top;
    }
}
