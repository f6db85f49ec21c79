package com.ixvovo.mmrmbase.helper;

import android.content.Context;

import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;
import com.ixvovo.mmrmnetwork.model.member.MemberSummaryResponse;

/**
 * The member module's services for other modules, with the listeners that hear their outcome.
 * MemberReflectHelper.getInstance() gives the app's implementation.
 */
public abstract class BaseMemberReflectHelper {

    /** Checks with the server that a registration with this profile may go ahead. */
    public abstract void registerCheck(Context context, MemberProfileDataBean profile, MemberRegisterCheckListener listener);

    /**
     * Registers the profile; the server sends a verification code to its mobile and answers a
     * temporary token that the verification then carries.
     */
    public abstract void register(Context context, MemberProfileDataBean profile, String thirdPartySource, MemberRegisterListener listener);

    /** Checks an e-invoice mobile barcode ("/" and seven of 0-9, A-Z, ".", "+", "-"). */
    public abstract void verifyMemberBarcode(Context context, String barcode, VerifyMobileBarcodeListener listener);

    /** The text shown for a security question key. */
    public abstract String getSecurityQuestionDisplayText(Context context, String question);

    /** The signed-in member's summary (coupons, points, level) from the server. */
    public abstract void getMemberSummary(Context context, GetMemberSummaryListener listener);

    /** The signed-in member's profile: the one kept on the device, else loaded from the server. */
    public abstract void getMemberProfileCache(Context context, GetMemberProfileListener listener);

    public interface GetMemberSummaryListener {
        void onStart();

        void onRequestDone();

        void onSuccess(MemberSummaryResponse response);

        void onFailure(boolean isNetworkError, String errorCode, String errorMessage);
    }

    /** The signed-in member's profile from the server. */
    public abstract void getMemberProfile(Context context, GetMemberProfileListener listener);

    public interface GetMemberProfileListener {
        void onStart();

        void onSuccess(MemberProfileDataBean bean);

        void onFailure(boolean isNetworkError, String errorTitle, String errorMessage);

        void onRequestDone();
    }

    public interface MemberRegisterCheckListener {
        void onStart();

        void onSuccess();

        void onFailure(boolean responseCode, String errorFailureTitle, String errorFailureMessage);

        void onRequestDone();
    }

    public interface MemberRegisterListener {
        void onStart();

        void onSuccess(String tempToken);

        void onFailure(boolean responseCode, String errorFailureTitle, String errorFailureMessage);

        void onRequestDone();
    }

    public interface VerifyMobileBarcodeListener {
        void onStartLoad();

        void onSuccess(boolean isValid);

        void onFailure(boolean isTimeOut, String urlPath, String errorMessage);

        void onFinishLoad();
    }
    /** Asks the server whether the member has set a payment password (onSuccess) or not (onFailure). */
    public abstract void checkPaymentPassword(Context context, CheckPaymentPasswordCallback callback);

    /** Sets the member's first payment password. */
    public abstract void initPaymentPassword(Context context, String paymentPassword, InitPaymentPasswordCallback callback);

    /**
     * Checks the payment password with the server; a wrong one is refused with the server's
     * message. With isNeedBiometric and fast authentication on, the checked password is kept for it.
     */
    public abstract void verifyPaymentPassword(Context context, String paymentPassword, VerifyPaymentPasswordListener listener, boolean isNeedBiometric);

    /** Changes the payment password, given the old one. */
    public abstract void updatePaymentPassword(Context context, String oldPaymentPassword, String paymentPassword, UpdatePaymentPasswordCallback callback);

    /** Sets a new payment password, given the member's login password. */
    public abstract void resetPaymentPassword(Context context, String loginPassword, String paymentPassword, ResetPaymentPasswordCallback callback);

    /** After a new payment password: fast authentication, when on, keeps the new one; then onFinish. */
    public abstract void checkKeyguardSetting(Context context, String paymentPassword, CheckKeyguardSettingCallback callback);

    public interface CheckPaymentPasswordCallback {
        void onStartLoad();

        void onFinishLoad();

        void onSuccess();

        void onFailure();
    }

    public interface InitPaymentPasswordCallback {
        void onStartLoad();

        void onFinishLoad();

        void onSuccess();
    }

    public interface UpdatePaymentPasswordCallback {
        void onStartLoad();

        void onFinishLoad();

        void onSuccess();
    }

    public interface ResetPaymentPasswordCallback {
        void onStartLoad();

        void onFinishLoad();

        void onSuccess();
    }

    public interface VerifyPaymentPasswordListener {
        void onStartLoad();

        void onFinishLoad();

        void onSuccess();

        /** isShowError: the server refused the password (message says why), not a network fault. */
        void onFailure(boolean isShowError, String serverCode, String message);
    }

    public interface CheckKeyguardSettingCallback {
        void onFinish();
    }
}
