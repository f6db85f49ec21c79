/*
 * Models one card payment history entry from the backend, plus two fields that only serve a list
 * adapter. The view type tells section header rows from data rows, and the flag marks a normal
 * transaction. String and list getters replace null with empty values. getDatetimeCalendar parses
 * the datetime text with the date format that DateFormatHelper supplies for the given context.
 */
package com.ixvovo.mmrmtappay.model.backend;

import android.content.Context;

import com.ixvovo.mmrmnetwork.model.KeyValueBean;

import datetime.DateFormatHelper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CardPayHistoryData {

    /**
     * These are the row kinds for the adapter, and setViewType's parameter carries the
     * CardPayHistoryTypeDef marker to point at them.
     */
    public static final int VIEW_TYPE_SECTION_HEADER = 10;
    @SuppressWarnings("WeakerAccess")
    public static final int VIEW_TYPE_HISTORY_DATA = 12;

    /**
     * This marker annotation declares no allowed values of its own, so it does not restrict which
     * int reaches setViewType.
     */
    public @interface CardPayHistoryTypeDef {
    }


    private String amount;
    private String datetime;
    private String id;
    private List<KeyValueBean> meta;
    private String title;

    // Custom for AdapterView
    private boolean transactionTypeNormal;
    private int viewType;

    public String getAmount() {
        if (amount == null) {
            return "";
        } else {
            return amount;
        }
    }

    public String getDatetime() {
        if (datetime == null) {
            return "";
        } else {
            return datetime;
        }
    }

    /**
     * The calendar starts at the current time. If the datetime is empty or does not match the
     * format, the ParseException is swallowed and the caller gets the current time instead of an
     * error.
     */
    public Calendar getDatetimeCalendar(Context context) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(DateFormatHelper.getDateFormat(context).parse(getDatetime()));
        } catch (ParseException e) {
            // TODO 若需要錯誤訊息可實作
        }
        return calendar;
    }

    public String getId() {
        if (id == null) {
            return "";
        } else {
            return id;
        }
    }

    public List<KeyValueBean> getMeta() {
        // A new empty list is created on each call when meta is null, so anything added to it is
        // not stored in this object.
        if (meta == null) {
            return new ArrayList<>();
        } else {
            return meta;
        }
    }

    public String getTitle() {
        if (title == null) {
            return "";
        } else {
            return title;
        }
    }

    public int getViewType() {
        return viewType;
    }

    public boolean isTransactionTypeNormal() {
        return transactionTypeNormal;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMeta(List<KeyValueBean> meta) {
        this.meta = meta;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTransactionTypeNormal(boolean transactionTypeNormal) {
        this.transactionTypeNormal = transactionTypeNormal;
    }

    public void setViewType(@CardPayHistoryTypeDef int viewType) {
        this.viewType = viewType;
    }

}
