/*
 * Launches TapPay pages through ARouter under fixed request codes and reads their results back in
 * onActivityResult. The chosen online-pay info or wallet card is kept in two fields that the
 * bank-info lookups read and that paymentStart and paymentSuccess reset. Opening the card list
 * chains a login check, a payment-password check and a wallet-terms check, and each adds a tag to
 * workList while it loads so the shared progress dialog is dismissed only when all of them have
 * finished. Card binding and pay codes come from TapPayAPI requests whose outcomes are passed to
 * caller-supplied callbacks. A settings dialog offers a payment-password update and a fast-auth
 * toggle.
 */
package com.ixvovo.mmrmtappay.helper;

import config.AppConfigHolder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.core.content.ContextCompat;

import util.BrightnessHelper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.LoginChecker;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.BaseMemberReflectHelper;
import com.ixvovo.mmrmbase.helper.BaseTapPayReflectHelper;
import com.ixvovo.mmrmbase.helper.KeyguardHelper;
import com.ixvovo.mmrmbase.helper.LoginCheckerReflectHelper;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.helper.MemberReflectHelper;
import com.ixvovo.mmrmbase.helper.TapPayReflectHelper;
import com.ixvovo.mmrmtappay.model.backend.CardPayCode;
import com.ixvovo.mmrmbase.model.local.TapPayCardPayCodeData;
import com.ixvovo.mmrmbase.widget.FormDialog;
import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;
import com.ixvovo.mmrmtappay.CardPayCodeDialog;
import com.ixvovo.mmrmtappay.StringIds;
import com.ixvovo.mmrmtappay.ColorIds;
import com.ixvovo.mmrmtappay.DimenIds;
import com.ixvovo.mmrmtappay.model.backend.CardDataBean;
import com.ixvovo.mmrmtappay.model.backend.TapPayGetCardListBody;
import com.ixvovo.mmrmtappay.model.backend.TapPayGetCardListResponse;
import com.ixvovo.mmrmtappay.model.backend.TapPayGetCardPayCodeBody;
import com.ixvovo.mmrmtappay.model.backend.TapPayGetCardPayCodeResponse;
import com.ixvovo.mmrmtappay.model.backend.TapPayOnlinePayContext;
import com.ixvovo.mmrmtappay.model.backend.local.CardPayCodeForm;
import com.ixvovo.mmrmtappay.model.local.TapPayOnlinePayInfo;
import com.ixvovo.mmrmtappay.network.TapPayAPI;
import com.ixvovo.mmrmtappay.prefs.TapPayPrefs;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import form.FormAdapter;
import formitem.FormSpaceBuilder;
import formitem.FormTextBuilder;

import timber.log.Timber;

/**
 * Several methods cast the Context argument to Activity or BaseActivity, so callers pass an
 * activity that is a BaseActivity where the progress dialog is used.
 */
public class TapPayReflectHandler extends BaseTapPayReflectHelper {

    /**
     * Wallet card picked on the select-card page under request code 220 and parsed in
     * onActivityResult; getWalletBankInfo calls back only while this is non-null.
     */
    private CardDataBean mTapPayCardDataBean;
    /**
     * Online-pay info returned by the direct-pay page (250) or the online-pay page (230);
     * paymentSuccess saves it to TapPayPrefs when it is set.
     */
    private TapPayOnlinePayInfo mTapPayOnlinePayInfo;
    /**
     * Class names of requests that are still loading, used as a counter for the shared progress
     * dialog. remove drops one occurrence, so each add needs a matching remove. For example, login
     * start gives [LoginChecker] and the password check adds a second tag; when that check
     * finishes one tag is left and the dialog stays; when login finishes the list is empty and the
     * dialog is dismissed.
     */
    private List<String> workList = new ArrayList<>();

    /**
     * Parses the JSON payment context and opens the web view at its payment_url under request code
     * 240. It returns true only when the page was opened, and false when the string or its
     * payment_url is empty.
     */
    @Override
    public boolean openTapPayWebViewPage(Context context, String paymentContextStr) {
        if (!TextUtils.isEmpty(paymentContextStr)) {
            TapPayOnlinePayContext tapPayOnlinePayContext = new Gson().fromJson(paymentContextStr, TapPayOnlinePayContext.class);
            if (!TextUtils.isEmpty(tapPayOnlinePayContext.getPayment_url())) {
                ARouter.getInstance()
                        .build(context.getString(StringIds.routeWebView))
                        .withString("web_url", tapPayOnlinePayContext.getPayment_url())
                        .navigation((Activity) context, 240);
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the direct-pay page under request code 250, whose result onActivityResult parses into
     * mTapPayOnlinePayInfo.
     */
    @Override
    public void openTapPayDirectPayPage(Context context) {
        ARouter.getInstance()
                .build(context.getString(StringIds.routeDirectPay))
                .navigation((Activity) context, 250);
    }

    /**
     * Asks the online-pay page for CCV entry. Request code 230 is shared with the variant without
     * CCV, so onActivityResult handles both results the same way.
     */
    @Override
    public void openTapPayOnlinePayPageWithCCV(Context context) {
        ARouter.getInstance()
                .build(context.getString(StringIds.routeOnlinePay))
                .withBoolean("onlinepay_need_ccv", true)
                .navigation((Activity) context, 230);
    }

    /**
     * Same route and request code as the CCV variant, with onlinepay_need_ccv set to false.
     */
    @Override
    public void openTapPayOnlinePayPageWithoutCCV(Context context) {
        ARouter.getInstance()
                .build(context.getString(StringIds.routeOnlinePay))
                .withBoolean("onlinepay_need_ccv", false)
                .navigation((Activity) context, 230);
    }

    /**
     * Clears both selections so a new payment cannot report a card picked during an earlier one.
     */
    @Override
    public void paymentStart(Context context) {
        // clear
        mTapPayOnlinePayInfo = null;
        mTapPayCardDataBean = null;
    }

    /**
     * Only online-pay info is persisted. A wallet card picked through the select page is cleared
     * here without being saved.
     */
    @Override
    public void paymentSuccess(Context context) {
        // save select card
        if (mTapPayOnlinePayInfo != null) {
            TapPayPrefs.saveCard(context, mTapPayOnlinePayInfo);
        }
        // clear
        mTapPayOnlinePayInfo = null;
        mTapPayCardDataBean = null;
    }

    /**
     * Opens the verification page with function code 6 and passes on the caller's route path. It
     * is started without a request code, so no result comes back through onActivityResult.
     */
    @Override
    public void openPaymentPasswordVerificationPage(Context context, String routePath) {
        ARouter.getInstance()
                .build(context.getString(StringIds.routeVerifyPaymentPassword))
                .withString("route_path", routePath)
                .withInt("function", 6)
                .navigation(context);
    }

    /**
     * Opens the card list in selection mode (function 3) under request code 220; the picked card
     * comes back as select_card_info JSON.
     */
    @Override
    public void openTapPaySelectCardPage(Context context) {
        ARouter.getInstance()
                .build(context.getString(StringIds.routeCardList))
                .withInt("function", 3)
                .navigation((Activity) context, 220);
    }

    @Override
    public void openTapPayCardListPage(Context context) {
        // Records card_list as the TapPay page being targeted before the login check runs.
        TapPayReflectHelper.getInstance().setTapPayCardPage("card_list");
        LoginChecker.loginCheckWithThirdPartyCheck(context, new LoginCheckerReflectHelper.MMRMLoginRetryListener() {
            @Override
            public void onStart() {
                ((BaseActivity) context).showProgressDialog();
                // The login tag is added before any nested check starts, so a nested finish cannot
                // empty the list and dismiss the dialog while login is still pending.
                workList.add(LoginChecker.class.getName());
            }

            @Override
            public void onStateLogin() {
                // Judge member payment password state
                MemberReflectHelper.getInstance().checkPaymentPassword(context, new BaseMemberReflectHelper.CheckPaymentPasswordCallback() {

                    @Override
                    public void onStartLoad() {
                        ((BaseActivity) context).showProgressDialog();
                        // A second tag keeps the dialog up across the password check even after
                        // the login listener's onFinish removes its own tag.
                        workList.add(MemberReflectHelper.getInstance().getClass().getName());
                    }

                    @Override
                    public void onFinishLoad() {
                        // Removing only this tag leaves any other pending tag in place, so
                        // updateWorkStatus dismisses the dialog only when nothing else is loading.
                        workList.remove(MemberReflectHelper.getInstance().getClass().getName());
                        updateWorkStatus(context);
                    }

                    @Override
                    public void onSuccess() {
                        // Open tappay card list page with passed checking verification, once the
                        // wallet terms are read
                        openCardListAfterTerms(context);
                    }

                    // With no payment password set, the member is sent to set one, and the start
                    // route tells that page where to go once setup is done.
                    @Override
                    public void onFailure() {
                        // open the page of setting payment password
                        ARouter.getInstance()
                                .build(context.getString(StringIds.routeSetPaymentPassword))
                                .withString("start_route", context.getString(StringIds.routeStartAfterPasswordSetup))
                                .navigation(context);
                    }
                });
            }

            @Override
            public void onStateNonLogin() {
                // Not logged in: run the login check with the card list page as target
                LoginChecker.loginCheck(context, context.getString(StringIds.routeCardList));
            }

            @Override
            public void onFinish() {
                workList.remove(LoginChecker.class.getName());
                updateWorkStatus(context);
            }
        });
    }

    /**
     * Calls back only when online-pay info was picked during this payment; otherwise
     * bankInfoCallback is never invoked. The card token sent is the one from the online-pay info.
     */
    @Override
    public void getOnlinePayBankInfo(Context context, String merchantId, BankInfoCallback bankInfoCallback) {
        if (mTapPayOnlinePayInfo != null) {
            bankInfoCallback.onSuccess(TapPayHelper.getPaymentBankInfo(mTapPayOnlinePayInfo, merchantId), mTapPayOnlinePayInfo.getCardToken());
        }
    }

    /**
     * Calls back only when a wallet card was picked under request code 220. Its card_identifier is
     * passed as the token, and the bank info combines it with the member profile.
     */
    @Override
    public void getWalletBankInfo(Context context, MemberProfileDataBean memberProfileDataBean, String merchantId, BankInfoCallback bankInfoCallback) {
        if (mTapPayCardDataBean != null) {
            bankInfoCallback.onSuccess(TapPayHelper.getPaymentBankInfo(memberProfileDataBean, mTapPayCardDataBean, merchantId), mTapPayCardDataBean.getCard_identifier());
        }
    }

    /**
     * Serializes the barcode together with the member's mobile, e-invoice carrier number and
     * third-party CRM card number into one JSON string. The data must carry a member profile for
     * these reads.
     */
    @Override
    public String generateCardPayCode(TapPayCardPayCodeData tapPayCardPayCodeData) {
        CardPayCodeForm cardPayCodeForm = new CardPayCodeForm();
        cardPayCodeForm.setCard_pay_code(tapPayCardPayCodeData.getBarcode());
        cardPayCodeForm.setMobile(tapPayCardPayCodeData.getMemberProfileDataBean().getMobile());
        cardPayCodeForm.setEinvoice_carrier_no(tapPayCardPayCodeData.getMemberProfileDataBean().getEinvoiceCarrierNo());
        cardPayCodeForm.setThirdparty_crm_card_no(tapPayCardPayCodeData.getMemberProfileDataBean().getThirdpartyCRMCardNo());

        return new Gson().toJson(cardPayCodeForm);
    }

    /**
     * Asks the server for the member's cards and reports whether any are bound. onStartLoad fires
     * before the request and onFinishLoad from onRequestDone, with each call skipped when the
     * callback is null.
     */
    @Override
    public void isBindCard(Context context, IsBindCardCallback isBindCardCallback) {
        if (isBindCardCallback != null) {
            isBindCardCallback.onStartLoad();
        }

        TapPayGetCardListBody tapPayGetCardListBody = new TapPayGetCardListBody(new TapPayGetCardListBody.RequestBody(), null, null, null);
        TapPayAPI.getInstance().getCardList(tapPayGetCardListBody, new ApiCallback<TapPayGetCardListResponse>(context, new ResponseCallback<TapPayGetCardListResponse>() {
            @Override
            public void onRequestDone(String errorCode) {
                if (isBindCardCallback != null) {
                    isBindCardCallback.onFinishLoad();
                }
            }

            @Override
            public void onRequestSuccess(TapPayGetCardListResponse response) {
                // An empty payload reports neither bound nor unbound, so the caller gets only
                // onStartLoad and onFinishLoad.
                if (!response.isPayloadEmpty()) {
                    // An empty card list means no card is bound
                    if (response.getPayload().getCard_data().size() < 1) {
                        if (isBindCardCallback != null) {
                            isBindCardCallback.onNotBindCard();
                        }
                    } else {
                        // The first card becomes the default token only when none is saved yet.
                        // For example, with cards A and B and no default stored, A is saved; a
                        // default that is already stored is kept.
                        if (TextUtils.isEmpty(TapPayPrefs.getDefaultCardToken(context))) {
                            String cardIdentifier = response.getPayload().getCard_data().get(0).getCard_identifier();
                            TapPayPrefs.saveDefaultCardToken(context, cardIdentifier);
                        }

                        if (isBindCardCallback != null) {
                            isBindCardCallback.onBindCard();
                        }
                    }
                }
            }

            // On failure the message is shown in a dialog here, and isBindCardCallback gets
            // neither onBindCard nor onNotBindCard.
            @Override
            public void onRequestFailure(boolean isLogEventEnable, String errorCode, String errorMessage) {
                Utility.showRequestFailureDialog(context, isLogEventEnable, errorMessage);
            }
        }));
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data, ActivityResultCallback activityResultCallback) {
        // 250: direct pay, 230: online pay, 220: select card
        if (requestCode == 250 || requestCode == 230) {
            // A cancelled result or a missing Intent reports onFailure. An OK result whose JSON
            // extra is empty reports neither callback.
            if (resultCode == Activity.RESULT_OK && data != null) {
                String tapPayEbatesJsonStr = data.getExtras().getString("onlinepay_info");
                if (!TextUtils.isEmpty(tapPayEbatesJsonStr)) {
                    mTapPayOnlinePayInfo = new Gson().fromJson(tapPayEbatesJsonStr, TapPayOnlinePayInfo.class);
                    // Reports the card number of the online card, and stores the parsed info for
                    // getOnlinePayBankInfo and paymentSuccess.
                    activityResultCallback.onSuccess(mTapPayOnlinePayInfo.getTapPayOnlineCard().getCardNumber());
                }
            } else {
                activityResultCallback.onFailure();
            }
        } else if (requestCode == 220) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String cardJson = data.getExtras().getString("select_card_info");
                if (!TextUtils.isEmpty(cardJson)) {
                    mTapPayCardDataBean = new Gson().fromJson(cardJson, CardDataBean.class);
                    activityResultCallback.onSuccess(mTapPayCardDataBean.getCard_number());
                }
            } else {
                activityResultCallback.onFailure();
            }
        }
    }

    @Override
    public void showTapPaySettingDialog(Context context) {
        KeyguardHelper keyguardHelper = KeyguardHelper.getInstance();
        // Without an available keyguard the settings menu is skipped and the user goes straight to
        // updating the payment password. When BrightnessHelper.isInvalidContext is true, nothing is shown.
        if (!keyguardHelper.checkKeyguardAvailable(context)) {
            navigationToUpdatePaymentPasswordPage(context);
        } else if (!BrightnessHelper.isInvalidContext(context)) {
            FormDialog formDialog = new FormDialog(context);
            formDialog.getBinding().cancelButton.setText(context.getString(AppConfigHolder.getInstance().getStringId("g_cancel")));
            // Because the dialog is not cancelable, it closes only through the cancel button or
            // one of the options, since each option dismisses it before acting.
            formDialog.setCancelable(false);

            formDialog.getBinding().titleText.setText(AppConfigHolder.getInstance().getStringId("tappaysetting_a_title"));

            formDialog.getBinding().cancelButton.setOnClickListener(view -> formDialog.dismiss());
            FormAdapter adapter = new FormAdapter();

            // Both options share padding, colour and centring from getBaseOptionItem and differ
            // only in text and click action.
            FormTextBuilder updatePwdItem = getBaseOptionItem(context);
            updatePwdItem.setText(AppConfigHolder.getInstance().getStringId("tappaysetting_a_updatepwd"));
            updatePwdItem.getView()
                    .setOnClickListener(view -> {
                        formDialog.dismiss();
                        navigationToUpdatePaymentPasswordPage(context);
                    });

            FormTextBuilder fastAuthItem = getBaseOptionItem(context);
            // A status of 1 means fast auth is on, so the option turns it off at once. Any other
            // value offers to enable it, which first goes through payment-password verification
            // with function 1.
            if (MemberHelper.getMemberPaymentKeyguardStatus(context) == 1) {
                fastAuthItem.setText(AppConfigHolder.getInstance().getStringId("tappaysetting_a_disablefastauth"));
                fastAuthItem.getView()
                        .setOnClickListener(view -> {
                            formDialog.dismiss();
                            MemberHelper.setMemberPaymentKeyguardStatus(context, false);
                        });
            } else {
                fastAuthItem.setText(AppConfigHolder.getInstance().getStringId("tappaysetting_a_enablefastauth"));
                fastAuthItem.getView()
                        .setOnClickListener(view -> {
                            formDialog.dismiss();
                            navigationToVerifyPaymentPasswordPage(context);
                        });
            }

            // Each option is preceded by a 1dp gray divider, giving the order divider, update
            // password, divider, fast auth.
            adapter.addItem(new FormSpaceBuilder(context)
                    .setHeight(BrightnessHelper.dpToPx(context, 1))
                    .setBackgroundColor(ContextCompat.getColor(context, AppConfigHolder.getInstance().getColorId("fixed_light_gray"))));
            adapter.addItem(updatePwdItem);
            adapter.addItem(new FormSpaceBuilder(context)
                    .setHeight(BrightnessHelper.dpToPx(context, 1))
                    .setBackgroundColor(ContextCompat.getColor(context, AppConfigHolder.getInstance().getColorId("fixed_light_gray"))));
            adapter.addItem(fastAuthItem);

            formDialog.getBinding().recyclerView.setAdapter(adapter);

            formDialog.show();
        }
    }

    @Override
    public void showTapPayBarcode(Activity activity, String selectCardJsonStr, String cardPayCode) {
        // The selected card arrives as JSON and is parsed into a CardDataBean for the pay-code
        // dialog.
        CardDataBean selectCardDataBean = new Gson().fromJson(selectCardJsonStr, CardDataBean.class);

        CardPayCodeDialog
                .create(
                        activity,
                        selectCardDataBean,
                        cardPayCode
                )
                .setFailureListener(errorMessage -> {
                    // An empty error message gets the generic title, message and OK text from
                    // string resources; a non-empty one is shown as it is.
                    if (TextUtils.isEmpty(errorMessage)) {
                        Utility.showCommonDialog(
                                activity,
                                activity.getString(AppConfigHolder.getInstance().getStringId("tappaycardlist_a_code_title")),
                                activity.getString(AppConfigHolder.getInstance().getStringId("tappaycardlist_a_code_msg")),
                                activity.getString(AppConfigHolder.getInstance().getStringId("tappaycardlist_a_code_ok")),
                                null
                        );
                    } else {
                        Utility.showCommonDialog(activity, errorMessage, null);
                    }
                });
    }

    /**
     * Sends the card token and payment password and maps the result onto the callback. A
     * successful payload with a barcode yields onSuccess paired with the member profile. An empty
     * barcode, an empty payload or a request failure yields onFailure with an empty message. A
     * rejected payload yields its RM text. onFinishLoad comes from onRequestDone.
     */
    private void performGetCardPayCodeRequest(Context context, MemberProfileDataBean memberProfileDataBean, String cardToken, String paymentPassword, CardPayCodeCallback callback) {
        TapPayGetCardPayCodeBody tapPayGetCardPayCodeBody = new TapPayGetCardPayCodeBody(new TapPayGetCardPayCodeBody.RequestBody(cardToken), paymentPassword, null, null);
        TapPayAPI.getInstance().getCardPayCode(tapPayGetCardPayCodeBody, new ApiCallback<TapPayGetCardPayCodeResponse>(context, new ResponseCallback<TapPayGetCardPayCodeResponse>() {
            @Override
            public void onRequestDone(String errorCode) {
                if (callback != null) {
                    callback.onFinishLoad();
                }
            }

            @Override
            public void onRequestSuccess(TapPayGetCardPayCodeResponse response) {
                if (!response.isPayloadEmpty()) {
                    if (response.getPayload().isPayloadSuccess()) {
                        CardPayCode tapPayCardPayCode = response.getPayload().getCard_pay_code();
                        // The pay code is a payment credential, so it is not written to the log
                        Timber.d("get_card_pay_code received");

                        // A successful payload without a barcode is treated as a failure, so
                        // onSuccess never carries an empty barcode.
                        if (!TextUtils.isEmpty(tapPayCardPayCode.getBarcode())) {
                            if (callback != null) {
                                callback.onSuccess(new TapPayCardPayCodeData(memberProfileDataBean, tapPayCardPayCode));
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailure("");
                            }
                        }
                    } else {
                        // A server rejection formats the failure message resource with the
                        // payload's RM text, so the member sees the server's reason.
                        if (callback != null) {
                            callback.onFailure(
                                    context.getString(
                                            AppConfigHolder.getInstance().getStringId("tappaycardlist_e_codefailuremsg"),
                                            response.getPayload().getPayloadRcrm().getRM()
                                    )
                            );
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure("");
                    }
                }
            }

            @Override
            public void onRequestFailure(boolean isLogEventEnable, String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onFailure("");
                }
            }
        }));
    }

    @Override
    public void getCardPayCode(Context context, String cardToken, String paymentPassword, CardPayCodeCallback callback) {
        // The pay code request is sent only after the member profile loads, because the result
        // pairs the barcode with that profile. If the profile load fails, the callback gets
        // onFinishLoad and a generic failure.
        MemberReflectHelper.getInstance().getMemberProfile(context, new BaseMemberReflectHelper.GetMemberProfileListener() {

            @Override
            public void onSuccess(MemberProfileDataBean memberProfileDataBean) {
                performGetCardPayCodeRequest(context, memberProfileDataBean, cardToken, paymentPassword, callback);
            }

            // The caller's loading starts with the profile load. On the success path it ends
            // through the pay-code request's onFinishLoad.
            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStartLoad();
                }
            }

            @Override
            public void onFailure(boolean isLogEventEnable, String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onFinishLoad();
                    callback.onFailure("");
                }
            }

            // Nothing is done here, because the end of loading is reported either by the pay-code
            // request or by onFailure above.
            @Override
            public void onRequestDone() {

            }
        });
    }

    /**
     * The card list, with the wallet terms page first while the member has neither agreed to them
     * here nor read them by the server's record; the terms page's 同意 goes on to the card list.
     */
    private void openCardListAfterTerms(Context context) {
        // A locally recorded agreement skips the server request and opens the card list directly.
        if (TapPayPrefs.isTermsRead(context)) {
            ARouter.getInstance().build(context.getString(StringIds.routeCardList)).navigation(context);
            return;
        }
        // The brief-terms request decides between the terms page and the card list. While it runs,
        // its own workList tag keeps the progress dialog up.
        TapPayTermsHelper.getInstance().performBriefTermRequest(context, new TapPayTermsHelper.TapPayTermCallback() {
            @Override
            public void onStartLoad() {
                ((BaseActivity) context).showProgressDialog();
                workList.add(TapPayTermsHelper.class.getName());
            }

            @Override
            public void onFinishLoad() {
                workList.remove(TapPayTermsHelper.class.getName());
                updateWorkStatus(context);
            }

            @Override
            public void onNotRead() {
                ARouter.getInstance().build(context.getString(StringIds.routeTerms)).navigation(context);
            }

            @Override
            public void onRead() {
                ARouter.getInstance().build(context.getString(StringIds.routeCardList)).navigation(context);
            }
        });
    }

    /**
     * Dismisses the dialog only when no tagged request remains; while any tag is left the dialog
     * stays visible.
     */
    private void updateWorkStatus(Context context) {
        if (workList.isEmpty()) {
            ((BaseActivity) context).dismissProgressDialog();
        }
    }

    /**
     * Reached from the fast-auth enable option, with function code 1 rather than the 6 used by
     * openPaymentPasswordVerificationPage.
     */
    private void navigationToVerifyPaymentPasswordPage(Context context) {
        ARouter.getInstance()
                .build(context.getString(StringIds.routeVerifyPaymentPassword))
                .withInt("function", 1)
                .navigation(context);
    }

    /**
     * Used both by the settings option and by showTapPaySettingDialog when no keyguard is
     * available.
     */
    private void navigationToUpdatePaymentPasswordPage(Context context) {
        ARouter.getInstance()
                .build(context.getString(StringIds.routeUpdatePaymentPassword))
                .navigation();
    }

    /**
     * Builds a centred text row whose dimension resource is applied as top and bottom padding,
     * with the option colour and text size.
     */
    private FormTextBuilder getBaseOptionItem(Context context) {
        int horizontalPadding = context.getResources().getDimensionPixelSize(DimenIds.optionItemPadding);
        FormTextBuilder settingItem = new FormTextBuilder(context)
                .setPadding(0, horizontalPadding, 0, horizontalPadding)
                .setTextColor(ContextCompat.getColor(context, ColorIds.optionItemColor))
                .setTextSize(DimenIds.optionItemTextSize);
        settingItem.getView().setGravity(Gravity.CENTER);

        return settingItem;
    }
}
