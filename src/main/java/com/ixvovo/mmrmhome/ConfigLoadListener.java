/*
 * Reports a config feature's load to the activity held by the given DrawerItemListener, showing
 * its progress dialog when loading starts and dismissing it when loading ends.
 */
package com.ixvovo.mmrmhome;

import com.ixvovo.mmrmbase.helper.ConfigHandler;

class ConfigLoadListener implements ConfigHandler.ConfigHandlerLoadListener {
    private final DrawerItemListener drawerItemListener;

    ConfigLoadListener(DrawerItemListener drawerItemListener) {
        this.drawerItemListener = drawerItemListener;
    }

    @Override
    public void onStartLoad() {
        this.drawerItemListener.activity.showProgressDialog();
    }

    @Override
    public void onFinishLoad() {

        this.drawerItemListener.activity.dismissProgressDialog();
    }
}
