package com.ixvovo.mmrmnetwork.model.callback;

/** Hears the information of one item (a store, a brand) that was looked up by its id. */
public interface SingleInformationDataCallback<T> {
    void onDataLoaded(T data);
}
