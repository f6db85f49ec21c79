package config;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.google.gson.Gson;
import com.ixvovo.mmrmbase.common.BuildConfigManager;
import com.ixvovo.mmrmbase.helper.ButtonHelper;
import com.ixvovo.mmrmbase.helper.ImagesHelper;
import com.ixvovo.mmrmbase.helper.InformationHelper;
import com.ixvovo.mmrmbase.helper.LocalConfigHelper;
import com.ixvovo.mmrmbase.helper.SearchHelper;
import com.ixvovo.mmrmbase.network.MMRMBase_API;
import com.ixvovo.mmrmbase.network.SpecialRcListener;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's configuration, set up once from the Application: the build flags, the local settings
 * (LocalConfigHelper), and the button and information configuration read from the assets
 * Buttons.json.txt and Information.json.txt. Modules read the context, server URL, debug flag and
 * special response-code listener from here.
 */
public class AppConfigHolder {
    private static final AppConfigHolder INSTANCE = new AppConfigHolder();

    private final List<Runnable> initTasks = new ArrayList<>();
    private final List<AppCreateListener> appCreateListeners = new ArrayList<>();
    private final List<EventListener> eventListeners = new ArrayList<>();
    private Context context;
    private boolean debug;
    private String flavor;
    private String version;
    private LocalConfigHelper localConfigHelper;
    private ButtonHelper buttonHelper;
    private InformationHelper informationHelper;
    private AppConfig appConfig;
    private ImagesHelper imagesHelper;
    private SearchHelper searchHelper;

    public static AppConfigHolder getInstance() {
        return INSTANCE;
    }

    /** The app's theme (its resources and settings by name): the one holder, like getInstance. */
    public static AppConfigHolder getTheme() {
        return INSTANCE;
    }

    /** The app's resources by name (the address form's strings, images and colours), like getTheme. */
    public static AppConfigHolder getAppResources() {
        return INSTANCE;
    }

    /** Tasks run by initialize, after the flags are set and before the config is read. */
    public void addInitTask(Runnable task) {
        initTasks.add(task);
    }

    /**
     * Sets the flags, runs the init tasks, reads the configuration and hands its raw content to
     * the callback (keys "button" and "information").
     */
    public void initialize(Context context, boolean debug, String flavor, String version, StartupCallback callback) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.debug = debug;
        this.flavor = flavor;
        this.version = version;
        // A new start: the modules' observers listen anew once it is set up.
        appCreateListeners.clear();
        eventListeners.clear();
        for (Runnable task : initTasks) {
            task.run();
        }
        initTasks.clear();
        String buttons = readAsset("Buttons.json.txt");
        String information = readAsset("Information.json.txt");
        Gson gson = new Gson();
        localConfigHelper = new LocalConfigHelper(this.context);
        buttonHelper = gson.fromJson(buttons, ButtonHelper.class);
        informationHelper = gson.fromJson(information, InformationHelper.class);
        Bundle cacheContent = new Bundle();
        cacheContent.putString("button", buttons);
        cacheContent.putString("information", information);
        if (callback != null) {
            callback.onStartup(this.context, cacheContent);
        }
    }

    private String readAsset(String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("missing asset " + name, e);
        }
    }

    public Context getContext() {
        return context;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getFlavor() {
        return flavor;
    }

    public String getVersion() {
        return version;
    }

    public String getServerUrl() {
        return BuildConfigManager.getServerUrl();
    }

    public String getNetworkReflectClassName() {
        return context.getPackageName() + ".helper.NetworkReflectHelper";
    }

    /** The base module's own handling of special response codes. */
    public SpecialRcListener getSpecialRcListener() {
        return MMRMBase_API::defaultMMRMResponseCodeHandler;
    }

    public LocalConfigHelper getLocalConfigHelper() {
        return localConfigHelper;
    }

    public ButtonHelper getButtonHelper() {
        return buttonHelper;
    }

    public InformationHelper getInformationHelper() {
        return informationHelper;
    }

    public LocalConfigHelper getSettings() {
        return getLocalConfigHelper();
    }

    public InformationHelper getInformationConfig() {
        return getInformationHelper();
    }

    public ButtonHelper getButtonConfig() {
        return getButtonHelper();
    }

    /** The member module's information settings (the member home header's items). */
    public InformationHelper getMemberConfig() {
        return getInformationHelper();
    }

    /** The app's form settings, which hold the member home's buttons. */
    public AppConfig getHomeConfig() {
        return getAppConfig();
    }

    /** The app's string resource of that name. */
    public String getString(String name) {
        return context.getString(getStringId(name));
    }

    /** The id of the app's string resource of that name. */
    public int getStringId(String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public int getStringResId(String name) {
        return getStringId(name);
    }

    /** The id of the app's colour resource of that name. */
    public int getColorId(String name) {
        return context.getResources().getIdentifier(name, "color", context.getPackageName());
    }

    /** The id of the app's drawable resource of that name. */
    public int getDrawableId(String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /** The id of the app's string, drawable or colour resource of that name, like getStringId. */
    public int getStringRes(String name) {
        return getStringId(name);
    }

    /** The id of the app's drawable resource of that name, like getDrawableId. */
    public int getDrawable(String name) {
        return getDrawableId(name);
    }

    public int getDrawableRes(String name) {
        return getDrawableId(name);
    }

    public int getColorRes(String name) {
        return getColorId(name);
    }

    /** The local settings the modules' screens read (coupon activity list and the like). */
    public LocalConfigHelper getModuleConfig() {
        return localConfigHelper;
    }

    /** The app's form settings, read on first use from the asset Forms.json.txt. */
    public AppConfig getAppConfig() {
        if (appConfig == null) {
            appConfig = new Gson().fromJson(readAsset("Forms.json.txt"), AppConfig.class);
        }
        return appConfig;
    }

    /** The id of the app's string resource of that name, like getStringId. */
    public int getResourceId(String name) {
        return getStringId(name);
    }

    /** The id of the app's colour resource of that name, boxed. */
    public Integer getColorResId(String name) {
        return getColorId(name);
    }

    /** The colour value of the app's colour resource of that name. */
    public Integer getColor(String name) {
        return androidx.core.content.ContextCompat.getColor(context, getColorId(name));
    }

    public int getDrawableResId(String name) {
        return getDrawableId(name);
    }

    /** The colour value of the app's colour resource of that name, like getColor. */
    public int getColorValue(String name) {
        return getColor(name);
    }

    /** The id of the app's image (drawable) of that name. */
    public int getImageId(String name) {
        return getDrawableId(name);
    }

    /** The app's local settings (form validation switches and the like). */
    public LocalConfigHelper getAppSetting() {
        return localConfigHelper;
    }

    /** The app-wide settings (store detail style and the like) of the local config. */
    public LocalConfigHelper getGeneralConfig() {
        return localConfigHelper;
    }

    /** The id of the app's string resource of that name, like getStringId. */
    public int getStringKey(String name) {
        return getStringId(name);
    }

    public int getDrawableResourceId(String name) {
        return getDrawableId(name);
    }

    /**
     * The app's local settings (member card, coupons and the like). Static, since the shop's
     * screens call it on the class; calls through getInstance() reach the same helper.
     */
    public static LocalConfigHelper getConfig() {
        return INSTANCE.localConfigHelper;
    }

    /** The local settings that switch features on or off, such as the member home's level. */
    public LocalConfigHelper getFeatureConfig() {
        return localConfigHelper;
    }

    /** The name of a module's preferences file, kept apart per app. */
    public String getPrefName(String name) {
        return getContext().getPackageName() + "." + name;
    }

    /** The file name of the app's shared preferences for name: the app's package name, then name. */
    public String getPreferenceName(String name) {
        return context.getPackageName() + "_" + name;
    }

    /** The settings key under which the device keeps its local config overrides. */
    public String getLocalConfigKey() {
        return "local_config";
    }

    /** The id of the app's image (drawable) of that name. */
    public int getImage(String name) {
        return getDrawableId(name);
    }

    public int getImageResId(String name) {
        return getDrawableId(name);
    }

    /** The app's image settings, read on first use from the asset Images.json.txt. */
    public ImagesHelper getImagesHelper() {
        if (imagesHelper == null) {
            imagesHelper = new Gson().fromJson(readAsset("Images.json.txt"), ImagesHelper.class);
        }
        return imagesHelper;
    }

    /** The app's image settings, like getImagesHelper. */
    public ImagesHelper getImages() {
        return getImagesHelper();
    }

    /** The list colours by role (main text, second text, separator). */
    public ColorScheme getColorScheme() {
        return new ColorScheme(this);
    }

    /** The colours by role, like getColorScheme. */
    public ColorScheme getColors() {
        return getColorScheme();
    }

    /** The theme's colours by role, like getColorScheme. */
    public ColorScheme getThemeConfig() {
        return getColorScheme();
    }

    /** The lists' search drawer settings, read on first use from the asset Search.json.txt. */
    public SearchHelper getSearchConfig() {
        if (searchHelper == null) {
            searchHelper = new Gson().fromJson(readAsset("Search.json.txt"), SearchHelper.class);
        }
        return searchHelper;
    }

    /** The store module's settings (list image type, default view, detail style) of the local config. */
    public LocalConfigHelper getStoreConfig() {
        return localConfigHelper;
    }

    public LocalConfigHelper getStoreSettings() {
        return getStoreConfig();
    }

    /** The lists' search drawer settings, like getSearchConfig. */
    public SearchHelper getAppData() {
        return getSearchConfig();
    }

    public SearchHelper getSearchSettings() {
        return getSearchConfig();
    }

    /** The settings the modules' APIs are set up with (StoreAppCreateObserver): the app's local settings. */
    public LocalConfigHelper getAppSettings() {
        return localConfigHelper;
    }

    /** Told of each app-create event: the app's config is made anew (see onConfigurationChanged). */
    public void addAppCreateListener(AppCreateListener listener) {
        appCreateListeners.add(listener);
    }

    /** Told of each config event, after the app-create listeners. */
    public void addEventListener(EventListener listener) {
        eventListeners.add(listener);
    }

    /**
     * The device's configuration changed (its language, say; the Application hands it on): the
     * app's config is made anew for it, an app-create event under the app's name, then a config
     * event whose payload is the new configuration. Modules drop what they cached and set up their
     * APIs again there.
     */
    public void onConfigurationChanged(Configuration configuration) {
        for (AppCreateListener listener : new ArrayList<>(appCreateListeners)) {
            listener.onAppCreate(context.getPackageName());
        }
        ConfigEvent event = new ConfigEvent(configuration);
        for (EventListener listener : new ArrayList<>(eventListeners)) {
            listener.onEvent(event);
        }
    }

    public interface AppCreateListener {
        void onAppCreate(String name);
    }

    public interface EventListener {
        void onEvent(ConfigEvent event);
    }

    /** A config event: the device configuration that the app's config was made anew for. */
    public static class ConfigEvent {
        private final Configuration payload;

        ConfigEvent(Configuration payload) {
            this.payload = payload;
        }

        public Configuration getPayload() {
            return payload;
        }
    }

    /** Called once initialize has read the configuration. */
    public interface StartupCallback {
        void onStartup(Context context, Bundle cacheContent);
    }
}
