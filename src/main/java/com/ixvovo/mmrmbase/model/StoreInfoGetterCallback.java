package com.ixvovo.mmrmbase.model;

import com.ixvovo.mmrmnetwork.model.store.StoreInformationBean;

import java.util.List;

/**
 * What a screen hears from the store module's StoreInfoGetter: a load starts, the stores found
 * (StoreInformationBean, in the requested order), a failure, and the end of all its requests.
 */
public interface StoreInfoGetterCallback {

    void onStartLoad();

    void onFinishLoad();

    void onRequestFailure(boolean isNetworkError, String errorMsg);

    void onRequestSuccess(List<StoreInformationBean> list);
}
