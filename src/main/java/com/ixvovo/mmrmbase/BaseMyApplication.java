package com.ixvovo.mmrmbase;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * The base of the app's Application: keeps the application context for the modules, starts the
 * router, and lets the app register its custom button and form item ids.
 */
public abstract class BaseMyApplication extends Application {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        ARouter.init(this);
        registerCustomButtonId();
        registerCustomFormItemId();
    }

    protected abstract void registerCustomButtonId();

    protected abstract void registerCustomFormItemId();
}
