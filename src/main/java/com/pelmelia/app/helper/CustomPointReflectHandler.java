/*
 * Sends requests to open the my-point page through LoginChecker, passing the my-point route string
 * from resources.
 */
package com.pelmelia.app.helper;

import android.content.Context;

import com.ixvovo.mmrmbase.LoginChecker;
import com.ixvovo.mmrmbase.helper.BasePointReflectHelper;
import com.ixvovo.mmrmpoint.helper.PointReflectHandler;

import res.StringRes;

public class CustomPointReflectHandler extends PointReflectHandler {
    @Override
    public void openMyPointPage(Context context, BasePointReflectHelper.OnOpenMyPointPageListener onOpenMyPointPageListener) {
        LoginChecker.loginCheck(context, context.getString(StringRes.route_my_point));
    }
}
