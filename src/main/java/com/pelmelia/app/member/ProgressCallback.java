/*
 * Lets button handlers show and hide the member home activity's progress dialog through the
 * LoadingListener start and finish events.
 */
package com.pelmelia.app.member;

import util.LoadingListener;

class ProgressCallback implements LoadingListener {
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
