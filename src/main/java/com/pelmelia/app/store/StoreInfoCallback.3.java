package com.pelmelia.app.store;

import config.AppConfigHolder;

import stream.StreamHelper;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.model.StoreInfoGetterCallback;
import com.ixvovo.mmrmbase.model.local.StoreListData;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationBean;

import java.util.List;

/**
 * Feeds store search results into CustomStoreActivity and keeps its pending-request list in step
 * with each load.
 */
class StoreInfoCallback implements StoreInfoGetterCallback {

  final CustomStoreActivity activity;

  StoreInfoCallback(CustomStoreActivity activity) {
    this.activity = activity;
  }

  private static void applyImageType(StoreListData data) {
    data.setStoreImageType(AppConfigHolder.getInstance().getAppConfig().getStoreListImageType());
  }

  private boolean isNewBrand(Integer brandId) {
    return !this.activity.brandIds.contains(brandId);
  }

  public void onFinishLoad() {
    activity.pendingRequests.remove(activity.storeInfoGetter.getClass().getName());
    activity.onDataLoaded();
  }

  public void onRequestFailure(boolean repeat, String title) {
    Utility.showRequestFailureDialog(activity.mContext, repeat, title);
    activity.setErrorStatus(true);
  }

  public void onRequestSuccess(List list) {
    activity.setErrorStatus(false);
    // Results are appended, relying on reloadStores having cleared the list.
    if (!list.isEmpty()) {
      activity.setEmptyStatus(false);
      activity.storeList.addAll(StreamHelper.of(list)
          .map(item -> new StoreListData((StoreInformationBean) item))
          .toList());
      StreamHelper.of(activity.storeList).forEach(item -> applyImageType((StoreListData) item));
      List storeBrandIds = StreamHelper.of(activity.storeList)
          .map(item -> ((StoreListData) item).getBrandId())
          .distinct()
          .toList();
      // fetch brand details only when a store belongs to a brand not loaded yet
      if (StreamHelper.of(storeBrandIds).anyMatch(item -> isNewBrand((Integer) item))) {
        activity.loadBrandInfo(storeBrandIds);
      }
    } else {
      activity.setEmptyStatus(true);
    }
  }

  /**
   * Paired with onFinishLoad, which removes this entry so onDataLoaded can proceed.
   */
  public void onStartLoad() {
    activity.showProgressDialog();
    activity.pendingRequests.add(activity.storeInfoGetter.getClass().getName());
  }
}
