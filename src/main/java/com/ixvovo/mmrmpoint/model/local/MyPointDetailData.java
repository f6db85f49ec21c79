package com.ixvovo.mmrmpoint.model.local;

import android.content.Context;

import com.ixvovo.mmrmnetwork.model.KeyValueBean;

import config.AppConfigHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One row of the point detail list: a month header (view type 10) or a point record (12) with the
 * meta rows its detail dialog shows.
 */
public class MyPointDetailData {
    private int viewType;
    private String id;
    private String title;
    private String datetime;
    private String amount;
    private List<KeyValueBean> meta;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getId() {
        return null == id ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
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

    /** The datetime, shown in the "point_datetimeformat" pattern, as a calendar; now when unreadable. */
    public Calendar getDatetimeCalendar(Context context) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(context.getString(AppConfigHolder.getInstance().getStringId("point_datetimeformat")))
                    .parse(getDatetime()));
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

    public List<KeyValueBean> getMeta() {
        return null == meta ? new ArrayList<>() : meta;
    }

    public void setMeta(List<KeyValueBean> meta) {
        this.meta = meta;
    }
}
