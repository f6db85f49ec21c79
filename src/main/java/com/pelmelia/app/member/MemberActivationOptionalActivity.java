/*
 * Shows the optional-profile form for a registration that binds a third-party CRM record.
 * parseIntentExtras rebuilds the profile and the CRM record from the JSON extras sent by the
 * required-form step, and the profile seeds the form through getInitialProfileData. On submit, a
 * valid form with an empty e-invoice carrier registers directly; otherwise the carrier is verified
 * first, and registration runs only if it passes. Registration sends the form data, the CRM record
 * and, for a Facebook source, the current Facebook token, then opens the verify page with the
 * returned temp token and the form's mobile number.
 */
package com.pelmelia.app.member;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.AccessToken;
import com.google.gson.Gson;
import com.pelmelia.app.helper.MemberActivationFormHelper;
import com.pelmelia.app.model.backend.ThirdPartyCRMData;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.BaseMemberReflectHelper;
import com.ixvovo.mmrmbase.helper.MemberReflectHelper;
import com.ixvovo.mmrmmember.RegisterOptionalActivity;
import com.ixvovo.mmrmmember.model.backend.auth.BindThirdPartyBean;
import com.ixvovo.mmrmmember.model.backend.auth.RegisterWithThirdPartyCrmDataBody;
import com.ixvovo.mmrmmember.model.backend.auth.RegisterWithThirdPartyCrmDataResponse;
import com.ixvovo.mmrmmember.model.local.FacebookVerifyData;
import com.ixvovo.mmrmmember.network.MemberAPI;
import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;
import com.ixvovo.wmaformview.FormView;

import java.util.List;

import form.BaseFormItem;
import formkit.EditTextItem;

import res.IdRes;
import res.LayoutRes;
import res.StringRes;

/**
 * 自定義會員完善資料的畫面
 */
@Route(path = "/app/MemberActivationOptionalActivity")
public class MemberActivationOptionalActivity extends RegisterOptionalActivity {

    private FormView formView;
    private ImageView avatarImage;
    private View submitButton;
    /**
     * Starts as the profile decoded from the intent and is replaced by the current form data at
     * registration.
     */
    private MemberProfileDataBean profileData;
    /**
     * Sent unchanged with every registration request; it is an empty object when no CRM JSON was
     * passed.
     */
    private ThirdPartyCRMData thirdPartyCrmData;

    @Override
    protected int getContentView() {
        return LayoutRes.memberActivationOptional;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavTitleText(StringRes.activationTitle);
        // submitButton is assigned in initViews, so that call has to have run before this line.
        submitButton.setOnClickListener(this::onSubmitClick);

    }

    @Override
    protected void parseIntentExtras() {
        // When the intent or its extras are null, profileData and thirdPartyCrmData keep their
        // null defaults. An empty or missing JSON string yields a fresh empty object instead.
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                String profileDataJson = getIntent().getExtras().getString("member_register_optional_profile");
                String crmDataJson = getIntent().getExtras().getString("member_activation_third_party_crm_data");

                if (!TextUtils.isEmpty(profileDataJson)) {
                    profileData = new Gson().fromJson(profileDataJson, MemberProfileDataBean.class);
                } else {
                    profileData = new MemberProfileDataBean();
                }

                if (!TextUtils.isEmpty(crmDataJson)) {
                    thirdPartyCrmData = new Gson().fromJson(crmDataJson, ThirdPartyCRMData.class);
                } else {
                    thirdPartyCrmData = new ThirdPartyCRMData();
                }
            }
        }
    }

    @Override
    protected List getFormItemList() {
        return MemberActivationFormHelper.getMemberActivationOptionalForm(mContext);
    }

    @Override
    protected MemberProfileDataBean getInitialProfileData() {
        return profileData;
    }

    /**
     * The three views come from this activity's own layout (see getContentView); getFormView hands
     * the form found here to the base class.
     */
    @Override
    protected void initViews() {
        super.initViews();
        formView = findViewById(IdRes.formViewId);
        avatarImage = findViewById(IdRes.avatarImageId);
        submitButton = findViewById(IdRes.submitButtonId);
    }

    @Override
    protected FormView getFormView() {
        return formView;
    }


    private void onSubmitClick(View v) {
        // Only a form that passes validation goes further; an empty carrier skips barcode
        // verification.
        if (!hasFormError(getFormErrorMessage())) {
            if (getFormKit().isEinvoiceCarrierItemValueEmpty()) {
                registerWithThirdPartyCrm();
            } else {
                verifyEinvoiceCarrier();
            }
        }
    }

    /**
     * The progress dialog shown by registerWithThirdPartyCrm is dismissed in onRequestDone. A
     * successful response goes straight to the verify page with no further checks.
     */
    private ResponseCallback registerCallback = new ResponseCallback() {


        @Override
        public void onRequestSuccess(Object result) {
            handleRegisterResponse((RegisterWithThirdPartyCrmDataResponse) result);
        }

        @Override
        public void onRequestFailure(boolean isTimeOut, String urlPath, String errorMessage) {
            Utility.showRequestFailureDialog(mContext, isTimeOut, errorMessage);
        }

        @Override
        public void onRequestDone(String urlPath) {
            dismissProgressDialog();
        }

        public void handleRegisterResponse(RegisterWithThirdPartyCrmDataResponse registerResponse) {
            onRegisterSuccess(registerResponse);
        }
    };

    /**
     * response.getData() is passed as the temp token. The mobile is read from the form again, so
     * it matches what was just submitted.
     */
    private void onRegisterSuccess(RegisterWithThirdPartyCrmDataResponse response) {
        ARouter.getInstance().build(getString(StringRes.registerVerifyRoute))
                .withString("member_register_verify_temp_token", response.getData())
                .withString("member_register_verify_mobile", getFormKit().getData().getMobile())
                .withBoolean("member_register_verify_update_mobile", false)
                .navigation();
    }

    private void registerWithThirdPartyCrm() {
        // Form values overwrite the intent profile here, so a repeated attempt sends the latest
        // edits.
        profileData = getFormKit().getData();
        RegisterWithThirdPartyCrmDataBody.Params params = new RegisterWithThirdPartyCrmDataBody.Params();
        params.setRegister(profileData);

        params.setThirdPartyCrmData(thirdPartyCrmData);

        // Only the exact source string "Facebook" adds a binding block; other sources register
        // without verify data.
        if (TextUtils.equals(getThirdPartySource(), "Facebook")) {
            BindThirdPartyBean bindThirdPartyBean = new BindThirdPartyBean();
            bindThirdPartyBean.setSource(getThirdPartySource());
            FacebookVerifyData verifyData = new FacebookVerifyData();
            verifyData.setFacebookToken(AccessToken.getCurrentAccessToken().getToken());
            bindThirdPartyBean.setVerify_data(verifyData.getVerifyDataMap());
            params.setBind_third_party(bindThirdPartyBean);
        }

        RegisterWithThirdPartyCrmDataBody body = new RegisterWithThirdPartyCrmDataBody(params);
        showProgressDialog();
        MemberAPI.getInstance().registerWithThirdPartyCrmData(body, new ApiCallback(mContext, registerCallback));
    }

    @Override
    protected void verifyEinvoiceCarrier() {
        // Index 15 must be the carrier input. If it is not a EditTextItem, nothing happens: no
        // dialog and no registration.
        BaseFormItem formItem = getFormKit().getItemView(15);
        //檢查條碼是否正確
        if (formItem instanceof EditTextItem) {
            // The listener manages the progress dialog: onStartLoad shows it, and a rejected
            // barcode or a failed request dismisses it. A passed check hands over to
            // registerWithThirdPartyCrm, which shows the dialog again, and its callback dismisses
            // it when the request is done. onFinishLoad does nothing, so dismissal rests on these
            // branches.
            MemberReflectHelper.getInstance().verifyMemberBarcode(mContext, ((EditTextItem) formItem).getInputString(), new BaseMemberReflectHelper.VerifyMobileBarcodeListener() {
                @Override
                public void onStartLoad() {
                    showProgressDialog();
                }

                @Override
                public void onSuccess(boolean verifyResult) {
                    if (verifyResult) {
                        registerWithThirdPartyCrm();
                    } else {
                        dismissProgressDialog();
                        Utility.showCommonDialog(mContext, getString(StringRes.barcodeErrorMessage), null);
                    }
                }

                @Override
                public void onFailure(boolean isTimeOut, String urlPath, String errorMessage) {
                    Utility.showRequestFailureDialog(mContext, isTimeOut, errorMessage);
                    dismissProgressDialog();
                }

                @Override
                public void onFinishLoad() {

                }
            });
        }
    }

}
