/*
 * Binds a payment card for the signed-in member through the TapPay SDK and the app's own backend.
 * onCreate finds the views, requests the phone permission (which leads to SDK setup), themes the
 * header, builds the form and loads the member profile. On submit the form is validated, and
 * TPDCard turns the card fields into a prime. bindCard then sends that prime, the card type and
 * cardholder details taken from memberProfile to TapPayAPI. The response either returns to a
 * success route or opens a payment URL in a web view. pendingRequests and the progress dialog
 * track the profile request.
 */
package com.ixvovo.mmrmtappay;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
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
import com.ixvovo.mmrmtappay.model.backend.TapPayBindCardBody;
import com.ixvovo.mmrmtappay.model.backend.TapPayBindCardResponse;
import com.ixvovo.mmrmtappay.network.TapPayAPI;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;
import com.ixvovo.wmaformview.FormView;

import java.util.ArrayList;
import java.util.List;

import config.AppConfigHolder;
import form.FormAdapter;
import form.BaseFormItem;
import formkit.EditTextItem;
import formitem.FormTextBuilder;
import formitem.FormButtonBuilder;
import formitem.FormSpaceBuilder;
import theme.AppConfigManager;

import tech.cherri.tpdirect.api.TPDCard;
import tech.cherri.tpdirect.api.TPDServerType;
import tech.cherri.tpdirect.api.TPDSetup;
import tech.cherri.tpdirect.callback.dto.TPDCardInfoDto;
import tech.cherri.tpdirect.callback.dto.TPDMerchantReferenceInfoDto;

import timber.log.Timber;

/**
 * ARouter path that other screens use to open this activity.
 */
@Route(path = "/tappay/TapPayBindCardActivity")
public class TapPayBindCardActivity extends BaseActivity {

  private FormView formView;
  private ImageView logoImage;
  private RelativeLayout topLayout;
  private ImageView reminderImage;
  private TextView reminderText;
  /**
   * Filled asynchronously by fetchMemberProfile's onSuccess. bindCard later reads the name,
   * address, member number and email from it.
   */
  private MemberProfileDataBean memberProfile;
  // 介面用變數
  private EditTextItem cardNumberItem, expiryDateItem, securityCodeItem, mobileItem;
  private FormTextBuilder hintItem;
  private FormButtonBuilder submitButton;

  private BaseFormKitHelper formKitHelper;

  /**
   * Holds the class names of in-flight requests, so the progress dialog closes only when the list
   * becomes empty. remove drops one matching entry, so a key added twice needs two removals.
   */
  private List pendingRequests = new ArrayList();

  @Override
  protected int getContentView() {
    return LayoutIds.activity_tappay_bind_card;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must run before updateTexts, which writes into the views looked up here.
    initViews();
    // Must run before buildForm, because buildForm creates every edit item through formKitHelper.
    setupFormHelper();
    updateTexts();
    buildForm();
    // Runs after buildForm so mobileItem usually exists when the profile arrives. onSuccess still
    // checks it for null.
    fetchMemberProfile();
  }

  protected void initViews() {
    formView = findViewById(ViewIds.FormView);
    logoImage = findViewById(ViewIds.ImageView_logo);
    topLayout = findViewById(ViewIds.RelativeLayout_top);
    reminderImage = findViewById(ViewIds.ImageView_reminder);
    reminderText = findViewById(ViewIds.TextView_reminder);
  }

  private void fetchMemberProfile() {
    MemberReflectHelper.getInstance().getMemberProfile(mContext,
      new BaseMemberReflectHelper.GetMemberProfileListener() {
        @Override
        public void onStart() {
          showProgressDialog();
          // The helper's class name is the key, and onRequestDone removes the same string.
          pendingRequests.add(MemberReflectHelper.getInstance().getClass().getName());
        }

        @Override
        public void onFailure(boolean isRcError, String errorCode, String errorMsg) {
          Utility.showRequestFailureDialog(mContext, isRcError, errorMsg);
          setErrorStatus(true);
        }

        @Override
        public void onSuccess(MemberProfileDataBean memberProfileDataBean) {
          memberProfile = memberProfileDataBean;
          if (mobileItem != null) {
            // Prefills the mobile field with the profile's number. The user can still edit it
            // before submitting.
            mobileItem.setInputString(memberProfile.getMobile());
          }
        }

        @Override
        public void onRequestDone() {
          pendingRequests.remove(MemberReflectHelper.getInstance().getClass().getName());
          // Closes the dialog only if no other tracked request is still running.
          dismissProgressIfIdle();
        }
      });
  }

  private void setupFormHelper() {
    // Starts SDK setup from here. initTapPaySdk runs at once if the permission is already granted,
    // otherwise from onRequestPermissionsResult.
    requestPhonePermission();
    // Anonymous helper whose abstract methods do nothing. It is used only as a factory for
    // default-styled edit items in buildForm.
    formKitHelper = new BaseFormKitHelper(mContext, new ArrayList<>()) {
      @Override
      public Object getData() {
        return null;
      }

      @Override
      public void setData(Object o) {

      }

      @Override
      public void itemClick(BaseFormItem baseFormItem, FormSettingDataItem formSettingDataItem, boolean b) {

      }

      @Override
      public void checkItemEditType(BaseFormItem baseFormItem, FormSettingDataItem formSettingDataItem) {

      }
    };
  }

  private void buildForm() {
    // margin sets the hint's side margins and the button's top and bottom margins. side_padding is
    // applied to the button's left and right margins after the adapter is set.
    final int margin = mContext.getResources().getDimensionPixelOffset(DimenIds.form_side_margin);
    int side_padding = getResources().getDimensionPixelSize(DimenIds.form_item_spacing);
    FormAdapter adapter = new FormAdapter();

    // The 19-character limit and the 18-character check in onSubmit count the raw text.
    // createCardToken strips spaces before tokenizing, so an input like "4242 4242 4242 4242" (19
    // chars) becomes 16 digits.
    cardNumberItem = formKitHelper.getDefaultSettingEditTextItem(AppConfigManager.getInstance().getFormBackground())
      .setTitleText(AppConfigHolder.getInstance().getStringRes("tappaybind_number"))
      .setHint(AppConfigHolder.getInstance().getStringRes("tappaybind_p_number"))
      .setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext, AppConfigHolder.getInstance().getStringRes("tappaybind_number")))
      .setInputMaxLength(19)
      .setInputType(InputType.TYPE_CLASS_NUMBER);
    cardNumberItem.getEditText().addTextChangedListener(new CardTextWatcher(cardNumberItem));
    // createCardToken splits this text on '/', so "12/28" becomes month "12" and year "28".
    // onSubmit rejects anything shorter than 5 characters.
    expiryDateItem = formKitHelper.getDefaultSettingEditTextItem(AppConfigManager.getInstance().getFormBackground())
      .setTitleText(AppConfigHolder.getInstance().getStringRes("tappaybind_date"))
      .setHint(AppConfigHolder.getInstance().getStringRes("tappaybind_p_date"))
      .setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext, AppConfigHolder.getInstance().getStringRes("tappaybind_date")))
      .setInputMaxLength(5)
      .setInputType(InputType.TYPE_CLASS_NUMBER);
    expiryDateItem.getEditText().addTextChangedListener(new DateTextWatcher(expiryDateItem));

    // Up to 4 digits, passed unchanged as the security code to TPDCard.
    securityCodeItem = formKitHelper.getDefaultSettingEditTextItem(AppConfigManager.getInstance().getFormBackground())
      .setTitleText(AppConfigHolder.getInstance().getStringRes("tappaybind_code"))
      .setHint(AppConfigHolder.getInstance().getStringRes("tappaybind_p_code"))
      .setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext,AppConfigHolder.getInstance().getStringRes("tappaybind_code")))
      .setInputMaxLength(4)
      .setInputType(InputType.TYPE_CLASS_NUMBER);

    // No empty-error message is set here, so leaving this field blank does not block submission.
    mobileItem = formKitHelper.getDefaultSettingEditTextItem(AppConfigManager.getInstance().getFormBackground())
      .setTitleText(AppConfigHolder.getInstance().getStringRes("tappaybind_mobile"))
      .setHint(AppConfigHolder.getInstance().getStringRes("tappaybind_p_mobile"))
      .setInputMaxLength(10)
      .setInputType(InputType.TYPE_CLASS_PHONE);
    // Empty input is allowed; otherwise a 10-digit number starting with 09
    mobileItem
      .setRegexErrorMessage(getString(AppConfigHolder.getInstance().getStringRes("tappaybind_e_mobileformatmsg")))
      .setRegexPattern("^$|^09\\d{8}$");

    // Added to the form only when its configured text is non-empty.
    hintItem = new FormTextBuilder(mContext)
      .setText(AppConfigHolder.getInstance().getStringRes("tappaybind_f_hint"))
      .setTextSize(DimenIds.hint_text_size)
      .setTextColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorRes("background_text_second")))
      .setMargins(margin, 0, margin, 0);
    // The click handler captures the adapter, so onSubmit validates every item added to it below.
    submitButton = new FormButtonBuilder(mContext)
      .setText(AppConfigHolder.getInstance().getStringRes("tappaybind_b_ok"))
      .setTextColor(AppConfigHolder.getInstance().getColor("common_btn_background_inside_main_text"))
      .setTextSize(DimenIds.button_text_size)
      .setMargins(0, margin, 0, margin)
      .setBackgroundColor(AppConfigHolder.getInstance().getColor("common_btn_background_inside_main_background"))
      .setOnClickListener(v -> onSubmit(adapter, v));

    // Each field is followed by a spacer of form_item_spacing height. The last spacer uses
    // form_bottom_spacing instead.
    adapter.addItem(cardNumberItem);
    adapter.addItem(new FormSpaceBuilder(mContext).setHeight(getResources().getDimensionPixelOffset(DimenIds.form_item_spacing)));
    adapter.addItem(expiryDateItem);
    adapter.addItem(new FormSpaceBuilder(mContext).setHeight(getResources().getDimensionPixelOffset(DimenIds.form_item_spacing)));
    adapter.addItem(securityCodeItem);
    adapter.addItem(new FormSpaceBuilder(mContext).setHeight(getResources().getDimensionPixelOffset(DimenIds.form_item_spacing)));
    adapter.addItem(mobileItem);
    adapter.addItem(new FormSpaceBuilder(mContext).setHeight(getResources().getDimensionPixelOffset(DimenIds.form_item_spacing)));
    // The hint and its spacer are skipped together, so an empty hint leaves no extra gap.
    if (!TextUtils.isEmpty(hintItem.getText())) {
      adapter.addItem(hintItem);
      adapter.addItem(new FormSpaceBuilder(mContext).setHeight(getResources().getDimensionPixelOffset(DimenIds.form_item_spacing)));
    }
    adapter.addItem(submitButton);
    adapter.addItem(new FormSpaceBuilder(mContext).setHeight(getResources().getDimensionPixelOffset(DimenIds.form_bottom_spacing)));

    // The button's view and layout params are read after this line. The cast expects the button to
    // sit in a LinearLayout.
    formView.setAdapter(adapter);

    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) submitButton.getView().getLayoutParams();
    // Replaces the button's margins with side_padding on the left and right and zero on top and
    // bottom.
    params.setMargins(side_padding, 0, side_padding, 0); // left, top, right, bottom
    submitButton.getView().setLayoutParams(params);
  }

  private void updateTexts() {
    setNavTitleText(AppConfigHolder.getInstance().getStringRes("tappaybind_title"));
    logoImage.setImageResource(AppConfigHolder.getInstance().getDrawableRes("img_common_form_logo_n"));
    topLayout.setBackground(AppConfigManager.getInstance().getFormBackground());
    reminderImage.setImageResource(AppConfigHolder.getInstance().getDrawableRes("img_wallet_addcard_remind_n"));
    reminderText.setText(AppConfigHolder.getInstance().getStringRes("tappaybind_reminder"));
    reminderText.setTextColor(AppConfigHolder.getInstance().getColor("fixed_dark_gray"));
  }

  private void onSubmit(FormAdapter adapter, View view) {
    // Runs each item's own checks first, such as empty-field errors and the mobile regex, and
    // shows the adapter's combined message.
    if (!adapter.isValid()) {
      Utility.showCommonDialog(mContext, Utility.getFormEmptyErrorMessage(adapter), null);
      return;
    }
    // A second check on raw lengths. For example, "4242 4242 4242" (14 chars) or an expiry of
    // "1/28" (4 chars) gets the generic error without calling the SDK.
    if (cardNumberItem.getInputString().length() < 18 || expiryDateItem.getInputString().length() < 5) {
      Utility.showCommonDialog(mContext, getString(AppConfigHolder.getInstance().getStringRes("tappaybind_e_msg")), null);
      return;
    }
    createCardToken();
  }

  private void onTokenSuccess(String s, TPDCardInfoDto dto, String s1, TPDMerchantReferenceInfoDto dto1) {
    // The first argument is the prime from TPDCard. Only it and the card type, converted to a
    // string, are passed on; the other arguments are ignored.
    bindCard(s, String.valueOf(dto.getCardType()));
  }

  private void onTokenFailure(int i, String s) {
    // The SDK's status code and message are not shown to the user; a single configured error text
    // is used.
    Utility.showCommonDialog(mContext, getString(AppConfigHolder.getInstance().getStringRes("tappaybind_e_msg")), null);
  }

  private void bindCard(String prime, String cartType) {
    // Dismissed by bindCardCallback.onRequestDone.
    showProgressDialog();
    Cardholder cardholder = new Cardholder();
    cardholder.setPhone_number(mobileItem.getInputString());
    cardholder.setName(memberProfile.getName());
    cardholder.setAddress(memberProfile.getAddress());
    // National ID and zip code are always sent as empty strings.
    cardholder.setNational_id("");
    cardholder.setZip_code("");
    cardholder.setMember_id(memberProfile.getMember_no());
    cardholder.setEmail(memberProfile.getEmail());
    // Only the request-body slot of TapPayBindCardBody is filled; its other three arguments are
    // null.
    TapPayAPI.getInstance().bindcard(
      new TapPayBindCardBody(
        new TapPayBindCardBody.RequestBody(prime, cardholder, cartType),
        null,
        null,
        null
      ),
      new ApiCallback(mContext, bindCardCallback)
    );
  }

  /**
   * Used by bindCard through ApiCallback. A successful response is cast to TapPayBindCardResponse
   * before handling.
   */
  private ResponseCallback bindCardCallback = new ResponseCallback() {
    @Override
    public void onRequestSuccess(Object response) {
      handleBindResponse((TapPayBindCardResponse) response);
    }

    @Override
    public void onRequestFailure(boolean isRcError, String errorCode, String errorMsg) {
      Utility.showRequestFailureDialog(mContext, isRcError, errorMsg);
    }

    @Override
    public void onRequestDone(String apiVer) {
      // Closes the dialog opened in bindCard.
      dismissProgressDialog();
    }

    void handleBindResponse(TapPayBindCardResponse response) {
      // Payload success is checked separately from transport success, so an HTTP success can still
      // lead to the failure dialog below.
      if (response.getPayload().isPayloadSuccess()) {
        if (TextUtils.isEmpty(response.getPayload().getPayment_url())) {
          // Bound without a payment page: go back with action 1
          ARouter.getInstance()
            .build(getString(StringIds.bind_success_route))
            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
            .withInt("action", 1)
            .navigation(mContext);
        } else {
          // Open the returned payment URL in the web view
          ARouter
            .getInstance()
            .build(getString(StringIds.wallet_routepath_tapwebviewact))
            .withString("web_url", response.getPayload().getPayment_url())
            .navigation(mContext);
        }
      } else {
        // Defaults to the backend's own message. It is replaced only for RC 5002, and only when a
        // localized text for that code is configured.
        String rm = response.getPayload().getPayloadRcrm().getRM();
        if (response.getPayload().getPayloadRcrm().getRC() == 5002) {
          String error_message = getString(AppConfigHolder.getInstance().getStringRes("tappaybind_e_rc5002"));
          if (!TextUtils.isEmpty(error_message)) {
            rm = error_message;
          }
        }
        // The chosen message is formatted into the configured bind-failure string as its argument.
        Utility.showCommonDialog(mContext, getString(AppConfigHolder.getInstance().getStringRes("tappaybind_e_bindfailuremsg"), rm), null);
      }
    }
  };

  /**
   * The request code 101 here must match the case in onRequestPermissionsResult.
   */
  private void requestPhonePermission() {
    if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE) ==
      PackageManager.PERMISSION_GRANTED) {
      Timber.d("PERMISSION IS ALREADY GRANTED");
      initTapPaySdk();
    } else { // otherwise, ask for permission
      ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 101);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         String[] permissions,
                                         int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only request code 101 is handled; any other code just falls through after the super call.
    switch (requestCode) {
      case 101:
        if (grantResults.length > 0 &&
          grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          Timber.d("PERMISSION_GRANTED");
        }

        initTapPaySdk();   // initialized whether or not the permission was granted
        break;
    }
  }

  private void initTapPaySdk() {
    Timber.d("startTapPaySetting");
    Timber.d("BuildConfigManager.getBuildType()=" + BuildConfigManager.getBuildType());
    // Production is chosen only when the configured environment string is exactly "prd"; any other
    // value selects Sandbox. The app ID string is parsed with Integer.parseInt, which throws
    // NumberFormatException if it is not numeric.
    boolean isProduction = TextUtils.equals(
      getString(AppConfigHolder.getInstance().getStringRes("tappay_sdk_environment")),
      "prd");
    // Initial TPDSetup
    TPDSetup.initInstance(getApplicationContext(),
      Integer.parseInt(getString(AppConfigHolder.getInstance().getStringRes("tappay_appid"))),
      getString(AppConfigHolder.getInstance().getStringRes("tappay_appkey")),
      isProduction ? TPDServerType.Production : TPDServerType.Sandbox);
  }

  /**
   * Expects the expiry in MM/YY form, so that splitting on '/' yields month and year at indexes 0
   * and 1. Success leads to onTokenSuccess and then bindCard; failure leads to onTokenFailure.
   */
  private void createCardToken() {
    String cardNumberStr = cardNumberItem.getInputString();
    // Removes the spaces kept in the visible card number, leaving only digits for the SDK.
    final String num = cardNumberStr.replaceAll(String.valueOf(' '), "");
    final String[] dateStr = expiryDateItem.getInputString().split(String.valueOf('/'));
    final String securityCode = securityCodeItem.getInputString();
    new TPDCard(mContext, new StringBuffer(num), new StringBuffer(dateStr[0]), new StringBuffer(dateStr[1]),
      new StringBuffer(securityCode))
      .onSuccessCallback((s, dto, s1, dto1) -> onTokenSuccess(s, dto, s1, dto1))
      .onFailureCallback((i, s) -> onTokenFailure(i, s))
      .createToken("UNKNOWN");
  }

  private void dismissProgressIfIdle() {
    // Returns without closing the dialog while any tracked request is still pending.
    if (pendingRequests.isEmpty()) {
      dismissProgressDialog();
    }
  }


}
