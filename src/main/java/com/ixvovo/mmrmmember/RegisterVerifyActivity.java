/*
 * Runs the registration's code check: onCreate builds a one-item form for the code, and the submit
 * button calls verify, which sends the temporary token and the typed code to
 * MemberApi.registerVerify. On success onSignedIn stores the sign-in, opens the home through
 * onVerifyCompleted, then opens the route set earlier through setDestination, and closes the
 * screen. The destination lives in static fields, so it carries over from the first registration
 * screen to this one and is cleared once used.
 */
package com.ixvovo.mmrmmember;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmmember.model.backend.auth.RegisterVerifyBody;
import com.ixvovo.mmrmmember.model.backend.auth.RegisterVerifyResponse;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;
import com.ixvovo.wmaformview.FormView;
import com.pelmelia.app.R;

import java.util.ArrayList;

import form.FormAdapter;
import formkit.EditTextItem;
import member.api.MemberApi;

/**
 * The last registration screen: the code the server sent to the mobile (extra
 * member_register_verify_mobile), checked with the registration's temporary token (extra
 * member_register_verify_temp_token). A right code signs the member in; then onVerifyCompleted
 * runs, the destination deferred by the sign-in check opens, and the screen closes.
 */
public class RegisterVerifyActivity extends BaseActivity {

    /**
     * Static so the value set by the first registration screen is still here when this screen
     * opens; a null route means no destination.
     */
    private static String destinationRoute;
    private static Bundle destinationBundle;

    private EditTextItem codeItem;
    private FormAdapter formAdapter;

    /** The route (with its extras) to open once the member is signed in; null for none. */
    static void setDestination(String route, Bundle bundle) {
        destinationRoute = route;
        destinationBundle = bundle;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_register_verify;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavTitleText(StringRes.registerVerifyTitle);
        ((TextView) findViewById(R.id.register_verify_message)).setText(
                getString(StringRes.registerVerifyMessage, getIntent().getStringExtra("member_register_verify_mobile")));
        // The kit is made with an empty list only to get its default verify-code item; the
        // empty-error message set below is what verify's check shows when the code is blank.
        codeItem = new MemberFormKit(mContext, new ArrayList<>()).getDefaultSettingVerifyCodeItem(R.drawable.item_background);
        codeItem.setTitleText(getString(StringRes.registerVerifyCode))
                .setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext, getString(StringRes.registerVerifyCode)));
        formAdapter = new FormAdapter();
        formAdapter.addItem(codeItem);
        ((FormView) findViewById(R.id.register_verify_form)).setAdapter(formAdapter);
        findViewById(R.id.register_verify_submit).setOnClickListener(v -> verify());
    }

    private void verify() {
        // A non-empty message means the code field is blank; the dialog shows it and no request is
        // sent.
        String error = Utility.getFormEmptyErrorMessage(formAdapter);
        if (!TextUtils.isEmpty(error)) {
            Utility.showCommonDialog(mContext, error, null);
            return;
        }
        // The progress dialog stays up until onRequestDone dismisses it.
        showProgressDialog();
        RegisterVerifyBody body = new RegisterVerifyBody(getIntent().getStringExtra("member_register_verify_temp_token"),
                codeItem.getInputString());
        MemberApi.getInstance().registerVerify(body, new ApiCallback<>(mContext, new ResponseCallback<RegisterVerifyResponse>() {
            @Override
            public void onRequestSuccess(RegisterVerifyResponse response) {
                onSignedIn(response.getResults().getMember_access_token(), response.getResults().getMember_no());
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMsg) {
                Utility.showRequestFailureDialog(mContext, isNetworkError, errorMsg);
            }

            @Override
            public void onRequestDone(String requestTag) {
                dismissProgressDialog();
            }
        }));
    }

    private void onSignedIn(String accessToken, String memberNo) {
        // The sign-in is stored first, so the home and the destination opened next find a
        // signed-in member.
        MemberHelper.login(mContext, accessToken, memberNo);
        onVerifyCompleted();
        // An empty or null route opens nothing; the bundle is passed as it was stored, null
        // included.
        if (!TextUtils.isEmpty(destinationRoute)) {
            ARouter.getInstance().build(destinationRoute).with(destinationBundle).navigation(mContext);
        }
        // Cleared so a later pass through this screen does not reopen the same destination.
        setDestination(null, null);
        finish();
    }

    /**
     * Runs once the member is signed in: back to the home, closing the registration screens above
     * it.
     */
    protected void onVerifyCompleted() {
        ARouter.getInstance().build(getString(StringRes.homeRoute))
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation(mContext);
    }
}
