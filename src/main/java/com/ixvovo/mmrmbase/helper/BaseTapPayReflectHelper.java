/*
 * Declares the wallet operations that other modules call through one abstract type: opening
 * payment, card and password pages, fetching bank info, making and fetching card pay codes,
 * checking for a bound card and passing on activity results. Only openTapPayWebViewPage and
 * generateCardPayCode return a result directly. Every other method returns nothing, and those that
 * fetch something report through one of the nested callback interfaces instead. Callbacks with
 * onStartLoad and onFinishLoad let the caller show and hide progress while the work runs.
 */
package com.ixvovo.mmrmbase.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixvovo.mmrmbase.model.local.TapPayCardPayCodeData;
import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;

/**
 * What the wallet (tappay) module does for other modules; the app's CustomTapPayReflectHandler
 * (a TapPayReflectHandler) implements it.
 */
public abstract class BaseTapPayReflectHelper {

    public abstract boolean openTapPayWebViewPage(Context context, String paymentContextStr);

    public abstract void openTapPayDirectPayPage(Context context);

    public abstract void openTapPayOnlinePayPageWithCCV(Context context);

    public abstract void openTapPayOnlinePayPageWithoutCCV(Context context);

    public abstract void paymentStart(Context context);

    public abstract void paymentSuccess(Context context);

    public abstract void openPaymentPasswordVerificationPage(Context context, String routePath);

    public abstract void openTapPaySelectCardPage(Context context);

    public abstract void openTapPayCardListPage(Context context);

    /**
     * Bank info arrives through BankInfoCallback together with the chosen card's token;
     * getWalletBankInfo below also takes the member's profile.
     */
    public abstract void getOnlinePayBankInfo(Context context, String merchantId, BankInfoCallback bankInfoCallback);

    public abstract void getWalletBankInfo(Context context, MemberProfileDataBean memberProfileDataBean, String merchantId, BankInfoCallback bankInfoCallback);

    /**
     * Turns card pay code data, such as the data getCardPayCode delivers, into a string.
     */
    public abstract String generateCardPayCode(TapPayCardPayCodeData tapPayCardPayCodeData);

    public abstract void isBindCard(Context context, IsBindCardCallback isBindCardCallback);

    /**
     * The caller hands over its own activity result, and the outcome comes back through
     * ActivityResultCallback.
     */
    public abstract void onActivityResult(Context context, int requestCode, int resultCode, Intent data, ActivityResultCallback activityResultCallback);

    public abstract void showTapPaySettingDialog(Context context);

    public abstract void showTapPayBarcode(Activity activity, String selectCardJsonStr, String cardPayCode);

    public abstract void getCardPayCode(Context context, String cardToken, String paymentPassword, CardPayCodeCallback callback);

    /** The bank info of the chosen card, and the card's token. */
    public interface BankInfoCallback {
        void onSuccess(Object bankInfo, String cardToken);
    }

    public interface IsBindCardCallback {
        void onStartLoad();

        void onFinishLoad();

        void onBindCard();

        void onNotBindCard();
    }

    /** The card chosen on a wallet page (its shown number), or nothing chosen. */
    public interface ActivityResultCallback {
        void onSuccess(String cardNumber);

        void onFailure();
    }

    public interface CardPayCodeCallback {
        void onStartLoad();

        void onFinishLoad();

        void onSuccess(TapPayCardPayCodeData tapPayCardPayCodeData);

        void onFailure(String errorMessage);
    }
}
