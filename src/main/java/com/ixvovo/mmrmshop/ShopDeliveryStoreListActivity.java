/*
 * Reuses the parent store list screen. After the parent's setup has run, it only replaces the
 * title and hides the toolbar.
 */
package com.ixvovo.mmrmshop;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;

import config.AppConfigHolder;

@Route(path = "/shop/ShopDeliveryStoreListActivity")
public class ShopDeliveryStoreListActivity extends ShopStoreListActivity {

    @Override
    protected void setupViews() {
        super.setupViews();
        setNavTitleText(AppConfigHolder.getInstance().getStringId("shopdeliverystorelist_title"));
        toolbar.setVisibility(View.GONE);
    }
}
