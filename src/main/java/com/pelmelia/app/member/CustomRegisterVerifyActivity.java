/*
 * When verification completes, routes to the home route with clear-top and single-top flags, so an
 * existing home screen in the task is reused and the screens above it are closed.
 */
package com.pelmelia.app.member;

import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmmember.RegisterVerifyActivity;

import res.StringRes;

/**
 * 自定義註冊驗證完成的行為
 */
@Route(path = "/app/CustomRegisterVerifyActivity")
public class CustomRegisterVerifyActivity extends RegisterVerifyActivity {

    @Override
    protected void onVerifyCompleted() {
        ARouter.getInstance().build(getString(StringRes.homeRoute)).withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation(mContext);
    }
}
