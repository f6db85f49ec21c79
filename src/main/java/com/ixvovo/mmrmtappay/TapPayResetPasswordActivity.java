/*
 * Lets a member set a new payment password by entering the login password and the new payment
 * password twice, then submits it through MemberReflectHelper. The integer extra function is read
 * in onCreate before the toolbar and form are built. It decides which navigation icon appears,
 * whether going back also opens the login page, and where a successful reset leads: the home page
 * for 1, the TapPay card page for 3, or, for 6, the route given in the route_path extra, which
 * receives the new password. onSubmit checks required fields first and then the password match
 * through TapPayHelper, showing any error in a dialog instead of calling resetPassword.
 */
package com.ixvovo.mmrmtappay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.formitem.PasswordItem;
import com.ixvovo.mmrmbase.helper.BaseFormKitHelper;
import com.ixvovo.mmrmbase.helper.BaseMemberReflectHelper;
import com.ixvovo.mmrmbase.helper.MemberReflectHelper;
import com.ixvovo.mmrmbase.helper.TapPayReflectHelper;
import com.ixvovo.mmrmtappay.helper.TapPayFormKitHelper;
import com.ixvovo.mmrmtappay.helper.TapPayHelper;
import com.ixvovo.wmaformview.FormView;

import form.FormAdapter;
import formitem.FormButtonBuilder;
import formitem.FormTextBuilder;
import formitem.FormSpaceBuilder;

import config.AppConfigHolder;
import theme.AppConfigManager;

/**
 * Registered with ARouter under this path, so callers open it by route and pass function as an
 * extra.
 */
@Route(path = "/tappay/TapPayResetPasswordActivity")
public class TapPayResetPasswordActivity extends BaseActivity {

    private FormView formView;

    private ImageView logoView;

    private PasswordItem loginPasswordItem;

    private PasswordItem paymentPasswordItem;

    private PasswordItem confirmPasswordItem;

    private FormTextBuilder noticeItem;

    private FormButtonBuilder okButton;


    /**
     * Stays 0 when no extras are present; no switch case matches 0, so the toolbar gets no left
     * button and a successful reset navigates nowhere.
     */
    private int function = 0;

    @Override
    protected int getContentView() {
        return R.layout.tappay_resetpwd_activity;
    }

    protected void bindViews() {
        formView = findViewById(R.id.tappay_resetpwd_form);
        logoView = findViewById(R.id.tappay_resetpwd_logo);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        // Must run before setupToolbar and before any callback that reads function.
        readFunctionArg();
        setupToolbar();
        buildForm();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setGACurrentScreen(getString(R.string.ga_tappay_reset_password));
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first; for function 2 or 3 the login page is then opened.
        super.onBackPressed();

        if (function == 2 || function == 3) {
            goToLoginPage();
        }
    }

    private void goToLoginPage() {
        // CLEAR_TOP with SINGLE_TOP reuses an existing login activity in the task and clears the
        // activities above it instead of stacking a new one.
        ARouter.getInstance().build(getString(R.string.route_login_page)).withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation(mContext);
    }

    private void goToHomePage() {
        ARouter.getInstance().build(getString(R.string.route_home_page)).withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation(mContext);
    }

    private void readFunctionArg() {
        // Bundle.getInt returns 0 for a missing key, so function also stays 0 when extras exist
        // without it.
        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }

        function = getIntent().getExtras().getInt("function");
    }


    private void buildForm() {

        int dp15 = mContext.getResources().getDimensionPixelOffset(R.dimen.form_horizontal_padding);
        int formMargin = getResources().getDimensionPixelSize(R.dimen.form_item_spacing);

        final FormAdapter adapter = new FormAdapter();

        // The casts below require this helper to return PasswordItem instances from both factory
        // methods.
        BaseFormKitHelper formKitHelper = new TapPayFormKitHelper(mContext);

        loginPasswordItem = (PasswordItem) formKitHelper.getDefaultSettingPasswordItem(AppConfigManager.getInstance().getFormStyle())
                .setTitleText(AppConfigHolder.getInstance().getStringId("tappayresetpwd_loginpwd"))
                .setHint(AppConfigHolder.getInstance().getStringId("tappayresetpwd_p_loginpwd"))
                .setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext, AppConfigHolder.getInstance().getStringId("tappayresetpwd_loginpwd")));

        // When this app setting is on, the login password's regex pattern and message are set to
        // empty strings; the payment password fields keep their default rules.
        if (AppConfigHolder.getInstance().getAppSetting().isAuthRelatedFormValidationDisabledForOldData()) {

            loginPasswordItem
                    .setRegexErrorMessage("")
                    .setRegexPattern("");
        }

        // The new payment password and its confirmation share the payment-password default style,
        // unlike the login password field.
        paymentPasswordItem = (PasswordItem) formKitHelper.getDefaultSettingPaymentPasswordItem(AppConfigManager.getInstance().getFormStyle())
                .setTitleText(AppConfigHolder.getInstance().getStringId("tappayresetpwd_pwd"))
                .setHint(AppConfigHolder.getInstance().getStringId("tappayresetpwd_p_pwd"))
                .setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext, AppConfigHolder.getInstance().getStringId("tappayresetpwd_pwd")));

        confirmPasswordItem = (PasswordItem) formKitHelper.getDefaultSettingPaymentPasswordItem(AppConfigManager.getInstance().getFormStyle())
                .setTitleText(AppConfigHolder.getInstance().getStringId("tappayresetpwd_pwdconfirm"))
                .setHint(AppConfigHolder.getInstance().getStringId("tappayresetpwd_p_pwdconfirm"))
                .setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext, AppConfigHolder.getInstance().getStringId("tappayresetpwd_pwdconfirm")));

        noticeItem = new FormTextBuilder(mContext).setText(AppConfigHolder.getInstance().getStringId("tappayresetpwd_f_hint"))
                .setTextSize(R.dimen.notice_text_size)
                .setTextColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorId("background_text_second")))
                .setPadding(dp15, 0, dp15, 0);

        okButton = new FormButtonBuilder(mContext)
                .setText(AppConfigHolder.getInstance().getStringId("tappayresetpwd_b_ok"))
                .setTextColor(AppConfigHolder.getInstance().getColor("common_btn_background_inside_main_text"))
                .setTextSize(R.dimen.button_text_size)
                .setPadding(0, dp15, 0, dp15)
                .setMargins(formMargin, 0, formMargin, 0)
                .setBackgroundColor(AppConfigHolder.getInstance().getColor("common_btn_background_inside_main_background"))
                .setOnClickListener(v -> onSubmit(adapter, v));

        adapter.addItem(loginPasswordItem);
        adapter.addItem(new FormSpaceBuilder(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.form_item_spacing)));
        adapter.addItem(paymentPasswordItem);
        adapter.addItem(new FormSpaceBuilder(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.form_item_spacing)));
        adapter.addItem(confirmPasswordItem);

        adapter.addItem(new FormSpaceBuilder(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.form_section_spacing)));
        adapter.addItem(noticeItem);
        adapter.addItem(new FormSpaceBuilder(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.form_section_spacing)));

        adapter.addItem(okButton);

        formView.setAdapter(adapter);

    }

    private void setupToolbar() {

        setNavTitleText(AppConfigHolder.getInstance().getStringId("tappayresetpwd_title"));
        logoView.setImageResource(AppConfigHolder.getInstance().getImageId("img_common_form_logo_n"));

        // Function 1 gets a back icon and 2 or 3 a close icon; both call onBackPressed, so for 2
        // and 3 closing also opens the login page.
        switch (function) {
            case 1:
                //返回icon
                addNavLeftButtonImage(AppConfigHolder.getInstance().getImageId("btn_nav_back_std_n"), v -> onBackClick(v));
                break;
            case 2:
            case 3:
                //關閉icon
                addNavLeftButtonImage(AppConfigHolder.getInstance().getImageId("btn_nav_close_std_n"), v -> onCloseClick(v));
                break;
        }
    }

    private void onSubmit(FormAdapter adapter, View v) {

        StringBuilder stringBuilder = new StringBuilder();

        // The match check runs only when all required fields are filled, so at most one of the two
        // error sources fills the builder.
        if (!adapter.isValid()) {

            stringBuilder.append(Utility.getFormEmptyErrorMessage(adapter));
        } else {

            String message = TapPayHelper.paymentPasswordValidation(mContext, paymentPasswordItem,
                    confirmPasswordItem, getString(AppConfigHolder.getInstance().getStringId("tappayresetpwd_e_inconsistpwd")));

            stringBuilder.append(message);
        }

        String allError = stringBuilder.toString();

        // An empty combined message means both checks passed; any text is shown and blocks the
        // request.
        if (!TextUtils.isEmpty(allError)) {

            Utility.showCommonDialog(mContext, allError, null);
            return;
        }

        resetPassword();

    }

    private void onBackClick(View v) {

        onBackPressed();
    }

    private void onCloseClick(View v) {

        onBackPressed();
    }

    private void resetPassword() {

        // Only the login password and the new payment password are sent; the confirmation field
        // serves local validation alone.
        MemberReflectHelper.getInstance().resetPaymentPassword(mContext, loginPasswordItem.getInputString(), paymentPasswordItem.getInputString(), new BaseMemberReflectHelper.ResetPaymentPasswordCallback() {
            @Override
            public void onStartLoad() {
                showProgressDialog();
            }

            @Override
            public void onSuccess() {

                // Function 2 has no branch here, so in that mode a successful reset leaves the
                // user on this screen.
                switch (function) {
                    case 1:
                        goToHomePage();
                        break;
                    case 3:
                        // The card page path comes from TapPayReflectHelper and is opened with
                        // action 2, clearing activities above an existing instance.
                        ARouter.getInstance().build(TapPayReflectHelper.getInstance().getTapPayCardPagePath(mContext))
                                .withInt("action", 2)
                                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                        Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation(mContext);
                        break;
                    case 6:

                        navigateWithPaymentPassword(paymentPasswordItem.getInputString());
                        break;
                }
            }

            @Override
            public void onFinishLoad() {
                // The progress dialog shown in onStartLoad is dismissed here.
                dismissProgressDialog();
            }
        });
    }

    /**
     * Forwards the new payment password with function 6 to whatever route the caller supplied in
     * the route_path extra.
     */
    private void navigateWithPaymentPassword(String paymentPassword) {

        ARouter.getInstance().build(getIntent().getStringExtra("route_path"))
                .withInt("function", 6)
                .withString("payment_password",paymentPassword)
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation(mContext);
    }
}
