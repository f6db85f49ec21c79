/*
 * Connects StoreButtonHandler's loading callbacks to the owning store detail activity: it shows
 * the activity's progress dialog when a button's load starts and dismisses it when the load
 * finishes.
 */
package com.pelmelia.app.store;

import button.StoreButtonHandler;

class ProgressLoadCallback implements StoreButtonHandler.LoadingCallback {

    final CustomStandardStyleStoreDetailActivity owner;

    ProgressLoadCallback(CustomStandardStyleStoreDetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onFinishLoad() {
        this.owner.dismissProgressDialog();
    }

    @Override
    public void onStartLoad() {
        this.owner.showProgressDialog();
    }
}
