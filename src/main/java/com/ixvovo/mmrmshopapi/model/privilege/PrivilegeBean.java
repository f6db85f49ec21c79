package com.ixvovo.mmrmshopapi.model.privilege;

/**
 * A privilege as the brand offers it: its id, title and how many times a member may redeem it a
 * day and a month (numbers as strings, empty for no limit).
 */
public class PrivilegeBean {
    private int id;
    private String title;
    private String daily_redeem_restricted;
    private String monthly_redeem_restricted;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getDaily_redeem_restricted() {
        return daily_redeem_restricted == null ? "" : daily_redeem_restricted;
    }

    public String getMonthly_redeem_restricted() {
        return monthly_redeem_restricted == null ? "" : monthly_redeem_restricted;
    }
}
