/*
 * Receives the member summary reply for MyPointDetailActivity and writes into its package-visible
 * fields. onStart shows the progress dialog. onSuccess picks the balance of the point whose id
 * equals activity.pointId and shows it. onRequestDone clears the pending-request key that
 * loadMemberSummary added, then lets the activity decide whether loading has finished. A reply
 * with no matching point, or a failed request, puts the screen into error state.
 */
package com.ixvovo.mmrmpoint;

import com.annimon.stream.Stream;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.BaseMemberReflectHelper;
import com.ixvovo.mmrmbase.helper.MemberReflectHelper;
import com.ixvovo.mmrmnetwork.model.member.CurrentPointSummaryBean;
import com.ixvovo.mmrmnetwork.model.member.MemberSummaryResponse;

class MemberSummaryCallback implements BaseMemberReflectHelper.GetMemberSummaryListener {
    final MyPointDetailActivity activity;

    MemberSummaryCallback(MyPointDetailActivity activity) {
        this.activity = activity;
    }

    private boolean isCurrentPoint(CurrentPointSummaryBean currentPoint) {
        return currentPoint.getPoint_id() == activity.pointId;
    }

    private void applyAmount(CurrentPointSummaryBean currentPoint) {
        activity.pointAmount = currentPoint.getAmount();
        activity.amountText.setText(activity.pointAmount);
    }

    private void showError() {
        activity.setErrorStatus(true);
    }

    @Override
    public void onFailure(boolean isForbidden, String errorCode, String errorMessage) {
        Utility.showRequestFailureDialog(activity.mContext, isForbidden, errorMessage);
        activity.setErrorStatus(true);
    }

    @Override
    public void onRequestDone() {
        // Removes the same key that loadMemberSummary added. pendingRequests is a List, so remove
        // drops a single occurrence.
        activity.pendingRequests.remove(MemberReflectHelper.getInstance().getClass().getName());
        activity.checkLoadingDone();
    }

    @Override
    public void onStart() {
        activity.showProgressDialog();
    }

    @Override
    public void onSuccess(MemberSummaryResponse response) {
        activity.setErrorStatus(false);
        // Only the first entry with a matching point_id is used. When none matches, pointAmount
        // keeps its previous value.
        Stream.of(response.getData().getPoint_summary().getCurrent_point())
                .filter(this::isCurrentPoint)
                .findFirst()
                .ifPresentOrElse(this::applyAmount, this::showError);
    }
}
