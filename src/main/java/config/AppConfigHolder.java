package config;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;
import com.ixvovo.mmrmbase.common.BuildConfigManager;
import com.ixvovo.mmrmbase.helper.ButtonHelper;
import com.ixvovo.mmrmbase.helper.InformationHelper;
import com.ixvovo.mmrmbase.helper.LocalConfigHelper;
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
    private Context context;
    private boolean debug;
    private String flavor;
    private String version;
    private LocalConfigHelper localConfigHelper;
    private ButtonHelper buttonHelper;
    private InformationHelper informationHelper;

    public static AppConfigHolder getInstance() {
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

    /** Called once initialize has read the configuration. */
    public interface StartupCallback {
        void onStartup(Context context, Bundle cacheContent);
    }
}
