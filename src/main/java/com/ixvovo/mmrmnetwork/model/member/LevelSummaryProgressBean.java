package com.ixvovo.mmrmnetwork.model.member;

/**
 * One requirement of a level: its type ("amount", "frequency" or "single"), the amount reached,
 * the amount required and the share reached (1.0 when met).
 */
public class LevelSummaryProgressBean {
    private String type;
    private String amount;
    private String requirement;
    private float progress;

    public String getType() {
        return null == type ? "" : type;
    }

    public String getAmount() {
        return null == amount ? "" : amount;
    }

    public String getRequirement() {
        return null == requirement ? "" : requirement;
    }

    public float getProgress() {
        return progress;
    }
}
