/*
 * Handles the brief-terms response for BaseRegisterActivity by writing into its package-private
 * fields. On success it clears the error flag and stores the first term info of type register. On
 * failure it shows a dialog and sets the error flag. onRequestDone removes the given identifier
 * from the pending list and calls finishPendingRequest, which moves the activity on once nothing
 * is pending.
 */
package com.ixvovo.mmrmmember;

import android.text.TextUtils;

import com.annimon.stream.Stream;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmtermapi.model.BriefTermResponse;
import com.ixvovo.mmrmtermapi.model.TermInformationBean;
import com.ixvovo.wmaapikit.network.ResponseCallback;

class BriefTermCallback implements ResponseCallback<BriefTermResponse> {
    final BaseRegisterActivity activity;

    BriefTermCallback(BaseRegisterActivity activity)
    {
        this.activity = activity;
    }

    private static boolean isRegisterTerm(TermInformationBean termItem)
    {
        return TextUtils.equals(
                "register",
                termItem.getType()
        );
    }

    private void setTermInfo(TermInformationBean termItem)
    {
        activity.termInfo = termItem;
    }

    public void onTermsLoaded(BriefTermResponse response)
    {
        activity.setErrorStatus(false);
        // If no entry has type register, termInfo keeps its previous value.
        Stream.of(response.getData())
                .filter(termItem -> isRegisterTerm(termItem))
                .findFirst()
                .ifPresent(termItem -> setTermInfo(termItem));
    }

    @Override
    public void onRequestDone(String clientIdentifier)
    {
        activity.pendingRequests.remove(clientIdentifier);
        activity.finishPendingRequest();
    }

    @Override
    public void onRequestFailure(boolean _responseCode, String errorDialogTitle, String errorDialogMessage)
    {
        Utility.showRequestFailureDialog(activity.mContext, _responseCode, errorDialogMessage);
        activity.setErrorStatus(true);
    }

    @Override
    public void onRequestSuccess(BriefTermResponse response)
    {
        onTermsLoaded(response);
    }
}
