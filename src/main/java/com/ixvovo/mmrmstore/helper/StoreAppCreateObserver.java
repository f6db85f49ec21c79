/*
 * At app creation, sets up the store API with the app context, app settings, endpoint type string,
 * debug flag and a shared response-code handler, then registers a config listener. On each config
 * event, the listener clears four caches held by the routed store provider, passes the event
 * payload to ApiInitializer.update and resets the StoreApiClient singleton.
 */
package com.ixvovo.mmrmstore.helper;

import storeapi.ApiInitializer;

import storeclient.StoreApiClient;

import config.AppConfigHolder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.common.BuildConfigManager;
import com.ixvovo.mmrmbase.helper.BaseAppCreateObserver;
import com.ixvovo.mmrmbase.network.MMRMBase_API;
import com.ixvovo.mmrmbase.provider.BaseStoreProvider;
import com.ixvovo.mmrmstore.StringResIds;

public class StoreAppCreateObserver extends BaseAppCreateObserver {
    @Override
    public void onAppCreate() {
        ApiInitializer.init(AppConfigHolder.getInstance().getContext(), AppConfigHolder.getInstance().getAppSettings()
                , BaseMyApplication.getContext().getString(StringResIds.app_endpoint_type)
                , BuildConfigManager.isDebug(), MMRMBase_API::defaultMMRMResponseCodeHandler);
        AppConfigHolder.getInstance().addEventListener(event -> {
            // The provider is looked up through ARouter using the path stored in the base_provider
            // string.
            BaseStoreProvider dp = (BaseStoreProvider) ARouter.getInstance().build(AppConfigHolder.getInstance().getContext()
                    .getString(StringResIds.base_provider)).navigation();
            // The lookup can give null. In that case the caches are not cleared, but the API
            // update and client reset still run.
            if (dp != null) {
                dp.clearStoreInfoCache();
                dp.clearCouponAvailableStoreCache();
                dp.clearVoucherAvailableStoreCache();
                dp.clearPrivilegeAvailableStoreCache();
            }

            ApiInitializer.update(event.getPayload());
            StoreApiClient.getInstance().resetInstance();
        });
    }
}
