/*
 * Ties a modal ad's link-block load to MainActivity's progress dialog, showing it when the load
 * starts and dismissing it when the load finishes.
 */
package com.ixvovo.mmrmhome;

import com.ixvovo.mmrmbase.helper.LinkBlockHelper;

class ModalAdLinkListener implements LinkBlockHelper.LinkBlockLoadListener {
    private final MainActivity activity;

    ModalAdLinkListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onStartLoad() {
        this.activity.showProgressDialog();
    }

    @Override
    public void onFinishLoad() {
        this.activity.dismissProgressDialog();
    }
}
