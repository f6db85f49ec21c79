/*
 * Forwards main-button member card and point detail clicks to MainActivity, whose handlers run the
 * login check first and defer the action until login when the user is signed out.
 */
package com.ixvovo.mmrmhome;

import com.ixvovo.mmrmhome.buttonid.HomeButtonIdManager;

class MainButtonClickListener implements HomeButtonIdManager.MainButtonItemClickListener {
    private final MainActivity activity;

    MainButtonClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onMemberCardClick() {
        this.activity.handleMemberCardClick();
    }

    @Override
    public void onPointDetailClick() {
        this.activity.checkPointDetail();
    }
}
