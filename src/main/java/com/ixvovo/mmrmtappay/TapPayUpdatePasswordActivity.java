/*
 * Lets the user change the payment password by entering the old password and the new one twice.
 * onCreate binds the views, sets the title, logo and reset-password link, then builds the form.
 * onResume reports the screen name. Submit checks for empty fields, then compares the new password
 * with its confirmation, and shows any message in a dialog. Otherwise it sends the old and new
 * passwords through MemberReflectHelper. On success it runs the keyguard check with the new
 * password and then returns to the wallet settings page.
 */
package com.ixvovo.mmrmtappay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.formitem.PasswordItem;
import com.ixvovo.mmrmbase.helper.BaseFormKitHelper;
import com.ixvovo.mmrmbase.helper.BaseMemberReflectHelper;
import com.ixvovo.mmrmbase.helper.MemberReflectHelper;
import com.ixvovo.mmrmtappay.helper.TapPayFormKitHelper;
import com.ixvovo.mmrmtappay.helper.TapPayHelper;
import com.ixvovo.wmaformview.FormView;

import config.AppConfigHolder;
import theme.AppConfigManager;
import form.FormAdapter;
import formitem.FormButtonBuilder;
import formitem.FormSpaceBuilder;

/**
 * TapPay update password activity
 */
@Route(path = "/tappay/TapPayUpdatePasswordActivity")
public class TapPayUpdatePasswordActivity extends BaseActivity {

    private FormView formView;

    private FormButtonBuilder submitButton;

    private PasswordItem oldPasswordItem;
    private PasswordItem newPasswordItem;
    private PasswordItem confirmPasswordItem;
    private ImageView logoImage;
    /**
     * A text link that opens the reset-password page instead of submitting the form.
     */
    private TextView resetPasswordLink;

    protected void bindViews() {
        formView = findViewById(R.id.activity_tappayupdatepwd_formkit);
        logoImage = findViewById(R.id.activity_tappayupdatepwd_logo);
        resetPasswordLink = findViewById(R.id.activity_tappayupdatepwd_reset_pwd_bt);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_tappayupdatepwd;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on the first show, so the screen is reported again after
        // returning from the reset page.
        setGACurrentScreen(getString(R.string.ga_screen_tappay_update_password));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before setupTitleAndLinks and setupForm touch logoImage,
        // resetPasswordLink and formView.
        bindViews();
        setupTitleAndLinks();
        setupForm();
    }

    /**
     * 設定 Form 欄位
     */
    private void setupForm() {
        final int paddingLeftRight = mContext.getResources().getDimensionPixelOffset(R.dimen.form_item_padding_left_right);
        int marginLeftRight = getResources().getDimensionPixelSize(R.dimen.form_item_margin_left_right);

        final FormAdapter formAdapter = new FormAdapter();

        BaseFormKitHelper formKitHelper = new TapPayFormKitHelper(mContext);

        // Old password
        oldPasswordItem = (PasswordItem) formKitHelper
                .getDefaultSettingPaymentPasswordItem(AppConfigManager.getInstance().getFormStyle())
                .setTitleText(AppConfigHolder.getInstance().getStringResId("tappayupdatepwd_oldpwd"))
                .setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext, AppConfigHolder.getInstance().getStringResId("tappayupdatepwd_oldpwd")))
                .setHint(AppConfigHolder.getInstance().getStringResId("tappayupdatepwd_p_oldpwd"));
        // A format rule goes on the old password only when the config leaves validation on for old
        // data and the format error string is not empty. For example, with validation on but an
        // empty format message, the condition is false and no regex is set. Both the regex and its
        // error message come from the same string resources used for TapPay payment passwords.
        if (!(AppConfigHolder.getInstance().getSettings().isAuthRelatedFormValidationDisabledForOldData() || TextUtils.isEmpty(getString(AppConfigHolder.getInstance().getStringResId("tappay_wrong_payment_pwd_format"))))) {
            oldPasswordItem.setRegexPattern(getString(AppConfigHolder.getInstance().getStringResId("tappay_payment_pwd_regex")));
            oldPasswordItem.setRegexErrorMessage(getString(AppConfigHolder.getInstance().getStringResId("tappay_wrong_payment_pwd_format")));
        }

        // Password
        newPasswordItem = (PasswordItem) formKitHelper
                .getDefaultSettingPaymentPasswordItem(AppConfigManager.getInstance().getFormStyle())
                .setTitleText(AppConfigHolder.getInstance().getStringResId("tappayupdatepwd_newpwd"))
                .setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext, AppConfigHolder.getInstance().getStringResId("tappayupdatepwd_newpwd")))
                .setHint(AppConfigHolder.getInstance().getStringResId("tappayupdatepwd_p_newpwd"));

        // Confirm password
        confirmPasswordItem = (PasswordItem) formKitHelper
                .getDefaultSettingPaymentPasswordItem(AppConfigManager.getInstance().getFormStyle())
                .setTitleText(AppConfigHolder.getInstance().getStringResId("tappayupdatepwd_confirmnewpwd"))
                .setHint(AppConfigHolder.getInstance().getStringResId("tappayupdatepwd_p_confirmnewpwd"))
                .setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext, AppConfigHolder.getInstance().getStringResId("tappayupdatepwd_confirmnewpwd")));

        // Submit button
        submitButton = new FormButtonBuilder(mContext)
                .setText(AppConfigHolder.getInstance().getStringResId("tappayupdatepwd_b_ok"))
                .setTextColor(AppConfigHolder.getInstance().getColorValue("common_btn_background_inside_main_text"))
                .setTextSize(R.dimen.form_item_button_text_size)
                .setPadding(0, paddingLeftRight, 0, paddingLeftRight)
                .setMargin(marginLeftRight, 0, marginLeftRight, 0)
                .setBackgroundColor(AppConfigHolder.getInstance().getColorValue("common_btn_background_inside_main_background"))
                .setOnClickListener(view -> onSubmit(formAdapter, view));

        // Display order: old password, spacer, new password, spacer, confirmation, spacer, submit
        // button, trailing spacer.
        formAdapter.addItem(oldPasswordItem);
        formAdapter.addItem(new FormSpaceBuilder(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.form_item_margin_left_right)));
        formAdapter.addItem(newPasswordItem);
        formAdapter.addItem(new FormSpaceBuilder(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.form_item_margin_left_right)));
        formAdapter.addItem(confirmPasswordItem);
        formAdapter.addItem(new FormSpaceBuilder(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.form_item_margin_top_bottom)));
        formAdapter.addItem(submitButton);
        formAdapter.addItem(new FormSpaceBuilder(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.form_item_margin_top_bottom)));
        formView.setAdapter(formAdapter);
    }

    private void setupTitleAndLinks() {
        setNavTitleText(AppConfigHolder.getInstance().getStringResId("tappayupdatepwd_title"));
        logoImage.setImageResource(AppConfigHolder.getInstance().getDrawableResId("img_common_form_logo_n"));
        resetPasswordLink.setTextColor(AppConfigHolder.getInstance().getColorValue("background_text_second"));
        resetPasswordLink.setText(AppConfigHolder.getInstance().getStringResId("tappayupdatepwd_b_resetpwd"));
        resetPasswordLink.setOnClickListener(this::onResetClicked);
    }

    /**
     * On submit 驗證欄位
     *
     * @param formAdapter 表格
     * @param v 送出按鈕
     */
    private void onSubmit(FormAdapter formAdapter, final View v) {
        final StringBuilder builder = new StringBuilder();
        // Empty-field errors take precedence, and the password comparison runs only once every
        // item is filled.
        if (!formAdapter.isAllFilled()) {
            builder.append(Utility.getFormEmptyErrorMessage(formAdapter));
        } else {
            // Only the new password and its confirmation go to the helper. The old password is not
            // part of this comparison.
            builder.append(TapPayHelper.paymentPasswordValidation(mContext, newPasswordItem, confirmPasswordItem, getString(AppConfigHolder.getInstance().getStringResId("tappayupdatepwd_e_inconsistpwd"))));
        }

        final String msg = builder.toString();
        if (!TextUtils.isEmpty(msg)) {
            Utility.showCommonDialog(mContext, msg, null);
            return;
        }
        // Reached only when no message was produced.
        updatePassword();
    }

    private void onResetClicked(View v) {
        navigateToResetPassword();
    }

    private void updatePassword() {
        // Both values are read after validation. The new password is captured for the keyguard
        // check in onSuccess.
        String oldPassword = oldPasswordItem.getInputString();
        String password = newPasswordItem.getInputString();
        MemberReflectHelper.getInstance().updatePaymentPassword(mContext, oldPassword, password, new BaseMemberReflectHelper.UpdatePaymentPasswordCallback() {
            @Override
            public void onStartLoad() {
                showProgressDialog();
            }

            @Override
            public void onFinishLoad() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess() {
                // Navigation happens only once checkKeyguardSetting calls back, and the check gets
                // the new password, not the old one.
                MemberReflectHelper.getInstance().checkKeyguardSetting(mContext, password, () -> navigateAfterUpdate());
            }
        });
    }

    private void navigateAfterUpdate() {
        // CLEAR_TOP with SINGLE_TOP returns to an existing settings page and finishes the
        // activities above it, including this one.
        ARouter.getInstance().build(mContext.getString(R.string.wallet_setting_main_page))
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .navigation(mContext);
    }

    protected void navigateToResetPassword() {
        // Always sends the integer extra "function" as 1 to the reset page.
        ARouter.getInstance().build(getString(R.string.wallet_reset_password_page))
                .withInt("function", 1)
                .navigation(mContext);
    }
}
