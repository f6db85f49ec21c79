/*
 * Collects a new payment password twice and submits it to MemberReflectHelper's
 * initPaymentPassword. onCreate binds the views, reads where the screen was opened from, sets the
 * title and logo, then builds a form with a password, a confirmation, a footer hint and a submit
 * button. Submit first checks for empty fields, then checks that the two passwords match and have
 * a valid format, and shows any error text in a dialog. Once the request succeeds and the keyguard
 * check calls back, the screen routes either to the wallet settings page or to the card info page.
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
import com.ixvovo.mmrmtappay.helper.TapPayFormKitHelper;
import com.ixvovo.mmrmtappay.helper.TapPayHelper;
import com.ixvovo.wmaformview.FormView;

import config.AppConfigHolder;
import theme.AppConfigManager;
import form.FormAdapter;
import formitem.FormButtonBuilder;
import formitem.FormTextBuilder;
import formitem.FormSpaceBuilder;

/**
 * TapPay setting password activity
 */
@Route(path = "/tappay/TapPaySettingPasswordActivity")
public class TapPaySettingPasswordActivity extends BaseActivity {

    private FormView formView;

    private FormTextBuilder footerItem;
    private FormButtonBuilder submitButton;

    private PasswordItem passwordItem;
    private PasswordItem confirmPasswordItem;
    private ImageView logoImage;
    /**
     * Set from the "setting_home" extra. It stays false when the intent or its extras are missing,
     * which sends the user to the card info page after success.
     */
    private boolean fromSettingHome;

    protected void bindViews() {
        formView = findViewById(R.id.activity_tappaysettingpwd_formkit);
        logoImage = findViewById(R.id.activity_tappaysettingpwd_logo);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_tappaysettingpwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first, because setupTitleAndLogo and setupForm use logoImage and formView,
        // which are null until bound.
        bindViews();
        readSettingHomeFlag();
        setupTitleAndLogo();
        setupForm();
    }

    private void readSettingHomeFlag() {
        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }
        // Bundle.getBoolean returns false when the key is absent, so only an explicit true selects
        // the settings page.
        fromSettingHome = getIntent().getExtras().getBoolean("setting_home");
    }

    /**
     * 設定 Form 欄位
     */
    private void setupForm() {
        // This one value is reused: horizontal padding for the footer text and vertical padding
        // inside the submit button.
        final int paddingLeftRight = mContext.getResources().getDimensionPixelOffset(R.dimen.form_item_padding_left_right);
        int marginLeftRight = getResources().getDimensionPixelSize(R.dimen.form_item_margin_left_right);

        // The submit listener captures this adapter and later asks it whether every item is
        // filled.
        final FormAdapter formAdapter = new FormAdapter();

        BaseFormKitHelper formKitHelper = new TapPayFormKitHelper(mContext);

        // Password
        passwordItem = (PasswordItem) formKitHelper
                .getDefaultSettingPaymentPasswordItem(AppConfigManager.getInstance().getFormStyle())
                .setTitleText(AppConfigHolder.getInstance().getStringResId("tappaysettingpwd_pwd"))
                .setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext, AppConfigHolder.getInstance().getStringResId("tappaysettingpwd_pwd")))
                .setHint(AppConfigHolder.getInstance().getStringResId("tappaysettingpwd_p_pwd"));

        // Confirm password
        confirmPasswordItem = (PasswordItem) formKitHelper
                .getDefaultSettingPaymentPasswordItem(AppConfigManager.getInstance().getFormStyle())
                .setTitleText(AppConfigHolder.getInstance().getStringResId("tappaysettingpwd_pwdconfirm"))
                .setHint(AppConfigHolder.getInstance().getStringResId("tappaysettingpwd_p_pwdconfirm"))
                .setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext, AppConfigHolder.getInstance().getStringResId("tappaysettingpwd_pwdconfirm")));

        // Footer desc
        footerItem = new FormTextBuilder(mContext)
                .setText(AppConfigHolder.getInstance().getStringResId("tappaysettingpwd_f_hint"))
                .setTextSize(R.dimen.form_item_footer_text_size)
                .setTextColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorResId("background_text_second")))
                .setPadding(paddingLeftRight, 0, paddingLeftRight, 0);

        // Submit button
        submitButton = new FormButtonBuilder(mContext)
                .setText(AppConfigHolder.getInstance().getStringResId("tappaysettingpwd_b_ok"))
                .setTextColor(AppConfigHolder.getInstance().getColorValue("common_btn_background_inside_main_text"))
                .setTextSize(R.dimen.form_item_button_text_size)
                .setPadding(0, paddingLeftRight, 0, paddingLeftRight)
                .setMargin(marginLeftRight, 0, marginLeftRight, 0)
                .setBackgroundColor(AppConfigHolder.getInstance().getColorValue("common_btn_background_inside_main_background"))
                .setOnClickListener(view1 -> onSubmit(formAdapter, view1));

        // The order of the addItem calls is the on-screen order: password, spacer, confirmation,
        // spacer, footer hint, spacer, submit button.
        formAdapter.addItem(passwordItem);
        formAdapter.addItem(new FormSpaceBuilder(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.form_item_margin_left_right)));
        formAdapter.addItem(confirmPasswordItem);
        formAdapter.addItem(new FormSpaceBuilder(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.form_item_margin_top_bottom)));
        formAdapter.addItem(footerItem);
        formAdapter.addItem(new FormSpaceBuilder(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.form_item_margin_top_bottom)));
        formAdapter.addItem(submitButton);
        formView.setAdapter(formAdapter);
    }

    private void setupTitleAndLogo() {
        setNavTitleText(AppConfigHolder.getInstance().getStringResId("tappaysettingpwd_title"));
        logoImage.setImageResource(AppConfigHolder.getInstance().getDrawableResId("img_common_form_logo_n"));
    }

    /**
     * On submit 驗證欄位
     *
     * @param formAdapter 表格
     * @param v 送出按鈕
     */
    private void onSubmit(FormAdapter formAdapter, final View v) {
        final StringBuilder builder = new StringBuilder();
        // Empty-field errors come first. The match and format check runs only when everything is
        // filled, so at most one kind of message is built.
        if (!formAdapter.isAllFilled()) {
            builder.append(Utility.getFormEmptyErrorMessage(formAdapter));
        } else {
            // The helper is given the mismatch text to use. Whatever it returns is appended, and
            // any non-empty result blocks submission.
            builder.append(TapPayHelper.paymentPasswordValidation(mContext, passwordItem, confirmPasswordItem, getString(AppConfigHolder.getInstance().getStringResId("tappaysettingpwd_e_inconsistpwd"))));
        }

        final String msg = builder.toString();
        if (!TextUtils.isEmpty(msg)) {
            Utility.showCommonDialog(mContext, msg, null);
            return;
        }
        // Reached only when both checks produced an empty message.
        initPaymentPassword();
    }


    private void initPaymentPassword() {
        // Read once, so the same value goes to the request and, on success, to the keyguard check.
        final String password = passwordItem.getInputString();
        MemberReflectHelper.getInstance().initPaymentPassword(mContext, password, new BaseMemberReflectHelper.InitPaymentPasswordCallback() {
            @Override
            public void onStartLoad() {
                // The progress dialog is tied to the helper's load callbacks, not to this method.
                showProgressDialog();
            }

            @Override
            public void onFinishLoad() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess() {
                // Navigation waits until checkKeyguardSetting calls back with this password.
                MemberReflectHelper.getInstance().checkKeyguardSetting(mContext, password, () -> navigateAfterInit());
            }
        });
    }

    private void navigateAfterInit() {
        // CLEAR_TOP with SINGLE_TOP brings back an existing instance of the target page and
        // finishes the activities above it, instead of stacking a new copy.
        if (fromSettingHome) {
            ARouter.getInstance().build(getString(R.string.wallet_setting_main_page))
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .navigation(mContext);
        } else {
            ARouter.getInstance().build(getString(R.string.wallet_card_info_page))
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .navigation(mContext);
        }
    }

}
