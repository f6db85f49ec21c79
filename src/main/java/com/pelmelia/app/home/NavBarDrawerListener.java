/*
 * Handles right-side nav bar items. A drawer click toggles the drawer according to its open state,
 * and a member card click goes through the activity's login rule. It expects drawerMenu to have
 * been created.
 */
package com.pelmelia.app.home;

import com.ixvovo.mmrmhome.buttonid.HomeButtonIdManager;

class NavBarDrawerListener implements HomeButtonIdManager.NavBarItemClickListener {
    final CustomMainActivity activity;

    NavBarDrawerListener(CustomMainActivity activity) {

        this.activity = activity;
    }

    public void onDrawerClick() {
        if (!this.activity.drawerMenu.isOpen()) {
            this.activity.drawerMenu.open();
        } else {
            this.activity.drawerMenu.close();
        }

    }

    public void onMemberCardClick() {
        this.activity.onMemberCardRequested();
    }
}
