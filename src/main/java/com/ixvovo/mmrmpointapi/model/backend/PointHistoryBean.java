/*
 * Holds one point record as strings. Each getter turns a missing field into "" or a new empty
 * list, so callers can use the values without null checks.
 */
package com.ixvovo.mmrmpointapi.model.backend;

import com.ixvovo.mmrmnetwork.model.KeyValueBean;

import java.util.ArrayList;
import java.util.List;

/** One point record: its id, type title, time, signed amount and the key/value rows it shows. */
public class PointHistoryBean {
    private String transaction_id;
    private String transaction_type;
    private String datetime;
    /**
     * Kept as text, sign included, rather than as a number.
     */
    private String amount;
    private List<KeyValueBean> meta;

    public String getTransaction_id() {
        return null == transaction_id ? "" : transaction_id;
    }

    public String getTransaction_type() {
        return null == transaction_type ? "" : transaction_type;
    }

    public String getDatetime() {
        return null == datetime ? "" : datetime;
    }

    public String getAmount() {
        return null == amount ? "" : amount;
    }

    public List<KeyValueBean> getMeta() {
        return null == meta ? new ArrayList<>() : meta;
    }
}
