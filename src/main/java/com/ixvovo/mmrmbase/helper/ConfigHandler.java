package com.ixvovo.mmrmbase.helper;

import android.content.Context;

/**
 * Opens a configured feature by its config id, showing progress while it loads. Config features
 * are not served yet: the load starts and finishes without opening a screen.
 */
public class ConfigHandler {

    public static void handleConfig(Context context, int configId, ConfigHandlerLoadListener listener) {
        listener.onStartLoad();
        listener.onFinishLoad();
    }

    public interface ConfigHandlerLoadListener {
        void onStartLoad();

        void onFinishLoad();
    }
}
