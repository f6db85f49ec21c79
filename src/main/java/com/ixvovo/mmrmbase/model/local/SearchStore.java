package com.ixvovo.mmrmbase.model.local;

import java.util.ArrayList;
import java.util.List;

/** The store list's search drawer configuration: its items, in order. */
public class SearchStore {
    private List<SearchItemBean> items;

    public List<SearchItemBean> getItems() {
        if (null == items) {
            items = new ArrayList<>();
        }
        return items;
    }

    public void setItems(List<SearchItemBean> items) {
        this.items = items;
    }
}
