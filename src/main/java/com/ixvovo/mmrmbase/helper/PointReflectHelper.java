package com.ixvovo.mmrmbase.helper;

import android.content.Context;

/**
 * Reaches the point module through the app's helper.CustomPointReflectHandler, found by name, so
 * that modules need not depend on each other.
 */
public class PointReflectHelper {
    private static PointReflectHelper instance;
    private final BasePointReflectHelper handler;

    private PointReflectHelper(BasePointReflectHelper handler) {
        this.handler = handler;
    }

    public static synchronized PointReflectHelper getInstance() {
        if (instance == null) {
            instance = new PointReflectHelper((BasePointReflectHelper) ReflectHandlers.create("CustomPointReflectHandler"));
        }
        return instance;
    }

    public void openMyPointPage(Context context) {
        handler.openMyPointPage(context, null);
    }
}
