/*
 * Holds one held coupon as the server sends it, read only through getters. Each String getter
 * turns a missing field into "", so callers can compare and show values without null checks. Ints
 * and booleans read 0 and false when absent.
 */
package com.ixvovo.mmrmmycouponapi.model.backend;

/**
 * One coupon the member holds: its status ("available", "notyet", "expired", "obsolete",
 * "transferred", "redeemed"), the time of that status, its coupon number (shown as its code) and
 * for a funticket its redeem url.
 */
public class MyCouponListBean {

    /**
     * The member's own coupon id, the value MyCouponDetailBody.Params sends; coupon_id separately
     * names the coupon itself.
     */
    private int my_coupon_id;
    private int coupon_id;
    private String coupon_no;
    /**
     * One of the status words listed above; getStatus gives "" when absent, which matches none of
     * them.
     */
    private String status;
    private int amount;
    private boolean coupon_transferred;
    /**
     * Only when true is redeem_url expected to matter, per the class comment; it reads "" when
     * absent.
     */
    private boolean funticket;
    private String redeem_url;
    private String duration;
    private String expired_datetime;
    private String obsolete_datetime;
    private String transferred_datetime;
    private String redeemed_datetime;
    private String transfer_account;

    public int getMy_coupon_id() {
        return my_coupon_id;
    }

    public int getCoupon_id() {
        return coupon_id;
    }

    public String getCoupon_no() {
        return null == coupon_no ? "" : coupon_no;
    }

    public String getStatus() {
        return null == status ? "" : status;
    }

    public int getAmount() {
        return amount;
    }

    public boolean isCoupon_transferred() {
        return coupon_transferred;
    }

    public boolean isFunticket() {
        return funticket;
    }

    public String getRedeem_url() {
        return null == redeem_url ? "" : redeem_url;
    }

    public String getDuration() {
        return null == duration ? "" : duration;
    }

    public String getExpired_datetime() {
        return null == expired_datetime ? "" : expired_datetime;
    }

    public String getObsolete_datetime() {
        return null == obsolete_datetime ? "" : obsolete_datetime;
    }

    public String getTransferred_datetime() {
        return null == transferred_datetime ? "" : transferred_datetime;
    }

    public String getRedeemed_datetime() {
        return null == redeemed_datetime ? "" : redeemed_datetime;
    }

    public String getTransfer_account() {
        return null == transfer_account ? "" : transfer_account;
    }
}
