package com.ixvovo.mmrmbase.helper;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Opens the app's scheme URLs (such as "pelmelia://app/app/CustomMemberHomeActivity?x=1"): the
 * URL's path is the route, its query parameters become the screen's extras.
 */
public class SchemeHelper {

    public static void openScheme(Context context, String schemeUrl, SchemeLoadListener listener) {
        listener.onStartLoad();
        Uri uri = Uri.parse(schemeUrl);
        com.alibaba.android.arouter.facade.Postcard postcard = ARouter.getInstance().build(uri.getPath());
        for (String name : uri.getQueryParameterNames()) {
            postcard.withString(name, uri.getQueryParameter(name));
        }
        postcard.withString("intercept_scheme_url", schemeUrl);
        listener.onFinishLoad();
        postcard.navigation(context);
    }

    public interface SchemeLoadListener {
        void onStartLoad();

        void onFinishLoad();
    }
}
