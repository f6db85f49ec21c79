/*
 * Receives the result of checking a one-time invoice carrier barcode entered on the checkout form,
 * and stores it on the activity only when it is valid.
 */
package com.ixvovo.mmrmshop;

import config.AppConfigHolder;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.BaseMemberReflectHelper;

class VerifyMobileBarcodeCallback implements BaseMemberReflectHelper.VerifyMobileBarcodeListener {

    final ShopCheckoutActivity activity;
    final String barcode;

    VerifyMobileBarcodeCallback(ShopCheckoutActivity shopCheckoutActivity, String invoiceCarrier) {
        activity = shopCheckoutActivity;
        barcode = invoiceCarrier;
    }

    @Override
    public void onSuccess(boolean valid) {
        // A valid barcode replaces the input with read-only text and becomes the one-time carrier,
        // which validateAndConfirm requires before it allows the purchase. An invalid one only
        // shows a dialog and leaves the stored carrier as it was.
        if (valid) {
            activity.invoiceCarrierItem.setOneTimeInputVisible(false)
                    .setExtraInfoVisible(true)
                    .setDescriptionText(barcode);
            activity.invoiceCarrierData.setOneTimeInvoiceCarrier(barcode);
        } else {
            Utility.showCommonDialog(activity.mContext, activity.getString(AppConfigHolder.getInstance().getStringId("shopcheckout_e_onetimecarrierinvalid")), null);
        }
    }

    @Override
    public void onStartLoad() {
        // This check shows and hides the progress dialog through its own load hooks rather than
        // through the activity's pending list.
        activity.showProgressDialog();
    }

    @Override
    public void onFinishLoad() {
        activity.dismissProgressDialog();
    }

    @Override
    public void onFailure(boolean networkError, String serverReturnCode, String serverReturnMessage) {
        // A failed request only shows the failure dialog; nothing is stored.
        Utility.showRequestFailureDialog(activity.mContext, networkError, serverReturnMessage);
    }

}
