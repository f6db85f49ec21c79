/*
 * Forwards StoreButtonHandler's load events to the simple store detail activity, showing its
 * progress dialog on start and dismissing it on finish.
 */
package com.pelmelia.app.store;

import button.StoreButtonHandler;

class ProgressCallback implements StoreButtonHandler.LoadingCallback {
    private final CustomSimpleStyleStoreDetailActivity storeActivity;

    ProgressCallback(CustomSimpleStyleStoreDetailActivity activity) {
        storeActivity = activity;
    }

    @Override
    public void onFinishLoad() {
        storeActivity.dismissProgressDialog();
    }

    @Override
    public void onStartLoad() {
        storeActivity.showProgressDialog();
    }
}
