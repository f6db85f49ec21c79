package com.ixvovo.mmrmbase.network;

import android.content.Context;
import android.widget.Toast;

import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmnetwork.network.Base_API;

import config.AppConfigHolder;

/**
 * The base module's network entry: the app-wide handling of special response codes, and the base of
 * the modules' API clients whose context, server URL, debug flag, network reflect class and special
 * response codes come from AppConfigHolder.
 */
public abstract class MMRMBase_API extends Base_API {

    /**
     * A token that expired or no longer exists signs the member out; the message is shown either
     * way.
     */
    public static void defaultMMRMResponseCodeHandler(String responseCode, String errorMessage) {
        Context context = BaseMyApplication.getContext();
        if ("TOKEN_IS_EXPIRED".equals(responseCode) || "TOKEN_IS_NOT_EXIST".equals(responseCode)) {
            MemberHelper.logout(context);
        }
        if (errorMessage != null && !errorMessage.isEmpty()) {
            Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected Context getContext() {
        return AppConfigHolder.getInstance().getContext();
    }

    @Override
    protected boolean isDebug() {
        return AppConfigHolder.getInstance().isDebug();
    }

    @Override
    protected String getServerUrl() {
        return AppConfigHolder.getInstance().getServerUrl();
    }

    @Override
    protected String getNetworkReflectClassName() {
        return AppConfigHolder.getInstance().getNetworkReflectClassName();
    }

    @Override
    protected void handleResponseCode(String rmCode, String rmMsgContent) {
        if (AppConfigHolder.getInstance().getSpecialRcListener() != null) {
            AppConfigHolder.getInstance().getSpecialRcListener().onHandleSpecialRC(rmCode, rmMsgContent);
        }
    }
}
