package com.ixvovo.mmrmshopapi.model.privilege;

/**
 * The member's own privilege: its id, when it may be redeemed, and how many times it was redeemed
 * this day and this month (numbers as strings, empty when unknown).
 */
public class MyPrivilegeBean {
    private int id;
    private String redeem_start_datetime;
    private String redeem_end_datetime;
    private String daily_redeem_amount;
    private String monthly_redeem_amount;

    public int getId() {
        return id;
    }

    public String getRedeem_start_datetime() {
        return redeem_start_datetime == null ? "" : redeem_start_datetime;
    }

    public String getRedeem_end_datetime() {
        return redeem_end_datetime == null ? "" : redeem_end_datetime;
    }

    public String getDaily_redeem_amount() {
        return daily_redeem_amount == null ? "" : daily_redeem_amount;
    }

    public String getMonthly_redeem_amount() {
        return monthly_redeem_amount == null ? "" : monthly_redeem_amount;
    }
}
