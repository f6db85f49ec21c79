/*
 * Application entry point that sets up the shared platform layer at startup. onCreate runs the
 * base setup first, queues a task that initializes three shop-related configs, then initializes
 * AppConfigHolder and starts the mission and store modules with their resource checkers. The
 * overridden register hooks add this app's extra button ids to the home, drawer and brand-home
 * enums.
 */
package com.pelmelia.app;

import config.AppConfigHolder;
import buttonid.CustomButtonIdRegistry;
import shop.ShopAppConfig;

import android.content.Context;
import android.os.Bundle;

import androidx.multidex.MultiDex;

import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.common.BuildConfigManager;
import com.ixvovo.mmrmbase.network.MMRMBase_API;
import com.ixvovo.mmrmbrand.buttonid.BrandHomeMainButtonIdEnum;
import com.ixvovo.mmrmhome.buttonid.DrawerButtonIdEnum;
import com.ixvovo.mmrmhome.buttonid.HomeBottomButtonIdEnum;
import com.ixvovo.mmrmmission.helper.MissionAppCreateObserver;
import com.ixvovo.mmrmmission.helper.MissionResourceChecker;
import com.ixvovo.mmrmsetting.helper.SettingResourceChecker;
import com.ixvovo.mmrmshop.helper.ShopResourceChecker;
import com.ixvovo.mmrmstore.helper.StoreAppCreateObserver;
import com.pelmelia.app.interceptor.ButtonIdInterceptor;

import java.util.Arrays;

public class MyApplication extends BaseMyApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        // Three classes named ShopAppConfig live in the shop, product and tappay packages, and
        // each gets identical arguments, so changing the app name or key means changing all three
        // lines; the task is only queued here, before initialize is called below.
        AppConfigHolder.getInstance().addInitTask(() -> {
            ShopAppConfig.initialize(this, getString(R.string.mmrm_appName), getString(R.string.mmrm_apiKey), BuildConfigManager.isDebug(), MMRMBase_API::defaultMMRMResponseCodeHandler);
            product.ShopAppConfig.initialize(this, getString(R.string.mmrm_appName), getString(R.string.mmrm_apiKey), BuildConfigManager.isDebug(), MMRMBase_API::defaultMMRMResponseCodeHandler);
            tappay.ShopAppConfig.initialize(this, getString(R.string.mmrm_appName), getString(R.string.mmrm_apiKey), BuildConfigManager.isDebug(), MMRMBase_API::defaultMMRMResponseCodeHandler);
        });

        // The startup callback only forwards to onStartupCallback, which does nothing for this
        // app.
        AppConfigHolder.getInstance().initialize(this, false, "release", "2.14.0",
                (context, cacheContent) -> {
                    onStartupCallback(context, cacheContent);
                }
        );
        startModules(Arrays.asList(new MissionAppCreateObserver(), new StoreAppCreateObserver()),
                Arrays.asList(new MissionResourceChecker(), new ShopResourceChecker(), new SettingResourceChecker()));

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to follow super.attachBaseContext because it needs the attached
        // base context to load the secondary dex files on older Android versions.
        MultiDex.install(this);
    }

    @Override
    protected void registerCustomButtonId() {
        HomeBottomButtonIdEnum.addCustomButtonId(ButtonIdInterceptor.HOME_MAIN_BUTTON_ONLINE_SHOPPING);
        DrawerButtonIdEnum.addCustomButtonId(ButtonIdInterceptor.HOME_DRAWER_BUTTON_ONLINE_SHOPPING);
        // The drawer's wallet (101) and wallet settings (102).
        DrawerButtonIdEnum.addCustomButtonId(ButtonIdInterceptor.HOME_DRAWER_BUTTON_WALLET);
        DrawerButtonIdEnum.addCustomButtonId(ButtonIdInterceptor.HOME_DRAWER_BUTTON_WALLET_SETTING);

        // These two brand-home ids are the ones CustomBrandHomeActivity removes again when a
        // brand's external meta lacks ec_url or fb_url.
        BrandHomeMainButtonIdEnum.addCustomButtonId(ButtonIdInterceptor.BRAND_HOME_MAIN_BUTTON_ONLINE_SHOPPING);
        BrandHomeMainButtonIdEnum.addCustomButtonId(ButtonIdInterceptor.BRAND_HOME_MAIN_BUTTON_FACEBOOK_FAN_PAGE);

        // This id is registered as a bare number in a separate registry rather than through a
        // ButtonIdInterceptor constant.
        CustomButtonIdRegistry.addCustomButtonId(100);
    }

    @Override
    protected void registerCustomFormItemId() {
    }

    private static void onStartupCallback(Context context, Bundle cacheContent){
        // No app-specific startup handling.
    }
}
