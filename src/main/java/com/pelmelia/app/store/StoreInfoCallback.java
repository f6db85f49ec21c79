/*
 * Receives StoreInfoGetter events for one of three screens; each handler checks owner first, then
 * activity, and otherwise uses storeActivity. For both store-detail screens a start adds the
 * getter's class name to pendingLoads and the finish removes it. Success picks the store whose id
 * matches, stores it and, when a brand provider exists, adds the provider's key and requests that
 * brand, and each removal triggers the screen's completion check. For the store list, results are
 * appended as StoreListData and brand details are requested when a new brand appears. A failure
 * shows the request failure dialog and sets error status.
 */
package com.pelmelia.app.store;

import api.ShopInfoApi;

import config.AppConfigHolder;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.model.StoreInfoGetterCallback;
import com.ixvovo.mmrmbase.model.local.StoreListData;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stream.StreamHelper;

/**
 * Tracks loaders in the activity's pendingLoads by class name. Each add and its matching remove
 * must use the same getClass().getName().
 *
 * One callback serves three screens, by the constructor used: the simple store detail
 * (storeActivity), the standard store detail (owner, which also tracks its loads in pendingLoads,
 * keyed by the loader's class name) and the store list (activity: feeds store search results into
 * CustomStoreActivity and keeps its pending-request list in step with each load).
 */
class StoreInfoCallback implements StoreInfoGetterCallback {
    private final CustomSimpleStyleStoreDetailActivity storeActivity;

    final CustomStandardStyleStoreDetailActivity owner;

    final CustomStoreActivity activity;

    /**
     * Each constructor sets one target and nulls the other two, and that choice selects the branch
     * every callback takes.
     */
    StoreInfoCallback(CustomSimpleStyleStoreDetailActivity activity) {
        storeActivity = activity;
        this.owner = null;
        this.activity = null;

    }

    StoreInfoCallback(CustomStandardStyleStoreDetailActivity owner) {
        this.storeActivity = null;
        this.owner = owner;
        this.activity = null;
    }

    StoreInfoCallback(CustomStoreActivity activity) {
        this.storeActivity = null;
        this.owner = null;
        this.activity = activity;
    }

    private boolean isSameStore(StoreInformationBean storeInfoBean) {
        // Reads owner.storeId, so it is called only in owner mode.
        return storeInfoBean.getStore_id() == this.owner.storeId;
    }

    /**
     * Merges the brand data before clearing the provider's key, so the completion check already
     * sees it.
     */
    private void onStandardBrandInfoLoaded(Map brandInfoMap) {

        // save brand info to map.
        this.owner.brandInfoMap.putAll(brandInfoMap);

        // update progress status.
        this.owner.pendingLoads.remove(this.owner.brandInfoProvider.getClass().getName());

        // check if task finish.
        this.owner.checkLoadFinished();
    }

    private void onStoreLoaded(StoreInformationBean storeInformationBean) {
        this.owner.setErrorStatus(false);

        this.owner.storeInformation = storeInformationBean;

        List brandIds = new ArrayList();
        brandIds.add(storeInformationBean.getBrand_id());

        // add progress check
        if (this.owner.brandInfoProvider != null) {
            // With no provider no brand key is added, so the screen can finish as soon as the
            // getter's key is removed.
            this.owner.pendingLoads.add(this.owner.brandInfoProvider.getClass().getName());
            this.owner.brandInfoProvider.getBrandInformation(brandIds, brandInfoMap -> onStandardBrandInfoLoaded(brandInfoMap));
        }
    }

    private void onStoreLoadFailed() {
        this.owner.setErrorStatus(true);
    }

    private static void applyImageType(StoreListData data) {
        // Sets the store image type from the app config on a list item.
        data.setStoreImageType(AppConfigHolder.getInstance().getAppConfig().getStoreListImageType());
    }

    private boolean isNewBrand(Integer brandId) {
        // A brand counts as new when the list screen's brandIds does not contain it yet.
        return !this.activity.brandIds.contains(brandId);
    }

    private boolean isSelectedStore(StoreInformationBean element) {
        // Compares with the simple detail screen's storeId, which is 0 when the intent carried
        // none.
        return element.getStore_id() == storeActivity.storeId;
    }

    private void onBrandInfoLoaded(Map brandInfo) {
        // Merges before removing the key and rendering, so the buttons see this brand.
        storeActivity.brandInfoMap.putAll(brandInfo);
        // 流程結束.
        storeActivity.pendingLoads.remove(storeActivity.brandInfoProvider
                .getClass().getName());
        // 測試是否所有資料都取得了.

        storeActivity.renderIfLoaded();
    }

    private void applyStoreInfo(StoreInformationBean element) {

        storeActivity.setErrorStatus(false);
        storeActivity.storeInfo = element;

        List brandIds = new ArrayList<>();
        brandIds.add(element.getBrand_id());
        // The brand key is added before the request, so a getter finish that arrives first still
        // leaves the list non-empty and rendering waits for the brand.
        if (storeActivity.brandInfoProvider != null) {
            // 代表要取得品牌資訊.
            storeActivity.pendingLoads.add(storeActivity.brandInfoProvider
                    .getClass().getName());
            storeActivity.brandInfoProvider.getBrandInformation(brandIds,
                    this::onBrandInfoLoaded);
        }
    }

    private void showErrorStatus() {
        storeActivity.setErrorStatus(true);
    }

    @Override
    public void onFinishLoad() {
        if (owner != null) {
            // Ends the loading state that was set to (false, true) when the request started.
            ShopInfoApi.getInstance().setLoadingState(true, true);
            this.owner.pendingLoads.remove(this.owner.storeInfoGetter.getClass().getName());

            // check if task finish.
            this.owner.checkLoadFinished();
            return;
        }
        if (activity != null) {
            // The list screen tracks its loads in pendingRequests and reports through
            // onDataLoaded, and does not change the loading state.
            activity.pendingRequests.remove(activity.storeInfoGetter.getClass().getName());
            activity.onDataLoaded();
            return;
        }
        ShopInfoApi.getInstance().setLoadingState(true, true);
        // 流程結束.
        storeActivity.pendingLoads.remove(storeActivity.storeInfoGetter
                .getClass().getName());
        // Removing the getter's key and then calling renderIfLoaded renders only when no brand
        // lookup is still pending.
        storeActivity.renderIfLoaded();
    }

    @Override
    public void onRequestFailure(boolean isServerBusy, String message) {
        if (owner != null) {
            Utility.showRequestFailureDialog(this.owner.mContext, isServerBusy, message);
            this.owner.setErrorStatus(true);
            return;
        }
        if (activity != null) {
            Utility.showRequestFailureDialog(activity.mContext, isServerBusy, message);
            activity.setErrorStatus(true);
            return;
        }
        // Request 失敗的話，不論是否爛掉都視為錯誤.
        Utility.showRequestFailureDialog(storeActivity.mContext,
                isServerBusy, message);
        // 設定錯誤狀態.
        storeActivity.setErrorStatus(true);
    }

    @Override
    public void onRequestSuccess(List result) {
        if (owner != null) {
            // For results with store ids 5 and 7 and owner.storeId 7, store 7 is loaded; when no
            // id matches, the screen goes into error status.
            StreamHelper.of(result)
                    .filter(item -> isSameStore((StoreInformationBean) item))
                    .findFirst()
                    .ifPresentOrElse(storeInformationBean -> onStoreLoaded((StoreInformationBean) storeInformationBean),
                            () -> onStoreLoadFailed());
            return;
        }
        // In list mode the whole result is used, not one matching store.
        if (activity != null) {
            onStoresFound(result);
            return;
        }
        // 只需要顯示當前選取的門市.
        StreamHelper.of(result)
                .filter(element -> isSelectedStore((StoreInformationBean) element))
                .findFirst()
                .ifPresentOrElse(element -> applyStoreInfo((StoreInformationBean) element),
                        this::showErrorStatus);

    }

    @Override
    public void onStartLoad() {
        if (owner != null) {
            this.owner.showProgressDialog();
            // Keyed by the getter's class name, the same name onFinishLoad removes.
            this.owner.pendingLoads.add(this.owner.storeInfoGetter.getClass().getName());
            return;
        }
        if (activity != null) {
            activity.showProgressDialog();
            activity.pendingRequests.add(activity.storeInfoGetter.getClass().getName());
            return;
        }
        storeActivity.showProgressDialog();
        storeActivity.pendingLoads.add(
                storeActivity.storeInfoGetter.getClass().getName());
    }

    private void onStoresFound(List list) {
        activity.setErrorStatus(false);
        // An empty result sets empty status and leaves storeList unchanged.
        if (!list.isEmpty()) {
            activity.setEmptyStatus(false);
            // New results are appended, so stores already in the list stay in it.
            activity.storeList.addAll(StreamHelper.of(list)
                    .map(item -> new StoreListData((StoreInformationBean) item))
                    .toList());
            // The image type is set again on every item in storeList, including earlier ones.
            StreamHelper.of(activity.storeList).forEach(item -> applyImageType((StoreListData) item));
            // Brand ids are gathered across the whole list without repeats; for brands 3, 3 and 8
            // the list is 3 and 8, and if 8 is not in brandIds yet, loadBrandInfo receives both 3
            // and 8.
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
}
