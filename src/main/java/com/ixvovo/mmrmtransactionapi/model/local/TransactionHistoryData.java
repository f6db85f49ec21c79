/*
 * Holds one display row of the history list as plain fields. Every String getter and the list
 * getter return an empty value instead of null, so binding code needs no null checks.
 * getDatetimeCalendar turns the stored server time back into a Calendar.
 */
package com.ixvovo.mmrmtransactionapi.model.local;

import android.content.Context;

import com.ixvovo.mmrmnetwork.model.KeyValueBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * One row of the transaction history: a month header (view type 10) or a purchase (12) with its
 * brand title and icon, server time, signed amount text and key/value rows.
 */
public class TransactionHistoryData {
    private int viewType;
    private int transactionId;
    private String title;
    private String datetime;
    private String amount;
    private String iconUrl;
    private List<KeyValueBean> txMeta;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(int transactionId) {
        this.transactionId = transactionId;
    }

    public String getTitle() {
        return null == title ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDatetime() {
        return null == datetime ? "" : datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    /** The server time ("yyyy-MM-dd HH:mm:ss") as a calendar; now when unreadable. */
    public Calendar getDatetimeCalendar(Context context) {
        // Starts at the current time, which is what the caller gets if parsing fails.
        Calendar calendar = Calendar.getInstance();
        try {
            // A missing datetime reads as "" through getDatetime, fails to parse, and so also
            // keeps now. The parser is lenient by default, so an out-of-range field such as minute
            // 61 rolls into the next hour instead of failing. A new formatter is built on each
            // call and none is shared.
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(getDatetime()));
        } catch (ParseException e) {
            // keeps now
        }
        return calendar;
    }

    public String getAmount() {
        return null == amount ? "" : amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getIconUrl() {
        return null == iconUrl ? "" : iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public List<KeyValueBean> getTxMeta() {
        // When txMeta is unset, each call returns a new empty list, so items added to that list
        // are not kept on this row.
        return null == txMeta ? new ArrayList<>() : txMeta;
    }

    public void setTxMeta(List<KeyValueBean> txMeta) {
        this.txMeta = txMeta;
    }
}
