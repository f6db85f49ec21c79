package com.ixvovo.mmrmbase.network;

import android.content.Context;

import com.ixvovo.mmrmnetwork.network.Base_API;

import config.AppConfigHolder;

/**
 * Base of the clients whose calls the server relays to another system ("relay/send_payload"):
 * context, debug flag, key source and special result codes come from AppConfigHolder.
 */
public abstract class RelayAPI extends Base_API {

    @Override
    protected Context getContext() {
        return AppConfigHolder.getInstance().getContext();
    }

    @Override
    protected boolean isDebug() {
        return AppConfigHolder.getInstance().isDebug();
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
