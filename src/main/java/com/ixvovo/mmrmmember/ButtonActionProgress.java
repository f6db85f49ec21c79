/*
 * Connects loading events from a button action to the member home screen, showing its progress
 * dialog on start and dismissing it on finish.
 */
package com.ixvovo.mmrmmember;

import util.LoadingListener;

class ButtonActionProgress implements LoadingListener {

    final MemberHomeActivity activity;

    ButtonActionProgress(MemberHomeActivity activity) {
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
