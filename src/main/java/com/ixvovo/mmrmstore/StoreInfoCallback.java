/*
 * Passes the store getter's events to StoreActivity. onStartLoad adds the getter's class name to
 * pendingRequests and onFinishLoad removes it and calls finishLoading, so a load completes only
 * after the store request ends. A successful result is converted to StoreListData and appended to
 * storeList. If a store's brand is not among the loaded brand ids, brand details are requested for
 * all store brands, which adds another pending entry so finishLoading waits for them too.
 */
package com.ixvovo.mmrmstore;

import com.annimon.stream.Stream;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.model.StoreInfoGetterCallback;
import com.ixvovo.mmrmbase.model.local.StoreListData;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationBean;

import java.util.List;

class StoreInfoCallback implements StoreInfoGetterCallback {

    final StoreActivity storeActivity;

    StoreInfoCallback(StoreActivity storeActivity) {
        this.storeActivity = storeActivity;
    }

    @Override
    public void onStartLoad() {
        storeActivity.showProgressDialog();
        storeActivity.pendingRequests.add(storeActivity.storeInfoGetter.getClass().getName());
    }

    @Override
    public void onFinishLoad() {
        storeActivity.pendingRequests.remove(storeActivity.storeInfoGetter.getClass().getName());
        storeActivity.finishLoading();
    }

    @Override
    public void onRequestFailure(boolean showAlert, String message) {
        // Failure only shows the dialog and sets error state; the pending entry is removed in
        // onFinishLoad.
        Utility.showRequestFailureDialog(storeActivity.mContext, showAlert, message);
        storeActivity.setErrorStatus(true);
    }

    @Override
    public void onRequestSuccess(List<StoreInformationBean> data) {
        storeActivity.setErrorStatus(false);
        if (!data.isEmpty()) {
            // An empty result shows the empty view and leaves storeList unchanged.
            storeActivity.setEmptyStatus(false);
            storeActivity.storeList.addAll(storeActivity.transformStoreList(storeActivity.brandMap,
                    Stream.of(data)
                            .map(StoreListData::new)
                            .toList()));

            // Distinct brand ids across all stores loaded so far, not only this batch.
            List<Integer> brandIds = Stream.of(storeActivity.storeList)
                    .map(StoreListData::getBrandId)
                    .distinct()
                    .toList();
            // Load brand details again when a store belongs to a brand not known yet
            if (Stream.of(brandIds)
                    .anyMatch(this::isNotInBrandIds)) {
                storeActivity.loadBrandInformation(brandIds);
            }
        } else {
            storeActivity.setEmptyStatus(true);
        }
    }

    private boolean isNotInBrandIds(Integer i) {
        return !storeActivity.brandIds.contains(i);
    }
}
