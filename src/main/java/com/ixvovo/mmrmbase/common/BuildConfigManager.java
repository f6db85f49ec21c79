package com.ixvovo.mmrmbase.common;

import android.content.Context;

import com.ixvovo.mmrmbase.BaseMyApplication;

import config.AppConfigHolder;

/**
 * Build settings. The server URL is the string resource mmrm_serverUrl unless the system property
 * mmrm.serverUrl points elsewhere (the tests and the start command point it at the local backend
 * stand-in).
 */
public class BuildConfigManager {

    public static boolean isDebug() {
        return AppConfigHolder.getInstance().isDebug();
    }

    /** The build type: "debug" or "release". */
    public static String getBuildType() {
        return isDebug() ? "debug" : "release";
    }

    public static String getServerUrl() {
        String url = System.getProperty("mmrm.serverUrl");
        if (url == null || url.isEmpty()) {
            Context context = BaseMyApplication.getContext();
            url = context.getString(context.getResources().getIdentifier("mmrm_serverUrl", "string", context.getPackageName()));
        }
        return url.endsWith("/") ? url : url + "/";
    }
}
