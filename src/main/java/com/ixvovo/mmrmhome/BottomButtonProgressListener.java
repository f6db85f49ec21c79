/*
 * Relays loading start and finish from a bottom-button action to MainActivity, showing its
 * progress dialog on start and dismissing it on finish.
 */
package com.ixvovo.mmrmhome;

import util.LoadingListener;

class BottomButtonProgressListener implements LoadingListener {
    private final MainActivity activity;

    BottomButtonProgressListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onStart() {
        this.activity.showProgressDialog();
    }

    @Override
    public void onFinish() {
        this.activity.dismissProgressDialog();
    }
}
