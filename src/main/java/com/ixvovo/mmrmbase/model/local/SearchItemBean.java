package com.ixvovo.mmrmbase.model.local;

import java.util.ArrayList;
import java.util.List;

/**
 * One item of a list's search drawer (1 brands, 5 area, 7 view mode), with its options and the
 * options selected.
 */
public class SearchItemBean {
    private int item_id;
    private String title;
    private List<SearchOption> options;
    private List<SearchOption> selected_options;
    private SearchOption selected_option;
    private String text;
    private DateValue date;

    /** A date item's date (items 8 and 9: a range's start and end); today when none is set. */
    public DateValue getDate() {
        return date == null ? new DateValue() : date;
    }

    /** A date as a number of months from today (negative for the past). */
    public static class DateValue {
        private int months;

        /** A new calendar at now plus the months. */
        public java.util.Calendar getCalendar() {
            java.util.Calendar calendar = java.util.Calendar.getInstance();
            calendar.add(java.util.Calendar.MONTH, months);
            return calendar;
        }
    }

    public int getItem_id() {
        return item_id;
    }

    public String getTitle() {
        return null == title ? "" : title;
    }

    public void setItem_id(int itemId) {
        this.item_id = itemId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** A line under the title, such as a CMS chapter's page numbers; empty when not set. */
    public String getText() {
        return null == text ? "" : text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<SearchOption> getOptions() {
        return null == options ? new ArrayList<>() : options;
    }

    public void setOptions(List<SearchOption> options) {
        this.options = options;
    }

    public List<SearchOption> getSelected_options() {
        return null == selected_options ? new ArrayList<>() : selected_options;
    }

    public void setSelected_options(List<SearchOption> selectedOptions) {
        this.selected_options = selectedOptions;
    }

    public SearchOption getSelected_option() {
        return selected_option;
    }

    public void setSelected_option(SearchOption selectedOption) {
        this.selected_option = selectedOption;
    }
}
