/*
 * Forwards loading start and finish to the activity's progress dialog for bottom-button actions
 * started in onBottomButtonClick.
 */
package com.ixvovo.mmrmpoint;

import util.LoadingListener;

class ProgressListener implements LoadingListener {
    final MyPointDetailActivity activity;

    ProgressListener(MyPointDetailActivity activity) {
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
