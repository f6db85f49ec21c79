/*
 * Routes main button member card and point detail clicks to the activity, so the member card
 * follows the activity's login-or-pending rule.
 */
package com.pelmelia.app.home;

import com.ixvovo.mmrmhome.buttonid.HomeButtonIdManager;

class MainButtonClickListener implements HomeButtonIdManager.MainButtonItemClickListener {
    final CustomMainActivity activity;

    MainButtonClickListener(CustomMainActivity activity) {

        this.activity = activity;
    }

    public void onMemberCardClick() {
        this.activity.onMemberCardRequested();
    }

    public void onPointDetailClick() {
        this.activity.openPointDetail();
    }
}
