/*
 * Lazily created singleton that hands external point loading to a handler object created by
 * reflection. Double-checked locking on the volatile instance means only one instance is created
 * even when several threads call getInstance at once.
 */
package com.ixvovo.mmrmshop.helper;

import android.content.Context;

import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmshop.ShopStringIds;
import com.ixvovo.mmrmshop.StoreLoadCallback;

import timber.log.Timber;

public class ShopGetExternalPointReflectHelper {

    private BaseShopGetExternalPointReflectHandler mBaseShopGetExternalPointReflectHandler;

    public static ShopGetExternalPointReflectHelper getInstance() {

        if (sInstance == null) {
            synchronized (ShopGetExternalPointReflectHelper.class) {
                if (sInstance == null) {
                    sInstance = new ShopGetExternalPointReflectHelper();
                }
            }
        }
        return sInstance;
    }

    private static volatile ShopGetExternalPointReflectHelper sInstance;

    public BaseShopGetExternalPointReflectHandler getBaseShopGetExternalPointReflectHandler() {
        return mBaseShopGetExternalPointReflectHandler;
    }

    /**
     * Any failure, such as a missing class, a class that is not a
     * BaseShopGetExternalPointReflectHandler, or no usable no-argument constructor, is only logged
     * and leaves the handler null.
     */
    private ShopGetExternalPointReflectHelper() {
        try {
            // The handler class name comes from a string resource and is instantiated by reflection
            mBaseShopGetExternalPointReflectHandler = (BaseShopGetExternalPointReflectHandler) Class.forName(BaseMyApplication.getContext().getString(ShopStringIds.EXTERNAL_POINT_HANDLER_CLASS)).newInstance();
        } catch (Exception e) {
            Timber.d(e);
        }
    }

    /**
     * With no handler this does nothing, and the callback is never called.
     */
    public void getExternalPoint(Context context, StoreLoadCallback storeLoadCallback) {
        if (mBaseShopGetExternalPointReflectHandler != null) {
            mBaseShopGetExternalPointReflectHandler.getExternalPoint(context, storeLoadCallback);
        }
    }
}
