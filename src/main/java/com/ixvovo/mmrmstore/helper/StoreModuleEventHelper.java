package com.ixvovo.mmrmstore.helper;

import com.ixvovo.mmrmnetwork.model.store.SearchStoreBody;

import timber.log.Timber;

/** The store screens' analytics events; analytics is not rebuilt, so they are logged. */
public class StoreModuleEventHelper {
    private static final StoreModuleEventHelper INSTANCE = new StoreModuleEventHelper();

    public static StoreModuleEventHelper getInstance() {
        return INSTANCE;
    }

    public void storeClickSearch() {
        Timber.d("event: store list, search");
    }

    public void storeListDidSetFilter(SearchStoreBody.Params params) {
        Timber.d("event: store list, brand filter %s", params.getBrand_ids());
    }
}
