/*
 * Forwards config loading start and finish to the activity's progress dialog, reaching the
 * activity through the drawer listener that created it.
 */
package com.pelmelia.app.home;

import com.ixvovo.mmrmbase.helper.ConfigHandler;

class ConfigLoadListener implements ConfigHandler.ConfigHandlerLoadListener {
    final DrawerItemClickListener listener;

    ConfigLoadListener(DrawerItemClickListener listener) {

        this.listener = listener;
    }

    public void onStartLoad() {
        this.listener.activity.showProgressDialog();
    }

    public void onFinishLoad() {
        this.listener.activity.dismissProgressDialog();
    }
}
