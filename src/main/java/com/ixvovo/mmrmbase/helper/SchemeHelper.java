package com.ixvovo.mmrmbase.helper;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;

import res.StringRes;

/**
 * Opens the app's scheme URLs (such as "pelmelia://app/app/CustomMemberHomeActivity?x=1"): the
 * URL's path is the route, its query parameters become the screen's extras. A URL whose path
 * names no route ("/group/Name"), such as "pelmelia://pelmelia.point_transfer_history", goes to
 * the app's SchemeInterceptor (is_intercept), which acts on its host.
 */
public class SchemeHelper {

    public static void openScheme(Context context, String schemeUrl, SchemeLoadListener listener) {
        listener.onStartLoad();
        Uri uri = Uri.parse(schemeUrl);
        boolean namesRoute = uri.getPathSegments().size() >= 2;
        com.alibaba.android.arouter.facade.Postcard postcard = ARouter.getInstance()
                .build(namesRoute ? uri.getPath() : context.getString(StringRes.route_main));
        for (String name : uri.getQueryParameterNames()) {
            postcard.withString(name, uri.getQueryParameter(name));
        }
        postcard.withString("intercept_scheme_url", schemeUrl);
        if (!namesRoute) {
            postcard.withBoolean("is_intercept", true);
        }
        listener.onFinishLoad();
        postcard.navigation(context);
    }

    public interface SchemeLoadListener {
        void onStartLoad();

        void onFinishLoad();
    }
}
