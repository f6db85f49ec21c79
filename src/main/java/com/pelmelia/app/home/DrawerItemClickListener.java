/*
 * Handles drawer item actions for CustomMainActivity: member card, point detail, FAQ and config
 * features, each forwarded to the activity. A config feature gets a ConfigLoadListener built on
 * this listener, so loading shows the activity's progress dialog.
 */
package com.pelmelia.app.home;

import com.ixvovo.mmrmbase.LoginChecker;
import com.ixvovo.mmrmbase.helper.ConfigHandler;
import com.ixvovo.mmrmbase.helper.MemberReflectHelper;
import com.ixvovo.mmrmhome.buttonid.HomeButtonIdManager;

class DrawerItemClickListener implements HomeButtonIdManager.DrawerItemClickListener {
    final CustomMainActivity activity;

    DrawerItemClickListener(CustomMainActivity activity) {

        this.activity = activity;
    }

    /**
     * Same rule as the activity's onMemberCardRequested: show the card when the login check
     * passes, otherwise mark it pending for onResume.
     */
    public void onMemberCardClick() {
        if (LoginChecker.loginCheck(this.activity.mContext, "")) {
            MemberReflectHelper.getInstance().showMemberCard(this.activity.mContext);
        } else {
            this.activity.pendingMemberCard = true;
        }

    }

    public void onPointDetailClick() {
        this.activity.openPointDetail();
    }

    public void onFAQClick() {
        this.activity.loadFaq();
    }

    public void onConfigFeatureClick(int configId) {
        ConfigHandler.handleConfig(this.activity.mContext, configId, new ConfigLoadListener(this));
    }
}
