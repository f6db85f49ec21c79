/*
 * Sends the three menu requests. Each public method encrypts its parameter body, passes the result
 * to the matching MenuService call, and hands that Observable and the callback to toSubscribe. One
 * shared instance is built lazily, and resetInstance drops it so the next getInstance builds a
 * fresh service.
 */
package com.ixvovo.mmrmmenu.network;

import android.text.TextUtils;

import com.ixvovo.mmrmmenu.model.backend.BriefMenuItemCategoryBody;
import com.ixvovo.mmrmmenu.model.backend.BriefMenuListBody;
import com.ixvovo.mmrmmenu.model.backend.MenuItemInformationBody;
import com.ixvovo.mmrmbase.network.MMRMBase_API;
import com.ixvovo.wmaapikit.network.ApiCallback;

/**
 * Singleton client for the menu endpoints. Context, server URL, debug flag and special result
 * codes come from AppConfigHolder.
 */
public class MenuAPI extends MMRMBase_API {

    /**
     * Marked volatile so a thread that sees a non-null instance also sees it fully constructed.
     */
    private static volatile MenuAPI instance;
    private MenuService service;

    /**
     * The service is created only when a server URL is configured, and getServerUrl is checked
     * only here, at construction.
     */
    private MenuAPI() {
        if (!TextUtils.isEmpty(getServerUrl())) {
            service = retrofitBuilder().build().create(MenuService.class);
        }
    }

    /**
     * Double-checked locking: the lock is taken only while instance is null, and the inner check
     * stops two threads from both constructing an instance.
     */
    public static MenuAPI getInstance() {
        if (instance == null) {
            synchronized (MenuAPI.class) {
                if (instance == null) {
                    instance = new MenuAPI();
                }
            }
        }
        return instance;
    }

    @Override
    public void resetInstance() {
        instance = null;
    }

    public void briefMenuList(BriefMenuListBody body, ApiCallback callback) {
        toSubscribe(service.briefMenuList(encrypt(body)), callback);
    }

    public void briefMenuItemCategory(BriefMenuItemCategoryBody body, ApiCallback callback) {
        toSubscribe(service.briefMenuItemCategory(encrypt(body)), callback);
    }

    public void menuItemInformation(MenuItemInformationBody body, ApiCallback callback) {
        toSubscribe(service.menuItemInformation(encrypt(body)), callback);
    }
}
