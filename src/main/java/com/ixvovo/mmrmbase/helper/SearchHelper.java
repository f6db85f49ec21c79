package com.ixvovo.mmrmbase.helper;

import com.ixvovo.mmrmbase.model.local.SearchStore;

/** The lists' search drawer settings (asset Search.json.txt): the store list's under "store". */
public class SearchHelper {
    private SearchStore store;

    public SearchStore getStore() {
        if (store == null) {
            store = new SearchStore();
        }
        return store;
    }
}
