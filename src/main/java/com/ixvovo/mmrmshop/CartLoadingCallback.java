/*
 * Passes the progress and result of a cart change made through CartHelper on to ShopCartActivity.
 * On success it copies CartHelper's cart into the activity and re-requests recommendations, whose
 * callbacks then redraw the page.
 */
package com.ixvovo.mmrmshop;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmshop.helper.CartHelper;

class CartLoadingCallback implements CartHelper.CartLoadingListener {
    /**
     * Activity whose dialogs and cart state this callback drives.
     */
    final ShopCartActivity activity;

    CartLoadingCallback(ShopCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showProgressDialog();
    }

    @Override
    public void onSuccess() {
        activity.cartBean = CartHelper.getInstance().getShopCartBean();
        activity.requestRecommendMerchandise();
    }

    @Override
    public void onFailure(final boolean isNetworkError, String errorCode, final String failureMessage) {
        Utility.showRequestFailureDialog(activity.mContext, isNetworkError, failureMessage);
    }

    @Override
    public void onRequestDone() {
        activity.dismissProgressDialog();
    }
}
