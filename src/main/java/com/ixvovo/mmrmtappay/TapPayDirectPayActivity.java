/*
 * Collects a card number, expiry date and CVC, turns them into a TapPay prime with TPDCard, and
 * returns the payment info as JSON to the caller. onCreate binds the views, builds the form helper
 * (which also handles the phone permission and SDK setup), sets up the nav bar and form, and then
 * loads the member profile into cardholder. On submit the form is validated and createToken runs.
 * onTokenSuccess builds a TapPayOnlinePayInfo with a masked card number and the cardholder, and a
 * confirm dialog sets RESULT_OK and finishes. loadingKeys tracks loads in flight so the progress
 * dialog closes only when none remain.
 */
package com.ixvovo.mmrmtappay;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import formkit.EditTextItem;
import formitem.FormSpaceBuilder;
import formitem.FormTextBuilder;

import theme.AppConfigManager;
import config.AppConfigHolder;
import timber.log.Timber;

import tech.cherri.tpdirect.api.TPDCard;
import tech.cherri.tpdirect.api.TPDServerType;
import tech.cherri.tpdirect.api.TPDSetup;
import tech.cherri.tpdirect.callback.dto.TPDCardInfoDto;
import tech.cherri.tpdirect.callback.dto.TPDMerchantReferenceInfoDto;

@Route(path = "/tappay/TapPayDirectPayActivity")
public class TapPayDirectPayActivity extends BaseActivity {

    // UI
    private FormView formView;
    private ImageView logoImage;

    // MDUI
    private EditTextItem cardNumberItem;
    private EditTextItem expiryItem;
    private EditTextItem cvcItem;
    private FormTextBuilder footerItem;
    private FormButtonBuilder submitButtonItem;

    // MVC
    private BaseFormKitHelper formKitHelper;
    /**
     * Filled only when the profile loads successfully. onTokenSuccess attaches whatever it holds
     * at that time, which is null if the load failed or has not finished.
     */
    private Cardholder cardholder;
    /**
     * Holds one key per pending load, here the helper's class name. The key is added in onStart
     * and removed in onRequestDone.
     */
    private List loadingKeys = new ArrayList<>();

    /**
     * Request member profile via reflect helper
     */
    private void loadMemberProfile() {
        MemberReflectHelper.getInstance()
                .getMemberProfile(mContext, new BaseMemberReflectHelper.GetMemberProfileListener() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                        loadingKeys.add(MemberReflectHelper.getInstance().getClass().getName());
                    }

                    @Override
                    public void onSuccess(MemberProfileDataBean memberProfile) {
                        cardholder = new Cardholder();
                        cardholder.setPhone_number(memberProfile.getMobile());
                        cardholder.setName(memberProfile.getName());
                        cardholder.setAddress(memberProfile.getAddress());
                        // The profile does not supply a national ID or zip code, so both are sent
                        // as empty strings.
                        cardholder.setNational_id("");
                        cardholder.setZip_code("");
                        cardholder.setMember_id(memberProfile.getMember_no());
                        cardholder.setEmail(memberProfile.getEmail());
                    }

                    @Override
                    public void onFailure(boolean isConnectFail, String code, String message) {
                        Utility.showRequestFailureDialog(mContext, isConnectFail, message);
                        // The error view replaces the form when the profile cannot be loaded.
                        setErrorStatus(true);
                    }

                    @Override
                    public void onRequestDone() {
                        loadingKeys.remove(MemberReflectHelper.getInstance().getClass().getName());
                        // The progress dialog closes only if no other load is still listed.
                        finishLoadingIfIdle();
                    }
                });
    }

    @Override
    protected int getContentView() {
        return LayoutIds.activity_tappay_direct_pay;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // bindViews must run first, because setupNavBar uses logoImage and setupFormItems uses
        // formView. initFormKit must come before setupFormItems, which builds its fields from
        // formKitHelper.
        bindViews();
        initFormKit();
        setupNavBar();
        setupFormItems();
        loadMemberProfile();
    }

    protected void bindViews() {
        formView = findViewById(ViewIds.form_view);
        logoImage = findViewById(ViewIds.image_logo);
    }

    private void initFormKit() {
        // SDK setup starts from here. If the permission is already granted it happens at once;
        // otherwise it waits for the permission result.
        requestPhonePermission();
        // The overrides are empty. The helper is used only to produce styled edit-text items.
        formKitHelper = new BaseFormKitHelper(mContext, new ArrayList<>()) {
            @Override
            public void itemClick(BaseFormItem view, FormSettingDataItem formSettingDataItem, boolean isAin) {

            }

            @Override
            public void setData(Object data) {

            }

            @Override
            public Object getData() {
                return null;
            }

            @Override
            public void checkItemEditType(BaseFormItem view, FormSettingDataItem formSettingDataItem) {

            }

        };
    }

    private void setupFormItems() {

        // One value is a pixel offset and the other a pixel size, so they can round differently
        // for the same dimension.
        int standardHorizontalMargin = mContext.getResources().getDimensionPixelOffset(DimenIds.standard_horizontal_margin);
        int formItemSpacing = getResources().getDimensionPixelSize(DimenIds.form_item_spacing);

        // Adapter
        FormAdapter formAdapter = new FormAdapter();

        // MDUI
        cardNumberItem = formKitHelper
                .getDefaultSettingEditTextItem(AppConfigManager.getInstance().getFormStyle())
                .setTitleText(AppConfigHolder.getInstance().getStringId("tappayonlinepaydirectpay_number"))
                .setHint(AppConfigHolder.getInstance().getStringId("tappayonlinepaydirectpay_p_number"))
                .setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext, AppConfigHolder.getInstance().getStringId("tappayonlinepaydirectpay_number")))
                .setInputMaxLength(19)
                .setInputType(2);
        // Attached to the EditText after the item is built, so it formats input as the user types.
        // Input type 2 is the numeric class, and 19 characters includes any spaces, which
        // createToken later strips.
        cardNumberItem.getEditText().addTextChangedListener(new CardTextWatcher(cardNumberItem));

        // Limited to 5 characters, the "MM/YY" shape that createToken splits on '/'. The submit
        // check requires all 5.
        expiryItem = formKitHelper
                .getDefaultSettingEditTextItem(AppConfigManager.getInstance().getFormStyle())
                .setTitleText(AppConfigHolder.getInstance().getStringId("tappayonlinepaydirectpay_date"))
                .setHint(AppConfigHolder.getInstance().getStringId("tappayonlinepaydirectpay_p_date"))
                .setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext, AppConfigHolder.getInstance().getStringId("tappayonlinepaydirectpay_date")))
                .setInputMaxLength(5)
                .setInputType(2);
        expiryItem.getEditText().addTextChangedListener(new DateTextWatcher(expiryItem));

        // Up to 4 digits. Only emptiness is checked for this field before tokenizing.
        cvcItem = formKitHelper
                .getDefaultSettingEditTextItem(AppConfigManager.getInstance().getFormStyle())
                .setTitleText(AppConfigHolder.getInstance().getStringId("tappayonlinepaydirectpay_code"))
                .setHint(AppConfigHolder.getInstance().getStringId("tappayonlinepaydirectpay_p_code"))
                .setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext, AppConfigHolder.getInstance().getStringId("tappayonlinepaydirectpay_code")))
                .setInputMaxLength(4)
                .setInputType(2);

        // Added to the form only when its configured text is non-empty.
        footerItem = new FormTextBuilder(mContext)
                .setText(AppConfigHolder.getInstance().getStringId("tappayonlinepaydirectpay_f_hint"))
                .setTextSize(DimenIds.footer_text_size)
                .setTextColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorResId("background_text_second")))
                .setPadding(standardHorizontalMargin, 0, standardHorizontalMargin, 0);

        // Submit
        submitButtonItem = new FormButtonBuilder(mContext)
                .setText(AppConfigHolder.getInstance().getStringId("tappayonlinepaydirectpay_b_ok"))
                .setTextColor(AppConfigHolder.getInstance().getColor("common_btn_background_inside_main_text"))
                .setTextSize(DimenIds.button_text_size)
                .setPadding(0, standardHorizontalMargin, 0, standardHorizontalMargin)
                .setBackgroundColor(AppConfigHolder.getInstance().getColor("common_btn_background_inside_main_background"))
                .setOnClickListener(view1 -> onSubmitClick(formAdapter, view1));

        // Assemble
        formAdapter.addItem(cardNumberItem);
        formAdapter.addItem(new FormSpaceBuilder(mContext).setHeight(getResources().getDimensionPixelOffset(DimenIds.form_item_spacing)));
        formAdapter.addItem(expiryItem);
        formAdapter.addItem(new FormSpaceBuilder(mContext).setHeight(getResources().getDimensionPixelOffset(DimenIds.form_item_spacing)));
        formAdapter.addItem(cvcItem);
        formAdapter.addItem(new FormSpaceBuilder(mContext).setHeight(getResources().getDimensionPixelOffset(DimenIds.form_item_spacing)));
        // An empty footer string removes both the footer and its spacer.
        if (!TextUtils.isEmpty(footerItem.getText())) {
            formAdapter.addItem(footerItem);
            formAdapter.addItem(new FormSpaceBuilder(mContext).setHeight(getResources().getDimensionPixelOffset(DimenIds.form_item_spacing)));
        }

        formAdapter.addItem(submitButtonItem);
        formAdapter.addItem(new FormSpaceBuilder(mContext).setHeight(getResources().getDimensionPixelOffset(DimenIds.form_bottom_spacing)));

        // Config
        formView.setAdapter(formAdapter);

        // Submit
        LinearLayout.LayoutParams submitButtonItemLayoutParams = (LinearLayout.LayoutParams) submitButtonItem.getView().getLayoutParams();
        // The cast assumes the form places the button in a LinearLayout. The margins replace those
        // of the same params object.
        submitButtonItemLayoutParams.setMargins(formItemSpacing, 0, formItemSpacing, 0);
        submitButtonItem.getView().setLayoutParams(submitButtonItemLayoutParams);
    }

    private void setupNavBar() {
        setNavTitleText(AppConfigHolder.getInstance().getStringId("tappayonlinepaydirectpay_title"));
        // Back opens a leave confirmation instead of finishing at once.
        getNavBackButton().setOnClickListener(view -> showLeaveDialog(view));
        logoImage.setImageResource(AppConfigHolder.getInstance().getDrawableId("img_common_form_logo_n"));
    }

    private void onSubmitClick(FormAdapter formAdapter, View view) {
        // Empty fields are reported first, with a message built from the adapter.
        if (!formAdapter.isValid()) {
            Utility.showCommonDialog(mContext, Utility.getFormEmptyErrorMessage(formAdapter), null);
            return;
        }
        // Lengths are measured on the raw input, separators included. Example: "12/2" has 4
        // characters and is rejected, while "12/28" passes. The card number needs at least 18
        // characters.
        if (cardNumberItem.getInputString().length() < 18 ||
                expiryItem.getInputString().length() < 5) {
            Utility.showCommonDialog(mContext, getString(AppConfigHolder.getInstance().getStringId("tappayonlinepaydirectpay_e_msg")), null);
            return;
        }
        // Tokenizing happens only after both checks pass.
        createToken();
    }

    private void onLeaveConfirmed(View v) {
        finish();
    }

    private void showLeaveDialog(View view) {
        Utility.showTwoButtonCommonDialog(
                mContext,
                getString(AppConfigHolder.getInstance().getStringId("tappayonlinepaydirectpay_a_leave_msg")),
                getString(AppConfigHolder.getInstance().getStringId("g_ok")),
                view1 -> onLeaveConfirmed(view1));
    }

    /**
     * The pay info goes back only when the user confirms the dialog.
     */
    private void returnPayInfo(Intent returnIntent, View v) {
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    private void onTokenSuccess(String prime,
                                TPDCardInfoDto cardInfoDto,
                                String cardIdentifier,
                                TPDMerchantReferenceInfoDto merchantReferenceInfoDto) {
        StringBuilder cardNumberBuilder = new StringBuilder();
        Intent returnIntent = new Intent();
        TapPayOnlinePayInfo onlinePayInfo = new TapPayOnlinePayInfo();
        onlinePayInfo.setPrime(prime);
        onlinePayInfo.setCardIdentifier(cardIdentifier);

        // Marked as a one-time prime payment that does not remember the card.
        onlinePayInfo.setCardPayType("prime");
        onlinePayInfo.setRemember("false");
        onlinePayInfo.setCardholder(cardholder);
        TapPayOnlineCard tapPayOnlineCard = new TapPayOnlineCard();
        // Displayed number: the bin code, the configured mask string, then the last four digits.
        cardNumberBuilder.append(cardInfoDto.getBincode()).append(getString(AppConfigHolder.getInstance().getStringId("g_tappay_masksign"))).append(cardInfoDto.getLastFour());
        tapPayOnlineCard.setCardNumber(cardNumberBuilder.toString());
        tapPayOnlineCard.setIssuer(cardInfoDto.getIssuer());
        // The card type is stored as the string form of the SDK's value.
        tapPayOnlineCard.setCardType(String.valueOf(cardInfoDto.getCardType()));
        tapPayOnlineCard.setBankId(cardInfoDto.getBankId());
        onlinePayInfo.setTapPayOnlineCard(tapPayOnlineCard);


        // Serialized under "onlinepay_info" now, but only delivered by returnPayInfo if the user
        // taps OK.
        returnIntent.putExtra("onlinepay_info", new Gson().toJson(onlinePayInfo));
        // Closes the dialog opened in createToken before asking the user to confirm.
        dismissProgressDialog();
        Utility.showTwoButtonCommonDialog(
                mContext,
                getString(AppConfigHolder.getInstance().getStringId("tappayonlinepaydirectpay_a_pay")),
                getString(AppConfigHolder.getInstance().getStringId("g_ok")),
                view -> returnPayInfo(returnIntent, view));
    }

    /**
     * The SDK's status and message are not shown; the user sees the generic card error text.
     */
    private void onTokenFailure(int i, String s) {
        dismissProgressDialog();
        Utility.showCommonDialog(mContext, getString(AppConfigHolder.getInstance().getStringId("tappayonlinepaydirectpay_e_msg")), null);
    }

    private void requestPhonePermission() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            Timber.d("PERMISSION IS ALREADY GRANTED");
            initTapPaySdk();
        } else {
            // Request code 101 is matched in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 101);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Timber.d("PERMISSION_GRANTED");
            }
            // The SDK is initialised whether or not the permission was granted; only the log line
            // differs.
            initTapPaySdk();
        }
    }

    //XXX Init TapPay SDK
    private void initTapPaySdk() {
        Timber.d("startTapPaySetting");
        Timber.d("BuildConfigManager.getBuildType()=" + BuildConfigManager.getBuildType());
        // The environment string "prd" selects Production, and any other value selects Sandbox.
        boolean isProduction = TextUtils.equals(getString(AppConfigHolder.getInstance().getStringId("tappay_sdk_environment")), "prd");
        TPDSetup.initInstance(
                getApplicationContext(),
                Integer.parseInt(getString(AppConfigHolder.getInstance().getStringId("tappay_appid"))),
                getString(AppConfigHolder.getInstance().getStringId("tappay_appkey")),
                isProduction ? TPDServerType.Production : TPDServerType.Sandbox
        );
    }

    //XXX Tappay createToken
    private void createToken() {
        showProgressDialog();
        // Spaces are removed, so the SDK receives digits only.
        String cardNumberString = cardNumberItem.getInputString().replaceAll(String.valueOf(' '), "");
        // Example: "12/28" splits into month "12" and year "28". expireDate[1] exists only when
        // the input contains '/'.
        String[] expireDate = expiryItem.getInputString().split(String.valueOf('/'));
        String cvcString = cvcItem.getInputString();
        TPDCard card = new TPDCard(
                mContext,
                new StringBuffer(cardNumberString),
                new StringBuffer(expireDate[0]),
                new StringBuffer(expireDate[1]),
                new StringBuffer(cvcString));
        // Both callbacks are registered before createToken, so neither result is missed.
        card.onSuccessCallback((prime, cardInfo, cardIdentifier, merchantReferenceInfo) -> onTokenSuccess(prime, cardInfo, cardIdentifier, merchantReferenceInfo));
        card.onFailureCallback((status, reportMsg) -> onTokenFailure(status, reportMsg));
        card.createToken("UNKNOWN");
    }

    /**
     * Finish loading if no other subtask is pending
     */
    private void finishLoadingIfIdle() {
        // The dialog stays open while any key remains, so a parallel load is not cut short.
        if (loadingKeys.isEmpty()) {
            dismissProgressDialog();
        }
    }


}
