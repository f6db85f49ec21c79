package com.ixvovo.mmrmbase;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.helper.BaseAppCreateObserver;
import com.ixvovo.mmrmbase.helper.BaseResourceChecker;

import java.util.List;

import config.AppConfigHolder;

/**
 * The base of the app's Application: keeps the application context for the modules, starts the
 * router, lets the app register its custom button and form item ids, runs the modules' start-up
 * observers and resource checks, and hands configuration changes on to the app's config.
 */
public abstract class BaseMyApplication extends Application {
    private static Context context;
    /** The activity most recently resumed (or created), while it lives. */
    private static Activity lastActivity;

    public static Context getContext() {
        return context;
    }

    /** The activity on top, for helpers that have no screen of their own (such as interceptors). */
    public static Activity getLastActivity() {
        return lastActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        registerActivityLifecycleCallbacks(new LastActivityTracker());
        ARouter.init(this);
        registerCustomButtonId();
        registerCustomFormItemId();
    }

    /** Once the app's config is set up: each module's start-up observer, then each resource check. */
    protected void startModules(List<BaseAppCreateObserver> observers, List<BaseResourceChecker> checkers) {
        for (BaseAppCreateObserver observer : observers) {
            observer.onAppCreate();
        }
        for (BaseResourceChecker checker : checkers) {
            checker.check(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppConfigHolder.getInstance().onConfigurationChanged(newConfig);
    }

    protected abstract void registerCustomButtonId();

    protected abstract void registerCustomFormItemId();

    /** Keeps lastActivity: set when an activity is created or resumed, cleared when it is destroyed. */
    private static class LastActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            lastActivity = activity;
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            lastActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (lastActivity == activity) {
                lastActivity = null;
            }
        }
    }
}
