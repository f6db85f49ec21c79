package com.ixvovo.mmrmbase.helper;

import android.content.Context;

import util.BrightnessHelper;

/** Opens a web page from a screen: build() shows the url. */
public class WebActivitySettingHelper {
    private final Context context;
    private final String url;

    public WebActivitySettingHelper(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public void build() {
        BrightnessHelper.webviewJumpTo(context, url, "");
    }
}
