/*
 * Handles intercepted postcards that carry intercept_scheme_url: it stops their navigation, and
 * when the URL's host is the point transfer history host it passes that page's path to
 * LoginChecker with the last activity. Postcards without the is_intercept flag or without a scheme
 * URL continue unchanged.
 */
package com.pelmelia.app.interceptor;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import util.BrightnessHelper;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.LoginChecker;

import res.StringRes;

@Interceptor(name = "/app/SchemeInterceptor", priority = 102)
public class SchemeInterceptor implements IInterceptor {
    private Context mContext;
    public static final String POINT_TRANSFER_HISTORY = "pelmelia.point_transfer_history";

    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        if (postcard.getExtras() != null
                && postcard.getExtras().getBoolean("is_intercept")) {
            Context context = BaseMyApplication.getLastActivity();
            String schemeUrl = postcard.getExtras().getString("intercept_scheme_url");
            if (!TextUtils.isEmpty(schemeUrl)) {
                // Interrupts before the URL is inspected, so a URL with any other host just ends
                // the navigation.
                callback.onInterrupt(null);
                Uri uri = Uri.parse(schemeUrl);
                // 跳轉App
                if (TextUtils.equals(uri.getHost(), POINT_TRANSFER_HISTORY)) {
                    // Skips the login check when the last activity is not a usable context.
                    if (!BrightnessHelper.isInvalidContext(context)) {
                        LoginChecker.loginCheck(context, context.getString(StringRes.PRO_POINT_TRANSFER_HISTORY));
                    }
                }
            } else {
                callback.onContinue(postcard);
            }
        } else {
            callback.onContinue(postcard);
        }
    }
}
