/*
 * Handles the reply to the terms request that TapPayTermsActivity sends. On success it takes the
 * first entry typed "TapPay-Wallet", stores that entry's first term on the activity and has the
 * activity build its content. On failure it shows a failure dialog. When the request is done it
 * closes the activity's progress dialog.
 */
package com.ixvovo.mmrmtappay;

import android.text.TextUtils;

import stream.StreamHelper;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmtermapi.model.BriefTermResponse;
import com.ixvovo.mmrmtermapi.model.TermBean;
import com.ixvovo.mmrmtermapi.model.TermInformationBean;
import com.ixvovo.wmaapikit.network.ResponseCallback;

class BriefTermCallback implements ResponseCallback {
    final TapPayTermsActivity activity;

    BriefTermCallback(final TapPayTermsActivity activity) {
        this.activity = activity;
    }

    private static boolean isWalletTerm(TermInformationBean b) {
        return TextUtils.equals(b.getType(), "TapPay-Wallet");
    }

    private void applyTerm(TermInformationBean matchedBean) {
        // Only the first term of the matched entry is used.
        TermBean term = matchedBean.getTerms().get(0);
        activity.term = term;
        activity.setupContent();
    }

    @Override
    public void onRequestSuccess(Object o) {
        BriefTermResponse response = (BriefTermResponse) o;
        // When no entry matches, nothing is applied, so the activity's term stays null and
        // setupContent is never called.
        StreamHelper.of(response.getData())
                .filter(BriefTermCallback::isWalletTerm)
                .findFirst()
                .ifPresent(this::applyTerm);
    }

    @Override
    public void onRequestDone(String transactionTag) {
        activity.dismissProgressDialog();
    }

    @Override
    public void onRequestFailure(boolean isOperationFailed, String transactionResult, String errorInfo) {
        Utility.showRequestFailureDialog(activity.mContext, isOperationFailed, errorInfo);
    }
}
