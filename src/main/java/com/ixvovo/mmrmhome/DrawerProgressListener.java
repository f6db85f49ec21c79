/*
 * Shows MainActivity's progress dialog when a drawer item action starts loading and dismisses it
 * when loading finishes.
 */
package com.ixvovo.mmrmhome;

import util.LoadingListener;

class DrawerProgressListener implements LoadingListener {
    private final MainActivity activity;

    DrawerProgressListener(MainActivity mainActivity) {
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
