package com.ixvovo.mmrmbase.helper;

import android.content.Context;

import com.ixvovo.mmrmbase.config.BaseAndroidLocalConfig;
import com.ixvovo.mmrmbase.config.BaseLocalConfig;

/**
 * Reads the app's local settings. The app supplies them as the classes config.LocalConfig and
 * config.AndroidLocalConfig in its own package; each getter returns that class's set* value.
 */
public class LocalConfigHelper {
    private final BaseLocalConfig config;
    private final BaseAndroidLocalConfig androidConfig;

    public LocalConfigHelper(Context context) {
        config = (BaseLocalConfig) create(context, "LocalConfig");
        androidConfig = (BaseAndroidLocalConfig) create(context, "AndroidLocalConfig");
    }

    private static Object create(Context context, String simpleName) {
        try {
            return Class.forName(context.getPackageName() + ".config." + simpleName).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("the app has no config." + simpleName, e);
        }
    }

    /** Whether screens keep their text at its own size, whatever the device's font scale. */
    public boolean isFixedFontScale() {
        return androidConfig.setFixedFontScale();
    }

    public String getHomeStyle() {
        return config.setHomeStyle();
    }

    public String getHomeADStyle() {
        return config.setHomeADStyle();
    }

    public String getModalADStyle() {
        return config.setModalADStyle();
    }

    public String getFAQStyle() {
        return config.setFAQStyle();
    }

    public String getHomeAdPageControlStyle() {
        return config.setHomeAdPageControlStyle();
    }

    public boolean getHomeAdCaptionHidden() {
        return config.setHomeAdCaptionHidden();
    }

    public boolean getHomeAdBrandImageHidden() {
        return config.setHomeAdBrandImageHidden();
    }

    public String getHomeStatusBarStyle() {
        return config.setHomeStatusBarStyle();
    }

    public String getHomeNavigationBarType() {
        return config.setHomeNavigationBarType();
    }

    public int getHomeMainButtonsNumberPerRow() {
        return config.setHomeMainButtonsNumberPerRow();
    }

    public boolean isSingleBrand() {
        return config.setSingleBrand();
    }
}
