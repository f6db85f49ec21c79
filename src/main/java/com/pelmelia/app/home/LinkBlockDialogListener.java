/*
 * Ties link block loading to the activity's progress dialog, showing it when loading starts and
 * dismissing it when loading finishes. It is used for modal ad taps.
 */
package com.pelmelia.app.home;

import com.ixvovo.mmrmbase.helper.LinkBlockHelper;

class LinkBlockDialogListener implements LinkBlockHelper.LinkBlockLoadListener {
    final CustomMainActivity activity;

    LinkBlockDialogListener(CustomMainActivity activity) {

        this.activity = activity;
    }

    public void onStartLoad() {
        this.activity.showProgressDialog();
    }

    public void onFinishLoad() {
        this.activity.dismissProgressDialog();
    }
}
