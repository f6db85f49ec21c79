/*
 * Receives the outcome of OrderRatingViewModel.submit for ShopOrderRatingActivity. An alert is
 * shown as a one-button dialog using the shared confirm text. A success raises both refresh flags
 * on ShopCheckoutSuccessRefreshController and then closes the rating screen.
 */
package com.ixvovo.mmrmshop;

import commonstrings.ErrorStringProvider;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.model.local.AlertMessage;
import com.ixvovo.mmrmshop.helper.ShopCheckoutSuccessRefreshController;

class OrderRatingCallback implements OrderRatingViewModel.AlertCallback {

    final ShopOrderRatingActivity activity;

    OrderRatingCallback(ShopOrderRatingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAlert(AlertMessage alertMessage) {
        // No click listener is passed, so confirming runs nothing further here and the rating
        // screen stays open.
        Utility.showCommonDialog(activity.mContext, alertMessage.getTitle(), alertMessage.getMessage(),
                activity.getString(ErrorStringProvider.getInstance().getConfirmText()), null);
    }

    @Override
    public void onSuccess() {
        // Both flags are set before finish so they are already raised when the activity closes.
        ShopCheckoutSuccessRefreshController.IS_LIST_NEED_REFRESH = true;
        ShopCheckoutSuccessRefreshController.IS_DETAIL_NEED_REFRESH = true;
        activity.finish();
    }
}
