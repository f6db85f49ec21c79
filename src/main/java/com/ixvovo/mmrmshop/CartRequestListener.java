/*
 * Forwards the cart request's lifecycle callbacks to the item detail screen: it shows a progress
 * dialog on start, hides it when the request is done, shows a failure dialog (passing whether
 * login is needed) on failure, and closes the screen on success.
 */
package com.ixvovo.mmrmshop;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmshop.helper.CartHelper;

class CartRequestListener implements CartHelper.CartLoadingListener {
    final ShopMerchandiseSingleItemDetailActivity activity;

    CartRequestListener(ShopMerchandiseSingleItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override // com.ixvovo.mmrmshop.helper.CartHelper.CartLoadingListener
    public void onFailure(boolean isNeedLogIn, String errorCode, String errorMsg) {
        Utility.showRequestFailureDialog(this.activity.mContext, isNeedLogIn, errorMsg);
    }

    @Override // com.ixvovo.mmrmshop.helper.CartHelper.CartLoadingListener
    public void onStart() {
        this.activity.showProgressDialog();
    }

    @Override // com.ixvovo.mmrmshop.helper.CartHelper.CartLoadingListener
    public void onRequestDone() {
        this.activity.dismissProgressDialog();
    }

    @Override // com.ixvovo.mmrmshop.helper.CartHelper.CartLoadingListener
    public void onSuccess() {
        // Finishing the activity on success ends the detail screen once the item has been added.
        this.activity.finish();
    }
}
