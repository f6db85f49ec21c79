/*
 * Shows the activity's progress dialog when a main button action starts and dismisses it when the
 * action finishes.
 */
package com.pelmelia.app.home;

import util.LoadingListener;

class MainProgressListener implements LoadingListener {
    final CustomMainActivity activity;

    MainProgressListener(CustomMainActivity activity) {

        this.activity = activity;
    }

    public void onStart() {
        this.activity.showProgressDialog();
    }

    public void onFinish() {
        this.activity.dismissProgressDialog();
    }
}
