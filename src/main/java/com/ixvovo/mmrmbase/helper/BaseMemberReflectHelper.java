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
}
