package com.pelmelia.app.member;

import progress.ProgressListener;

/**
 * Forwards a handler's start and finish to the activity's progress dialog.
 */
class ProgressCallback implements ProgressListener {
    final CustomMemberHomeActivity activity;
    ProgressCallback(CustomMemberHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.dismissProgressDialog();
    }

    @Override
    public void onStart() {
        activity.showProgressDialog();
    }
}
