package com.ixvovo.mmrmtransactionapi.model.backend;

import com.ixvovo.mmrmnetwork.model.KeyValueBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One purchase of the member: its id, brand, time, type ("normal" for a sale, else a return), the
 * amount, a note and the key/value rows it shows.
 */
public class TransactionHistoryBean {
    private int transaction_id;
    private int brand_id;
    private String datetime;
    private String transaction_type;
    private String amount;
    private String note;
    private List<KeyValueBean> meta;

    public int getTransaction_id() {
        return transaction_id;
    }

    public Integer getBrand_id() {
        return brand_id;
    }

    public String getDatetime() {
        return null == datetime ? "" : datetime;
    }

    public String getTransaction_type() {
        return null == transaction_type ? "" : transaction_type;
    }

    public String getAmount() {
        return null == amount ? "" : amount;
    }

    public String getNote() {
        return null == note ? "" : note;
    }

    public List<KeyValueBean> getMeta() {
        return null == meta ? new ArrayList<>() : meta;
    }
}
