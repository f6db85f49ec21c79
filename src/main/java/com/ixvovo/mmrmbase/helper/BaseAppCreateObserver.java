package com.ixvovo.mmrmbase.helper;

/**
 * A module's start-up work. The app creates each module's observer where it starts
 * (BaseMyApplication.startModules) and runs onAppCreate once its config is set up; there the
 * observer sets up the module and listens for the config's later events (AppConfigHolder).
 */
public abstract class BaseAppCreateObserver {

    public abstract void onAppCreate();
}
