/*
 * Shows the activity's progress dialog on start and dismisses it on finish. It is used for drawer
 * item actions.
 */
package com.pelmelia.app.home;

import util.LoadingListener;

class HomeProgressListener implements LoadingListener {
    final CustomMainActivity activity;

    HomeProgressListener(CustomMainActivity activity) {

        this.activity = activity;
    }

    public void onStart() {
        this.activity.showProgressDialog();
    }

    public void onFinish() {
        this.activity.dismissProgressDialog();
    }
}
