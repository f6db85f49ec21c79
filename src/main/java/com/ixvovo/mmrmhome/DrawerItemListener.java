/*
 * Maps drawer menu actions onto MainActivity. Config features go to ConfigHandler with a load
 * listener that drives the activity's progress dialog, and point detail, FAQ and member card
 * clicks call the activity's matching methods.
 */
package com.ixvovo.mmrmhome;

import com.ixvovo.mmrmbase.helper.ConfigHandler;
import com.ixvovo.mmrmhome.buttonid.HomeButtonIdManager;

class DrawerItemListener implements HomeButtonIdManager.DrawerItemClickListener {
    final MainActivity activity;

    DrawerItemListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onConfigFeatureClick(int i) {
        ConfigHandler.handleConfig(this.activity.mContext, i, new ConfigLoadListener(this));
    }

    @Override
    public void onPointDetailClick() {
        this.activity.checkPointDetail();
    }

    @Override
    public void onFAQClick() {
        this.activity.openFaq();
    }

    @Override
    public void onMemberCardClick() {
        this.activity.handleMemberCardClick();
    }
}
