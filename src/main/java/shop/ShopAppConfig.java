package shop;

import android.content.Context;

import com.ixvovo.mmrmbase.network.SpecialRcListener;

import config.AppConfigHolder;

/**
 * A module's settings, given by the Application: app name, API key, debug flag and the listener
 * for special response codes. Server URL and network reflect class come from AppConfigHolder.
 */
public class ShopAppConfig {
    private static Context context;
    private static String appName;
    private static String apiKey;
    private static boolean debug;
    private static SpecialRcListener specialRcListener;

    public static void initialize(Context context, String appName, String apiKey, boolean debug, SpecialRcListener listener) {
        ShopAppConfig.context = context;
        ShopAppConfig.appName = appName;
        ShopAppConfig.apiKey = apiKey;
        ShopAppConfig.debug = debug;
        ShopAppConfig.specialRcListener = listener;
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppName() {
        return appName;
    }

    public static String getApiKey() {
        return apiKey;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static String getServerUrl() {
        return AppConfigHolder.getInstance().getServerUrl();
    }

    public static String getNetworkReflectClassName() {
        return AppConfigHolder.getInstance().getNetworkReflectClassName();
    }

    public static SpecialRcListener getSpecialRcListener() {
        return specialRcListener;
    }
}
