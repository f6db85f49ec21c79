package com.pelmelia.app.store;

import api.ShopInfoApi;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.model.StoreInfoGetterCallback;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stream.StreamHelper;

/**
 * Tracks loaders in the activity's pendingLoads by class name. Each add and its matching remove
 * must use the same getClass().getName().
 */
class StoreInfoCallback implements StoreInfoGetterCallback {
    private final CustomSimpleStyleStoreDetailActivity storeActivity;

    StoreInfoCallback(CustomSimpleStyleStoreDetailActivity activity) {
        storeActivity = activity;

    }

    private boolean isSelectedStore(StoreInformationBean element) {
        // When no returned store has this id, showErrorStatus runs and storeInfo is left unset.
        return element.getStore_id() == storeActivity.storeId;
    }

    private void onBrandInfoLoaded(Map brandInfo) {
        // Entries from the provider overwrite any existing ones with the same key.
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
        // The brand entry is added before the request starts, so even a callback that arrives at
        // once finds the entry to remove.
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
        ShopInfoApi.getInstance().setLoadingState(true, true);
        // 流程結束.
        storeActivity.pendingLoads.remove(storeActivity.storeInfoGetter
                .getClass().getName());
        storeActivity.renderIfLoaded();
    }

    @Override
    public void onRequestFailure(boolean isServerBusy, String message) {
        // Request 失敗的話，不論是否爛掉都視為錯誤.
        Utility.showRequestFailureDialog(storeActivity.mContext,
                isServerBusy, message);
        // 設定錯誤狀態.
        storeActivity.setErrorStatus(true);
    }

    @Override
    public void onRequestSuccess(List result) {
        // 只需要顯示當前選取的門市.
        StreamHelper.of(result)
                .filter(element -> isSelectedStore((StoreInformationBean) element))
                .findFirst()
                .ifPresentOrElse(element -> applyStoreInfo((StoreInformationBean) element),
                        this::showErrorStatus);

    }

    @Override
    public void onStartLoad() {
        storeActivity.showProgressDialog();
        // Matched by the remove in onFinishLoad, which then lets renderIfLoaded proceed.
        storeActivity.pendingLoads.add(
                storeActivity.storeInfoGetter.getClass().getName());
    }
}
