package com.ixvovo.mmrmbase;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.helper.MemberHelper;

/**
 * Guards member-only destinations. Signed in: the route (if any) opens at once and the check
 * passes. Signed out: the sign-in screen opens, carrying the route and its extras so that it can
 * open them once the member has signed in.
 */
public class LoginChecker {
    public static final String EXTRA_DESTINATION_ROUTE = "login_destination_route";
    public static final String EXTRA_DESTINATION_BUNDLE = "login_destination_bundle";

    public static boolean loginCheck(Context context, String route) {
        return loginCheck(context, route, null);
    }

    public static boolean loginCheck(Context context, String route, Bundle bundle) {
        if (MemberHelper.isLogin(context)) {
            if (!TextUtils.isEmpty(route)) {
                ARouter.getInstance().build(route).with(bundle).navigation(context);
            }
            return true;
        }
        ARouter.getInstance().build(context.getString(context.getResources().getIdentifier("route_member_login", "string", context.getPackageName())))
                .withString(EXTRA_DESTINATION_ROUTE, route)
                .withBundle(EXTRA_DESTINATION_BUNDLE, bundle)
                .navigation(context);
        return false;
    }
}
