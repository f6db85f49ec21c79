package com.ixvovo.mmrmbase;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.BaseMemberReflectHelper;
import com.ixvovo.mmrmbase.helper.LoginCheckerReflectHelper;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.helper.MemberReflectHelper;
import com.ixvovo.mmrmnetwork.model.member.MemberSummaryResponse;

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

    public static boolean isLogin(Context context) {
        return MemberHelper.isLogin(context);
    }

    /**
     * Signed in on the device and the server still accepts the token (the member summary call
     * answers): onStateLogin. No token, or a token the server refuses (the network layer then
     * signs the member out): onStateNonLogin. A failed call shows its message; OK checks again.
     */
    public static void loginCheckWithThirdPartyCheck(Context context, LoginCheckerReflectHelper.MMRMLoginRetryListener listener) {
        listener.onStart();
        if (!isLogin(context)) {
            listener.onFinish();
            listener.onStateNonLogin();
            return;
        }
        MemberReflectHelper.getInstance().getMemberSummary(context, new BaseMemberReflectHelper.GetMemberSummaryListener() {
            private boolean answered;

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(MemberSummaryResponse response) {
                answered = true;
                listener.onFinish();
                listener.onStateLogin();
            }

            @Override
            public void onFailure(boolean isNetworkError, String errorCode, String errorMessage) {
                answered = true;
                listener.onFinish();
                Utility.showRequestFailureDialog(context, isNetworkError, errorMessage,
                        view -> loginCheckWithThirdPartyCheck(context, listener));
            }

            @Override
            public void onRequestDone() {
                if (!answered) {
                    listener.onFinish();
                    listener.onStateNonLogin();
                }
            }
        });
    }
}
