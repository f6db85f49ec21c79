/*
 * Declares one abstract operation that takes a Context and fetches external points, reporting
 * through a StoreLoadCallback.
 */
package com.ixvovo.mmrmshop.helper;

import android.content.Context;

import com.ixvovo.mmrmshop.StoreLoadCallback;

public abstract class BaseShopGetExternalPointReflectHandler {

    public abstract void getExternalPoint(Context context, StoreLoadCallback mStoreLoadCallback);
}
