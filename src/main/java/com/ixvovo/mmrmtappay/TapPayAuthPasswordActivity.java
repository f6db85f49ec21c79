/*
 * Asks the member for a payment password and verifies it, then continues according to the
 * "function" extra: 1 stores the password and enables keyguard unlock, 6 forwards the password to
 * a caller-supplied route, 3 opens the card page. onCreate binds views, reads the extras and the
 * allowed retry count, builds the nav bar and the form, and may start device-credential
 * confirmation that verifies a stored password without typing. Typed and stored passwords both
 * flow through savePasswordAndVerify into verifyPassword, whose callbacks drive the progress
 * dialog, the retry counter and the follow-up navigation.
 */
package com.ixvovo.mmrmtappay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.formitem.PasswordItem;
import com.ixvovo.mmrmbase.helper.BaseMemberReflectHelper;
import com.ixvovo.mmrmbase.helper.KeyguardHelper;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.helper.MemberReflectHelper;
import com.ixvovo.mmrmbase.helper.TapPayReflectHelper;
import com.ixvovo.mmrmnetwork.helper.EncryptHelper;
import com.ixvovo.mmrmtappay.helper.TapPayFormKitHelper;
import com.ixvovo.mmrmtappay.helper.TapPayWalletLocalConfigHelper;
import com.ixvovo.wmaformview.FormView;

import java.util.ArrayList;
import java.util.List;

import config.AppConfigHolder;
import theme.AppConfigManager;
import form.FormAdapter;
import formitem.FormButtonBuilder;
import formitem.FormSpaceBuilder;

@Route(path = "/tappay/TapPayAuthPasswordActivity")
public class TapPayAuthPasswordActivity extends BaseActivity {

    private FormView formView;
    private ImageView logoImage;
    private TextView resetPasswordButton;
    private PasswordItem passwordItem;
    private FormButtonBuilder submitButton;
    private String password;
    /**
     * Selects the post-verification action; stays 0 when there are no extras, which matches none
     * of the handled values.
     */
    private int function;
    /**
     * Attempts left before the reset prompt; decremented only on failures that report an error to
     * show.
     */
    private int retryTimes;
    /**
     * Holds one entry per in-flight load; the progress dialog closes only when the list empties,
     * so overlapping loads keep it visible.
     */
    private List loadingTags = new ArrayList();

    private void openCardPage() {
        // SINGLE_TOP with CLEAR_TOP returns to an existing card page in the task and removes the
        // screens above it, instead of stacking a new one; action 2 is passed along.
        ARouter.getInstance().build(
                TapPayReflectHelper.getInstance().getTapPayCardPagePath(mContext))
                .withInt("action", 2)
                .withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(mContext);
    }

    private void readIntentArgs() {
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                function = getIntent().getExtras().getInt("function");
            }
        }
        // Reloaded from local wallet config on every onCreate.
        retryTimes = TapPayWalletLocalConfigHelper.getInstance().getPaymentPasswordRetryTimes();
    }

    private void setupForm() {
        // Vertical padding inside the submit button; buttonMargin supplies its side margins.
        int fixDP = mContext.getResources()
                .getDimensionPixelOffset(DimenIds.formButtonPadding);
        int buttonMargin = getResources()
                .getDimensionPixelSize(DimenIds.formItemMargin);

        FormAdapter formAdapter = new FormAdapter();
        // The cast requires the helper's item to be a PasswordItem, or it throws
        // ClassCastException.
        passwordItem = (PasswordItem) new TapPayFormKitHelper(mContext).
                getDefaultSettingPaymentPasswordItem(AppConfigManager.getInstance()
                        .getPasswordItemStyle())
                .setTitleText(AppConfigHolder.getInstance().getStringResId("tappayauthpwd_pwd"))
                .setHint(AppConfigHolder.getInstance().getStringResId("tappayauthpwd_p_pwd"))
                .setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext,
                        AppConfigHolder.getInstance().getStringResId("tappayauthpwd_pwd")));
        submitButton = new FormButtonBuilder(mContext)
                .setText(AppConfigHolder.getInstance().getStringResId("tappayauthpwd_b_ok"))
                .setTextColor(AppConfigHolder.getInstance().getColor("common_btn_background_inside_main_text"))
                .setTextSize(DimenIds.formButtonTextSize)
                .setPadding(0, fixDP, 0, fixDP)
                .setBackgroundColor(AppConfigHolder.getInstance().getColor("common_btn_background_inside_main_background"))
                .setOnClickListener(v -> onSubmitClick(formAdapter, v));

        // Item order sets the layout top to bottom: password, spacer, submit button, bottom
        // spacer.
        formAdapter.addItem(passwordItem);
        formAdapter.addItem(new FormSpaceBuilder(mContext)
                .setHeight(getResources()
                        .getDimensionPixelOffset(DimenIds.formItemMargin)));
        formAdapter.addItem(submitButton);
        formAdapter.addItem(new FormSpaceBuilder(mContext)
                .setHeight(getResources()
                        .getDimensionPixelOffset(DimenIds.formBottomSpace)));

        formView.setAdapter(formAdapter);

        // Reads the button view's current params, which must be LinearLayout.LayoutParams or the
        // cast throws, sets equal left and right margins, and writes them back so the change takes
        // effect.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) submitButton.getView().getLayoutParams();
        lp.setMargins(buttonMargin, 0, buttonMargin, 0);
        submitButton.getView().setLayoutParams(lp);
    }

    private void setupViews() {
        //set nav title
        setNavTitleText(AppConfigHolder.getInstance().getStringResId("tappayauthpwd_title"));
        //set logo
        logoImage
                .setImageResource(AppConfigHolder.getInstance().getDrawableResId("img_common_form_logo_n"));
        //set reset password button
        resetPasswordButton
                .setTextColor(AppConfigHolder.getInstance().getColor("background_text_second"));
        resetPasswordButton
                .setText(AppConfigHolder.getInstance().getStringResId("tappayauthpwd_b_resetpwd"));
        resetPasswordButton
                .setOnClickListener(this::onResetPasswordClick);

        addNavLeftButtonImage(
                AppConfigHolder.getInstance().getDrawableResId("btn_nav_close_std_n"),
                this::onBackClick);
    }

    private void onSubmitClick(FormAdapter formAdapter, View v) {
        // An invalid form, such as an empty password, shows a dialog and stops before any
        // verification request.
        if (!formAdapter.isFormValid()) {
            Utility.showCommonDialog(mContext,
                    Utility.getFormEmptyErrorMessage(formAdapter), null);
            return;
        }
        savePasswordAndVerify(passwordItem.getInputString());
    }

    private void onResetPasswordClick(View v) {
        openResetPasswordPage();
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void verifyPassword() {
        // Biometric confirmation is skipped only for function 1, the flow whose success turns
        // keyguard unlock on.
        boolean isNeedBiometric = true;
        if (function == 1) {
            isNeedBiometric = false;
        }
        MemberReflectHelper.getInstance().verifyPaymentPassword(
                mContext,
                password,
                new BaseMemberReflectHelper.VerifyPaymentPasswordListener() {

                    private void onRetryClick(View v) {
                        openResetPasswordPage();
                    }

                    @Override
                    public void onFailure(boolean isShowError, String serverCode,
                                          String message) {
                        // Failures with isShowError false show nothing and use up no attempt.
                        if (isShowError) {
                            --retryTimes;
                            // The cap dialog appears only when the count reaches exactly zero, and
                            // its button opens the reset page. Example: with 3 allowed, the first
                            // two shown failures display the server message and the third shows
                            // the cap dialog.
                            if (retryTimes == 0) {
                                Utility.showCommonDialog(mContext,
                                        getString(AppConfigHolder.getInstance().getStringResId("tappayauthpwd_e_retrycap")),
                                        this::onRetryClick);
                            } else {
                                Utility.showCommonDialog(mContext, message, null);
                            }
                        }
                    }

                    @Override
                    public void onFinishLoad() {
                        // The helper's class name is the tag, so its start and finish calls pair
                        // up; remove drops a single matching entry.
                        loadingTags.remove(MemberReflectHelper.getInstance().getClass().getName());
                        hideProgressIfDone();
                    }

                    @Override
                    public void onStartLoad() {
                        loadingTags.add(MemberReflectHelper.getInstance().getClass().getName());
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess() {
                        // Function 1 saves the keyguard status and the password for later unlock,
                        // then closes. Values other than 1, 6 and 3 do nothing after success.
                        if (function == 1) {
                            MemberHelper.setMemberPaymentKeyguardStatus(mContext, true);
                            MemberHelper.setMemberPaymentPassword(mContext, password);
                            finish();
                        } else if (function == 6) {
                            navigateToRoute();
                        } else if (function == 3) {
                            openCardPage();
                        }
                    }
                },
                isNeedBiometric);
    }

    private void navigateToRoute() {
        // The target path comes from the "route_path" extra, and the verified password travels to
        // it as "payment_password" with function 6. The clear-top flags bring an existing instance
        // forward.
        ARouter.getInstance()
                .build(getIntent().getStringExtra("route_path"))
                .withInt("function", 6)
                .withString("payment_password", password)
                .withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(mContext);
    }


    private void tryKeyguardLogin() {
        // Runs only when keyguard status is 1 and a stored password exists; otherwise the user
        // types the password.
        if (MemberHelper.getMemberPaymentKeyguardStatus(mContext) == 1) {
            String pwd = MemberHelper.getMemberPaymentPassword(mContext);
            if (!TextUtils.isEmpty(pwd)) {
                // The listener is registered before start so it is in place when confirmation
                // finishes, and it unregisters itself on both cancel and success.
                KeyguardHelper.getInstance().register(new KeyguardHelper
                        .KeyguardConfirmListener() {
                    @Override
                    public void onCancel() {
                        KeyguardHelper.getInstance().unregister(this);
                    }

                    @Override
                    public void onSuccess() {
                        KeyguardHelper.getInstance().unregister(this);
                        // The stored value is decrypted with EncryptHelper and then verified
                        // through the same path as a typed password.
                        savePasswordAndVerify(
                                EncryptHelper.decryptParamsAES(
                                        mContext, pwd));
                    }
                });
                KeyguardHelper.getInstance().start(mContext);
            }
        }
    }

    /**
     * Kept in a field because the success callbacks and navigateToRoute read it later.
     */
    private void savePasswordAndVerify(String password) {
        this.password = password;
        verifyPassword();
    }

    private void hideProgressIfDone() {
        if (loadingTags.isEmpty()) {
            dismissProgressDialog();
        }
    }

    /**
     * Must run before setupViews, which dereferences these views.
     */
    protected void bindViews() {
        formView = findViewById(ViewIds.formView);
        logoImage = findViewById(ViewIds.logoImage);
        resetPasswordButton = findViewById(ViewIds.resetPasswordButton);
    }

    protected void openResetPasswordPage(){
        // Forwards this screen's extras unchanged, so the reset page receives whatever extras
        // launched this one.
        ARouter.getInstance().build(getString(StringIds.resetPaymentPasswordRoute))
                .with(getIntent().getExtras())
                .navigation(mContext);
    }

    @Override
    protected int getContentView() {
        return LayoutIds.activityTapPayAuthPassword;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views are bound before styling, function and retry count are read before
        // any verification, and the form exists before keyguard confirmation may start verifying.
        super.onCreate(savedInstanceState);
        bindViews();
        readIntentArgs();
        setupViews();
        setupForm();
        tryKeyguardLogin();
    }
}
