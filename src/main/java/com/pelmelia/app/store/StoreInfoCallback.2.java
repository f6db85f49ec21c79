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
 * Handles store loading events for the owner activity. It tracks each load in owner.pendingLoads,
 * keyed by the loader's class name.
 */
class StoreInfoCallback implements StoreInfoGetterCallback {

    final CustomStandardStyleStoreDetailActivity owner;

    StoreInfoCallback(CustomStandardStyleStoreDetailActivity owner) {
        this.owner = owner;
    }

    private boolean isSameStore(StoreInformationBean storeInfoBean) {
        return storeInfoBean.getStore_id() == this.owner.storeId;
    }

    private void onBrandInfoLoaded(Map brandInfoMap) {

        // save brand info to map.
        this.owner.brandInfoMap.putAll(brandInfoMap);

        // update progress status.
        this.owner.pendingLoads.remove(this.owner.brandInfoProvider.getClass().getName());

        // check if task finish.
        this.owner.checkLoadFinished();
    }

    /**
     * The brand lookup is registered as pending before onFinishLoad removes the getter's entry.
     * This keeps checkLoadFinished from binding before brand info arrives.
     */
    private void onStoreLoaded(StoreInformationBean storeInformationBean) {
        this.owner.setErrorStatus(false);

        this.owner.storeInformation = storeInformationBean;

        List brandIds = new ArrayList();
        brandIds.add(storeInformationBean.getBrand_id());

        // add progress check
        if (this.owner.brandInfoProvider != null) {
            this.owner.pendingLoads.add(this.owner.brandInfoProvider.getClass().getName());
            this.owner.brandInfoProvider.getBrandInformation(brandIds, brandInfoMap -> onBrandInfoLoaded(brandInfoMap));
        }
    }

    private void onStoreLoadFailed() {
        this.owner.setErrorStatus(true);
    }

    @Override
    public void onFinishLoad() {
        ShopInfoApi.getInstance().setLoadState(true, true);
        // Removes one entry. Binding proceeds only if the brand lookup already finished or never
        // started.
        this.owner.pendingLoads.remove(this.owner.storeInfoGetter.getClass().getName());

        // check if task finish.
        this.owner.checkLoadFinished();
    }

    @Override
    public void onRequestFailure(boolean flag, String msg) {
        Utility.showRequestFailureDialog(this.owner.mContext, flag, msg);
        this.owner.setErrorStatus(true);
    }

    @Override
    public void onRequestSuccess(List list) {
        // Only the first entry matching storeId counts. If none matches, storeInformation is left
        // unchanged and the error view is shown.
        StreamHelper.of(list)
                .filter(item -> isSameStore((StoreInformationBean) item))
                .findFirst()
                .ifPresentOrElse(storeInformationBean -> onStoreLoaded((StoreInformationBean) storeInformationBean),
                        () -> onStoreLoadFailed());
    }

    @Override
    public void onStartLoad() {
        this.owner.showProgressDialog();
        // Paired with the removal in onFinishLoad.
        this.owner.pendingLoads.add(this.owner.storeInfoGetter.getClass().getName());
    }
}
