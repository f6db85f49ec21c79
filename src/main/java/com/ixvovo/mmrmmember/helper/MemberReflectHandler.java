/*
 * Implements MemberReflectHelper's member calls over MemberApi. Most methods call the listener's
 * start hook, send one request built from the stored access token or the given profile, pass the
 * result on, and end with the done hook. getMemberProfileCache answers from CardCacheHelper when
 * it holds a profile for the token, verifyMemberBarcode checks a pattern locally with no request,
 * and checkKeyguardSetting only stores the password. The payment password calls share
 * paymentPasswordBody to build the request, and init, update and reset also share
 * paymentPasswordCallback for the reply.
 */
package com.ixvovo.mmrmmember.helper;

import android.content.Context;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.helper.MemberReflectHelper;
import com.ixvovo.mmrmmemberdataapi.model.backend.GetMemberProfileBody;
import com.ixvovo.mmrmmemberdataapi.model.backend.GetMemberProfileResponse;
import com.ixvovo.mmrmmemberdataapi.model.backend.GetMemberProfileBody;
import com.ixvovo.mmrmmemberdataapi.model.backend.GetMemberProfileResponse;
import com.ixvovo.mmrmmemberdataapi.model.backend.MemberSummaryBody;
import com.ixvovo.mmrmmember.model.backend.auth.RegisterBody;
import com.ixvovo.mmrmmember.model.backend.auth.RegisterWithThirdPartyCrmDataResponse;
import com.ixvovo.mmrmmember.model.backend.payment.PaymentPasswordBody;
import com.ixvovo.mmrmmember.model.backend.payment.PaymentPasswordStatusResponse;
import com.ixvovo.mmrmnetwork.model.base.EmptyResultResponse;
import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;
import com.ixvovo.mmrmnetwork.model.member.MemberSummaryResponse;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;

import card.CardCacheHelper;
import member.api.MemberApi;

/**
 * The member module's side of MemberReflectHelper: registration through the member API, the
 * e-invoice barcode check and the security question texts. The app's
 * helper.CustomMemberReflectHandler extends it.
 */
public abstract class MemberReflectHandler extends MemberReflectHelper {

    /**
     * Sends the profile with no third-party source; the listener hears onStart, then onSuccess or
     * onFailure, then onRequestDone.
     */
    @Override
    public void registerCheck(Context context, MemberProfileDataBean profile, MemberRegisterCheckListener listener) {
        listener.onStart();
        MemberApi.getInstance().registerCheck(new RegisterBody(profile, null), new ApiCallback<>(context, new ResponseCallback<EmptyResultResponse>() {
            @Override
            public void onRequestSuccess(EmptyResultResponse response) {
                listener.onSuccess();
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMsg) {
                // A refused check (not a network error) has a message the member can act on.
                listener.onFailure(!isNetworkError, errorCode, errorMsg);
            }

            @Override
            public void onRequestDone(String requestTag) {
                listener.onRequestDone();
            }
        }));
    }

    @Override
    public void register(Context context, MemberProfileDataBean profile, String thirdPartySource, MemberRegisterListener listener) {
        listener.onStart();
        // The third-party source given by the caller goes into the body beside the profile;
        // registerCheck passes null there.
        MemberApi.getInstance().register(new RegisterBody(profile, thirdPartySource), new ApiCallback<>(context, new ResponseCallback<RegisterWithThirdPartyCrmDataResponse>() {
            @Override
            public void onRequestSuccess(RegisterWithThirdPartyCrmDataResponse response) {
                listener.onSuccess(response.getData());
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMsg) {
                // Unlike registerCheck, the network-error flag is passed through unchanged.
                listener.onFailure(isNetworkError, errorCode, errorMsg);
            }

            @Override
            public void onRequestDone(String requestTag) {
                listener.onRequestDone();
            }
        }));
    }

    @Override
    public void getMemberProfileCache(Context context, GetMemberProfileListener listener) {
        // The token is read once and used both as the cache key and in the request, so the cached
        // entry belongs to the profile that was fetched.
        String token = MemberHelper.getMemberAccessToken(context);
        // onStart runs before the cache look-up, so even a cache hit gets the full start, success
        // and done sequence.
        listener.onStart();
        MemberProfileDataBean cached = CardCacheHelper.get(context, token);
        // A cached profile for this token answers at once, with no request; onRequestDone follows
        // so the caller's loading state ends the same way.
        if (cached != null) {
            listener.onSuccess(cached);
            listener.onRequestDone();
            return;
        }
        MemberApi.getInstance().getMemberProfile(new GetMemberProfileBody(token), new ApiCallback<>(context, new ResponseCallback<GetMemberProfileResponse>() {
            @Override
            public void onRequestSuccess(GetMemberProfileResponse response) {
                // Stored before onSuccess, so a listener that asks again finds the cache filled.
                CardCacheHelper.put(context, token, response.getData());
                listener.onSuccess(response.getData());
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMsg) {
                listener.onFailure(isNetworkError, errorCode, errorMsg);
            }

            @Override
            public void onRequestDone(String requestTag) {
                listener.onRequestDone();
            }
        }));
    }

    @Override
    public void getMemberSummary(Context context, GetMemberSummaryListener listener) {
        listener.onStart();
        MemberApi.getInstance().getMemberSummary(new MemberSummaryBody(MemberHelper.getMemberAccessToken(context)),
                new ApiCallback<>(context, new ResponseCallback<MemberSummaryResponse>() {
            @Override
            public void onRequestSuccess(MemberSummaryResponse response) {
                // The whole summary response is passed on, not just its data.
                listener.onSuccess(response);
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMsg) {
                listener.onFailure(isNetworkError, errorCode, errorMsg);
            }

            @Override
            public void onRequestDone(String requestTag) {
                listener.onRequestDone();
            }
        }));
    }

    @Override
    public void getMemberProfile(Context context, GetMemberProfileListener listener) {
        listener.onStart();
        // Always asks the server and does not write CardCacheHelper, so a later
        // getMemberProfileCache still returns whatever was cached before.
        MemberApi.getInstance().getMemberProfile(new GetMemberProfileBody(MemberHelper.getMemberAccessToken(context)),
                new ApiCallback<>(context, new ResponseCallback<GetMemberProfileResponse>() {
            @Override
            public void onRequestSuccess(GetMemberProfileResponse response) {
                listener.onSuccess(response.getData());
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMsg) {
                listener.onFailure(isNetworkError, errorCode, errorMsg);
            }

            @Override
            public void onRequestDone(String requestTag) {
                listener.onRequestDone();
            }
        }));
    }

    @Override
    public void verifyMemberBarcode(Context context, String barcode, VerifyMobileBarcodeListener listener) {
        listener.onStartLoad();
        // The barcode must be a slash followed by exactly seven characters from digits, capital
        // letters, '.', '+' and '-': "/AB12+.-" has seven after the slash and passes, "/ab12345"
        // fails on the lowercase letters, and null gives false. The answer is given at once,
        // between onStartLoad and onFinishLoad.
        listener.onSuccess(barcode != null && barcode.matches("^/[0-9A-Z.+\\-]{7}$"));
        listener.onFinishLoad();
    }

    /** The app's string "securityquestion_<question>", or the question itself when it has none. */
    @Override
    public String getSecurityQuestionDisplayText(Context context, String question) {
        int id = context.getResources().getIdentifier("securityquestion_" + question, "string", context.getPackageName());
        // getIdentifier returns 0 when no such string exists; e.g. a question "pet" looks up
        // securityquestion_pet.
        return id == 0 ? question : context.getString(id);
    }
    @Override
    public void checkPaymentPassword(Context context, CheckPaymentPasswordCallback callback) {
        // onStartLoad runs before the request; the body carries only the token, with every
        // password slot null.
        callback.onStartLoad();
        MemberApi.getInstance().checkPaymentPassword(paymentPasswordBody(context, null, null, null),
                new ApiCallback<>(context, new ResponseCallback<PaymentPasswordStatusResponse>() {
            @Override
            public void onRequestSuccess(PaymentPasswordStatusResponse response) {
                // A null results object counts as not set, so the callback hears onFailure rather
                // than onSuccess.
                if (response.getResults() != null && response.getResults().isSet()) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMsg) {
                // A request failure shows the dialog and calls neither onSuccess nor onFailure;
                // onFinishLoad still follows in onRequestDone.
                Utility.showRequestFailureDialog(context, isNetworkError, errorMsg);
            }

            @Override
            public void onRequestDone(String requestTag) {
                callback.onFinishLoad();
            }
        }));
    }

    @Override
    public void initPaymentPassword(Context context, String paymentPassword, InitPaymentPasswordCallback callback) {
        callback.onStartLoad();
        // Sends only the new payment password; the login and old password slots are null.
        MemberApi.getInstance().initPaymentPassword(paymentPasswordBody(context, null, paymentPassword, null),
                paymentPasswordCallback(context, callback::onSuccess, callback::onFinishLoad));
    }

    @Override
    public void verifyPaymentPassword(Context context, String paymentPassword, VerifyPaymentPasswordListener listener, boolean isNeedBiometric) {
        listener.onStartLoad();
        MemberApi.getInstance().verifyPaymentPassword(paymentPasswordBody(context, null, paymentPassword, null),
                new ApiCallback<>(context, new ResponseCallback<EmptyResultResponse>() {
            @Override
            public void onRequestSuccess(EmptyResultResponse response) {
                // The typed password is stored locally only when the caller asked for biometric
                // use and the stored keyguard status is 1.
                if (isNeedBiometric && MemberHelper.getMemberPaymentKeyguardStatus(context) == 1) {
                    MemberHelper.setMemberPaymentPassword(context, paymentPassword);
                }
                listener.onSuccess();
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMsg) {
                // Only network errors show a dialog here; a server refusal reaches the listener
                // with true as its first argument, the same inversion registerCheck makes.
                if (isNetworkError) {
                    Utility.showRequestFailureDialog(context, true, errorMsg);
                }
                listener.onFailure(!isNetworkError, errorCode, errorMsg);
            }

            @Override
            public void onRequestDone(String requestTag) {
                listener.onFinishLoad();
            }
        }));
    }

    @Override
    public void updatePaymentPassword(Context context, String oldPaymentPassword, String paymentPassword, UpdatePaymentPasswordCallback callback) {
        callback.onStartLoad();
        // Both the new and the old payment password are sent, in that order among
        // paymentPasswordBody's arguments.
        MemberApi.getInstance().updatePaymentPassword(paymentPasswordBody(context, null, paymentPassword, oldPaymentPassword),
                paymentPasswordCallback(context, callback::onSuccess, callback::onFinishLoad));
    }

    @Override
    public void resetPaymentPassword(Context context, String loginPassword, String paymentPassword, ResetPaymentPasswordCallback callback) {
        callback.onStartLoad();
        // Sends the login password with the new payment password; the old-password slot is null.
        MemberApi.getInstance().resetPaymentPassword(paymentPasswordBody(context, loginPassword, paymentPassword, null),
                paymentPasswordCallback(context, callback::onSuccess, callback::onFinishLoad));
    }

    @Override
    public void checkKeyguardSetting(Context context, String paymentPassword, CheckKeyguardSettingCallback callback) {
        // No request: with keyguard status 1 the password is stored, and onFinish runs in every
        // case.
        if (MemberHelper.getMemberPaymentKeyguardStatus(context) == 1) {
            MemberHelper.setMemberPaymentPassword(context, paymentPassword);
        }
        callback.onFinish();
    }

    private static PaymentPasswordBody paymentPasswordBody(Context context, String loginPassword, String paymentPassword, String oldPaymentPassword) {
        // The argument order is token, login password, new payment password, old payment password;
        // each caller passes null for the ones it does not use.
        return new PaymentPasswordBody(MemberHelper.getMemberAccessToken(context), loginPassword, paymentPassword, oldPaymentPassword);
    }

    /** Runs onSuccess when the server takes the password; a refusal shows the server's message. */
    private static ApiCallback<EmptyResultResponse> paymentPasswordCallback(Context context, Runnable onSuccess, Runnable onDone) {
        // Shared by init, update and reset: a failure only shows a dialog, so the caller hears
        // onSuccess or nothing, then onDone.
        return new ApiCallback<>(context, new ResponseCallback<EmptyResultResponse>() {
            @Override
            public void onRequestSuccess(EmptyResultResponse response) {
                onSuccess.run();
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMsg) {
                Utility.showRequestFailureDialog(context, isNetworkError, errorMsg);
            }

            @Override
            public void onRequestDone(String requestTag) {
                onDone.run();
            }
        });
    }
}
