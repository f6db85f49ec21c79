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

    public int getItem_id() {
        return item_id;
    }

    public String getTitle() {
        return null == title ? "" : title;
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
