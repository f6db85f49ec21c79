package storeapi;

import android.content.Context;
import android.content.res.Configuration;

import com.ixvovo.mmrmbase.helper.LocalConfigHelper;
import com.ixvovo.mmrmbase.network.SpecialRcListener;

/**
 * The store API's settings (StoreApiClient is built from them): set up once at the app's start by
 * StoreAppCreateObserver, and updated on each config event. The store API reads its server from
 * the app's server URL setting, so the app's settings and endpoint type ask nothing more of it.
 */
public final class ApiInitializer {
    private static Context context;
    private static boolean debug;
    private static SpecialRcListener responseCodeHandler;

    private ApiInitializer() {
    }

    public static void init(Context context, LocalConfigHelper appSettings, String endpointType, boolean debug,
                            SpecialRcListener responseCodeHandler) {
        ApiInitializer.context = context;
        ApiInitializer.debug = debug;
        ApiInitializer.responseCodeHandler = responseCodeHandler;
    }

    /** A config event: the API's context follows the device's new configuration (its language, say). */
    public static void update(Configuration configuration) {
        context = context.createConfigurationContext(configuration);
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static SpecialRcListener getResponseCodeHandler() {
        return responseCodeHandler;
    }
}
