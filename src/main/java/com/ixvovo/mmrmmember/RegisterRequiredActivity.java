package com.ixvovo.mmrmmember;

import android.os.Bundle;

import com.ixvovo.mmrmbase.LoginChecker;
import com.ixvovo.mmrmbase.model.local.FormSettingDataSection;
import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;
import com.ixvovo.wmaformview.FormView;
import com.pelmelia.app.R;

import java.util.ArrayList;
import java.util.List;

import config.AppConfigHolder;

/**
 * The first registration screen, and the sign-in screen (LoginChecker's route_member_login): the
 * required sections of the registration form. Submitting a complete form runs
 * onRequiredFormSubmit, which by default goes on with the registration check (continueRegister).
 * The destination LoginChecker deferred is handed to the verification that ends the flow.
 */
public class RegisterRequiredActivity extends BaseRegisterActivity {

    private FormView formView;

    @Override
    protected int getContentView() {
        return R.layout.activity_register_required;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavTitleText(StringRes.registerTitle);
        RegisterVerifyActivity.setDestination(getIntent().getStringExtra(LoginChecker.EXTRA_DESTINATION_ROUTE),
                getIntent().getBundleExtra(LoginChecker.EXTRA_DESTINATION_BUNDLE));
        findViewById(R.id.register_required_submit).setOnClickListener(v -> {
            if (!showFormError(getFormAdapter())) {
                onRequiredFormSubmit();
            }
        });
        goToStep(11);
    }

    @Override
    protected List<FormSettingDataSection> getFormSections() {
        return new ArrayList<>(AppConfigHolder.getInstance().getAppConfig().getMember().getRegistration().getRequired());
    }

    @Override
    protected MemberProfileDataBean getInitialProfile() {
        return null;
    }

    @Override
    protected FormView getFormView() {
        if (formView == null) {
            formView = findViewById(R.id.register_required_form);
        }
        return formView;
    }

    /** The required form is complete: go on with the registration. */
    protected void onRequiredFormSubmit() {
        continueRegister();
    }

    /** Checks the registration with the server, then goes to the optional profile or registers. */
    protected void continueRegister() {
        goToStep(12);
    }

    protected MemberFormKit getFormKit() {
        return getMemberFormKit();
    }

    protected MemberProfileDataBean getRequiredProfileData() {
        return getMemberProfile();
    }
}
