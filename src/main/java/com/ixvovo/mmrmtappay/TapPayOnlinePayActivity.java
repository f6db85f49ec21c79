/*
 * Collects a card number, expiry and security code in a form, turns them into a TapPay prime
 * through the TPDirect SDK, and returns the result to the calling activity as JSON. onCreate binds
 * views, sets up the SDK (at once or after the phone-state permission prompt), builds the form and
 * loads the member profile, which fills the cardholder later attached to the result. Pressing OK
 * validates the form, then createCardToken hands the fields to TPDCard. Its success callback packs
 * the prime, the masked card data, the remember flag and the cardholder into a TapPayOnlinePayInfo
 * and finishes with RESULT_OK. Its failure callback only shows an error dialog.
 */
package com.ixvovo.mmrmtappay;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.BuildConfigManager;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.BaseFormKitHelper;
import com.ixvovo.mmrmbase.helper.BaseMemberReflectHelper;
import com.ixvovo.mmrmbase.helper.MemberReflectHelper;
import com.ixvovo.mmrmbase.model.local.FormSettingDataItem;
import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;
import com.ixvovo.mmrmtappay.helper.CardTextWatcher;
import com.ixvovo.mmrmtappay.helper.DateTextWatcher;
import com.ixvovo.mmrmtappay.model.backend.Cardholder;
import com.ixvovo.mmrmtappay.model.local.TapPayOnlineCard;
import com.ixvovo.mmrmtappay.model.local.TapPayOnlinePayInfo;
import com.ixvovo.wmaformview.FormView;

import java.util.ArrayList;
import java.util.List;

import form.FormAdapter;
import form.BaseFormItem;
import formitem.FormButtonBuilder;
import formkit.CheckItem;
import formkit.EditTextItem;
import formitem.FormTextBuilder;
import formitem.FormSpaceBuilder;

import config.AppConfigHolder;
import theme.ThemeManager;
import theme.AppConfigManager;

import tech.cherri.tpdirect.api.TPDCard;
import tech.cherri.tpdirect.api.TPDServerType;
import tech.cherri.tpdirect.api.TPDSetup;
import tech.cherri.tpdirect.callback.dto.TPDCardInfoDto;
import tech.cherri.tpdirect.callback.dto.TPDMerchantReferenceInfoDto;

/**
 * Registered with ARouter under this path, so callers open it by route rather than by class.
 */
@Route(path = "/tappay/TapPayOnlinePayActivity")
public class TapPayOnlinePayActivity extends BaseActivity {

    private FormView formView;

    private ImageView logoView;

    private EditTextItem numberItem;

    private EditTextItem dateItem;

    private EditTextItem codeItem;

    private FormTextBuilder noticeItem;

    private CheckItem rememberItem;

    private FormButtonBuilder okButton;

    private BaseFormKitHelper formKitHelper;

    /**
     * Set only in the profile success callback and null until then; onTokenSuccess attaches
     * whatever it holds at that moment.
     */
    private Cardholder cardholder;

    /**
     * Holds the names of requests in flight; the progress dialog is dismissed only once this is
     * empty, so overlapping requests keep it on screen.
     */
    private List pendingRequests = new ArrayList();


    /**
     * Fetches the member profile to build the cardholder block; the progress dialog shows from
     * onStart until onRequestDone empties the pending list.
     */
    private void loadMemberProfile() {
        MemberReflectHelper.getInstance().getMemberProfile(mContext, new BaseMemberReflectHelper.GetMemberProfileListener() {

            @Override
            public void onStart() {
                showProgressDialog();
                // Keyed by the helper's class name, and onRequestDone removes the same key;
                // List.remove drops one occurrence per call, so each start is matched by exactly
                // one done.
                pendingRequests.add(MemberReflectHelper.getInstance().getClass().getName());
            }

            @Override
            public void onRequestDone() {
                pendingRequests.remove(MemberReflectHelper.getInstance().getClass().getName());
                dismissProgressIfIdle();
            }

            @Override
            public void onSuccess(MemberProfileDataBean profileData) {
                cardholder = new Cardholder();
                cardholder.setPhone_number(profileData.getMobile());
                cardholder.setName(profileData.getName());
                cardholder.setAddress(profileData.getAddress());
                // National id and zip code are set to empty strings, while the other fields are
                // copied from the profile.
                cardholder.setNational_id("");
                cardholder.setZip_code("");
                cardholder.setMember_id(profileData.getMember_no());
                cardholder.setEmail(profileData.getEmail());
            }

            @Override
            public void onFailure(boolean isTimeout, String returnCode, String message) {
                // On failure cardholder stays null, so a card tokenized afterwards is returned
                // with a null cardholder.
                Utility.showRequestFailureDialog(mContext, isTimeout, message);
                setErrorStatus(true);
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.tappay_onlinepay_activity;
    }

    protected void bindViews() {
        formView = findViewById(R.id.tappay_onlinepay_form);
        logoView = findViewById(R.id.tappay_onlinepay_logo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: bindViews must come before initTitleAndLogo and buildForm, which use
        // logoView and formView, and initFormHelper must come before buildForm, which creates
        // items through formKitHelper.
        bindViews();
        initFormHelper();
        initTitleAndLogo();
        buildForm();
        loadMemberProfile();
    }

    private void initFormHelper() {
        // SDK setup starts here, immediately if READ_PHONE_STATE is already granted, otherwise
        // from onRequestPermissionsResult after the prompt.
        checkPhoneStatePermission();

        // This anonymous helper serves only as a factory for default-styled edit items; its
        // callbacks do nothing and getData returns null.
        formKitHelper = new BaseFormKitHelper(mContext, new ArrayList()) {
            @Override
            public void checkItemEditType(BaseFormItem baseFormItem, FormSettingDataItem formSettingDataItem) {

            }

            @Override
            public void itemClick(BaseFormItem baseFormItem, FormSettingDataItem formSettingDataItem, boolean b) {

            }

            @Override
            public Object getData() {
                return null;
            }

            @Override
            public void setData(Object o) {

            }
        };

    }

    private void buildForm() {

        // Horizontal padding that is reused for the notice's side padding and for the button's top
        // and bottom padding.
        int dp15 = mContext.getResources().getDimensionPixelOffset(R.dimen.form_horizontal_padding);
        int formMargin = getResources().getDimensionPixelSize(R.dimen.form_item_spacing);

        final FormAdapter adapter = new FormAdapter();

        // The 19-character cap applies to the formatted text, spaces included; createCardToken
        // strips the spaces before the digits go to the SDK.
        numberItem = formKitHelper.getDefaultSettingEditTextItem(AppConfigManager.getInstance().getFormStyle())
                .setTitleText(AppConfigHolder.getInstance().getStringId("tappayonlinepay_number"))
                .setHint(AppConfigHolder.getInstance().getStringId("tappayonlinepay_p_number"))
                .setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext, AppConfigHolder.getInstance().getStringId("tappayonlinepay_number")))
                .setInputMaxLength(19)
                .setInputType(InputType.TYPE_CLASS_NUMBER);

        numberItem.getEditText().addTextChangedListener(new CardTextWatcher(numberItem));

        // Capped at 5 characters for MM/YY text; createCardToken splits it on the slash into month
        // and year.
        dateItem = formKitHelper.getDefaultSettingEditTextItem(AppConfigManager.getInstance().getFormStyle())
                .setTitleText(AppConfigHolder.getInstance().getStringId("tappayonlinepay_date"))
                .setHint(AppConfigHolder.getInstance().getStringId("tappayonlinepay_p_date"))
                .setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext, AppConfigHolder.getInstance().getStringId("tappayonlinepay_date")))
                .setInputMaxLength(5)
                .setInputType(InputType.TYPE_CLASS_NUMBER);

        dateItem.getEditText().addTextChangedListener(new DateTextWatcher(dateItem));

        // Security code field, at most 4 digits.
        codeItem = formKitHelper.getDefaultSettingEditTextItem(AppConfigManager.getInstance().getFormStyle())
                .setTitleText(AppConfigHolder.getInstance().getStringId("tappayonlinepay_code"))
                .setHint(AppConfigHolder.getInstance().getStringId("tappayonlinepay_p_code"))
                .setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext, AppConfigHolder.getInstance().getStringId("tappayonlinepay_code")))
                .setInputMaxLength(4)
                .setInputType(InputType.TYPE_CLASS_NUMBER);


        noticeItem = new FormTextBuilder(mContext)
                .setText(AppConfigHolder.getInstance().getStringId("tappayonlinepay_f_hint"))
                .setTextSize(R.dimen.notice_text_size)
                .setTextColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorId("background_text_second")))
                .setPadding(dp15, 0, dp15, 0);


        int dpRecallMargin = mContext.getResources().getDimensionPixelSize(R.dimen.form_horizontal_padding);
        rememberItem = new CheckItem(mContext)
                .setText(getString(AppConfigHolder.getInstance().getStringId("tappayonlinepay_remember")))
                .setIcon(ThemeManager.getInstance().getCheckBoxDrawable())
                .setType(0)
                .setMargins(dpRecallMargin, dpRecallMargin, dpRecallMargin, dpRecallMargin);

        okButton = new FormButtonBuilder(mContext)
                .setText(AppConfigHolder.getInstance().getStringId("tappayonlinepay_b_ok"))
                .setTextColor(AppConfigHolder.getInstance().getColor("common_btn_background_inside_main_text"))
                .setTextSize(R.dimen.button_text_size)
                .setPadding(0, dp15, 0, dp15)
                .setBackgroundColor(AppConfigHolder.getInstance().getColor("common_btn_background_inside_main_background"))
                .setOnClickListener(v -> validateAndSubmit(adapter, v));

        adapter.addItem(numberItem);
        adapter.addItem(new FormSpaceBuilder(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.form_item_spacing)));
        adapter.addItem(dateItem);
        adapter.addItem(new FormSpaceBuilder(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.form_item_spacing)));
        adapter.addItem(codeItem);

        adapter.addItem(new FormSpaceBuilder(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.form_item_spacing)));

        // The notice and its spacer are added only when the configured hint text is non-empty, so
        // no gap is left when there is no notice.
        if(!TextUtils.isEmpty(noticeItem.getText())) {
            adapter.addItem(noticeItem);
            adapter.addItem(new FormSpaceBuilder(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.form_item_spacing)));
        }

        adapter.addItem(rememberItem);
        adapter.addItem(new FormSpaceBuilder(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.form_item_spacing)));
        adapter.addItem(okButton);
        adapter.addItem(new FormSpaceBuilder(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.form_bottom_spacing)));

        formView.setAdapter(adapter);

        // Gives the OK button side margins equal to the item spacing by editing its existing
        // LinearLayout params and setting them back; the cast requires a LinearLayout parent.
        LinearLayout.LayoutParams buttonMarginLayout = (LinearLayout.LayoutParams) okButton.getView().getLayoutParams();
        buttonMarginLayout.setMargins(formMargin, 0, formMargin, 0);
        okButton.getView().setLayoutParams(buttonMarginLayout);
    }

    private void initTitleAndLogo() {
        setNavTitleText(AppConfigHolder.getInstance().getStringId("tappayonlinepay_title"));
        logoView.setImageResource(AppConfigHolder.getInstance().getImageId("img_common_form_logo_n"));

    }

    /**
     * Required-field errors come first, as the adapter's combined message; only a fully filled
     * form reaches the length checks that guard tokenization.
     */
    private void validateAndSubmit(FormAdapter adapter, View v) {

        String error = "";

        if(!adapter.isValid()) {

            error = Utility.getFormEmptyErrorMessage(adapter);

            Utility.showCommonDialog(mContext, error, null);
            return;

        } else {

            // the formatted card number and the MM/YY expiry date must be complete
            if(numberItem.getInputString().length() >= 18 && dateItem.getInputString().length() >= 5) {

                createCardToken();
                return;
            } else {

                error = getString(AppConfigHolder.getInstance().getStringId("tappayonlinepay_e_msg"));

                Utility.showCommonDialog(mContext, error, null);
                return;
            }

        }
    }

    /**
     * Runs on the SDK's success callback and ends the screen. Nothing is returned to the caller
     * until a token has been created.
     */
    private void onTokenSuccess(String prime, TPDCardInfoDto cardinfoDto, String cardIdentifier, TPDMerchantReferenceInfoDto merchantReferenceInfoDto) {

        Intent resultIntent = new Intent();

        TapPayOnlinePayInfo info = new TapPayOnlinePayInfo();
        info.setPrime(prime);
        info.setCardIdentifier(cardIdentifier);
        info.setCardPayType("prime");
        // The remember flag is stored as the string "true" or "false", not as a boolean.
        info.setRemember(rememberItem.isChecked() ? "true" : "false");
        info.setCardholder(cardholder);

        TapPayOnlineCard card = new TapPayOnlineCard();

        // The display number joins the BIN, a configured mask sign and the last four digits, so
        // the full number never enters the result.
        card.setCardNumber(cardinfoDto.getBincode() + getString(AppConfigHolder.getInstance().getStringId("g_tappay_masksign")) + cardinfoDto.getLastFour());
        card.setIssuer(cardinfoDto.getIssuer());
        card.setCardType(String.valueOf(cardinfoDto.getCardType()));
        card.setBankId(cardinfoDto.getBankId());

        info.setTapPayOnlineCard(card);

        // Serialized with Gson under the onlinepay_info key, so the caller must read this extra as
        // JSON text.
        resultIntent.putExtra("onlinepay_info", new Gson().toJson(info));

        setResult(Activity.RESULT_OK, resultIntent);

        finish();
    }

    /**
     * status and message are not inspected; every SDK failure shows the same configured error as
     * an incomplete card.
     */
    private void onTokenFailure(int status, String message) {

        String error = getString(AppConfigHolder.getInstance().getStringId("tappayonlinepay_e_msg"));

        Utility.showCommonDialog(mContext, error, null);
    }

    //region - request permission -

    private void checkPhoneStatePermission() {

        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            timber.log.Timber.d( "PERMISSION IS ALREADY GRANTED");

            initTapPaySdk();
        } else {

            // Request code 101 must match the check in onRequestPermissionsResult, or the SDK
            // would never be set up after the prompt.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 101);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == 101) {
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                timber.log.Timber.d( "PERMISSION_GRANTED");
            }

            // The SDK is set up whether the permission was granted or denied; the result changes
            // only what is logged.
            initTapPaySdk();
        }
    }
    //endregion

    //region - SDK Logic -

    private void initTapPaySdk() {

        timber.log.Timber.d("startTapPaySetting");

        timber.log.Timber.d("BuildConfigManager.getBuildType()=" + BuildConfigManager.getBuildType());

        // Production is chosen only when the configured environment string equals "prd" exactly;
        // any other value selects Sandbox.
        boolean isPRD = TextUtils.equals(getString(AppConfigHolder.getInstance().getStringId("tappay_sdk_environment")), "prd");

        // The configured app id string is parsed as an int, so a non-numeric value throws
        // NumberFormatException here.
        TPDSetup.initInstance(getApplicationContext(),
                Integer.parseInt(getString(AppConfigHolder.getInstance().getStringId("tappay_appid"))),
                getString(AppConfigHolder.getInstance().getStringId("tappay_appkey")), isPRD ? TPDServerType.Production : TPDServerType.Sandbox);
    }

    private void createCardToken() {

        // Removes the spaces added by the card-number formatting so the SDK receives the bare
        // digit string.
        String number = numberItem.getInputString().replaceAll(String.valueOf(' '), "");
        String date = dateItem.getInputString();

        // Index 0 holds the month and index 1 the year, passed to TPDCard in that order.
        String[] dateArray = date.split(String.valueOf('/'));

        String code = codeItem.getInputString();

        TPDCard card = new TPDCard(mContext, new StringBuffer(number),
                new StringBuffer(dateArray[0]),
                new StringBuffer(dateArray[1]),
                new StringBuffer(code));

        // Both callbacks are registered before createToken, so whichever result the SDK reports is
        // handled.
        card.onSuccessCallback((prime, cardInfo, cardIdentifier, reference) -> onTokenSuccess(prime, cardInfo, cardIdentifier, reference));

        card.onFailureCallback((status, message) -> onTokenFailure(status, message));

        card.createToken("UNKNOWN");
    }

    //endregion

    private void dismissProgressIfIdle() {
        // Closes the progress dialog only when no tracked request is still pending.
        if (pendingRequests.isEmpty()) {
            dismissProgressDialog();
        }
    }
}
