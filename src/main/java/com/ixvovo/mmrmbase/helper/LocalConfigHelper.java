package com.ixvovo.mmrmbase.helper;

import android.content.Context;

import com.ixvovo.mmrmbase.config.BaseLocalConfig;

/**
 * Reads the app's local settings. The app supplies them as the class config.LocalConfig in its
 * own package (a BaseLocalConfig); each getter returns that class's set* value.
 */
public class LocalConfigHelper {
    private final BaseLocalConfig config;

    public LocalConfigHelper(Context context) {
        try {
            config = (BaseLocalConfig) Class.forName(context.getPackageName() + ".config.LocalConfig").getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("the app has no config.LocalConfig", e);
        }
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
