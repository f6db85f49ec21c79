package com.ixvovo.mmrmbase.resource;

import config.AppConfigHolder;

/** The app's resources by name, for the modules. */
public class ResourceManager {
    private static final ResourceManager INSTANCE = new ResourceManager();

    public static ResourceManager getInstance() {
        return INSTANCE;
    }

    /** The id of the app's colour resource of that name. */
    public int getColorResId(String name) {
        return AppConfigHolder.getInstance().getColorId(name);
    }

    /** The colour value of the app's colour resource of that name. */
    public int getColor(String name) {
        return AppConfigHolder.getInstance().getColor(name);
    }
}
