package com.ixvovo.mmrmnetwork.model.point;

/** Points of one point type that expire together: the amount and when they expire. */
public class PointDueToExpireBean {
    private String amount;
    private String expire_datetime;

    public String getAmount() {
        return null == amount ? "" : amount;
    }

    public String getExpire_datetime() {
        return null == expire_datetime ? "" : expire_datetime;
    }
}
