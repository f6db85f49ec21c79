package com.ixvovo.mmrmbase.network;

import android.content.Context;
import android.widget.Toast;

import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.helper.MemberHelper;

/** The base module's network entry: the app-wide handling of special response codes. */
public class MMRMBase_API {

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
}
