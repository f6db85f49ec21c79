package com.ixvovo.mmrmmember.helper;

import android.content.Context;

import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.helper.MemberReflectHelper;
import com.ixvovo.mmrmmemberdataapi.model.backend.GetMemberProfileBody;
import com.ixvovo.mmrmmemberdataapi.model.backend.GetMemberProfileResponse;
import com.ixvovo.mmrmmemberdataapi.model.backend.GetMemberProfileBody;
import com.ixvovo.mmrmmemberdataapi.model.backend.GetMemberProfileResponse;
import com.ixvovo.mmrmmemberdataapi.model.backend.MemberSummaryBody;
import com.ixvovo.mmrmmember.model.backend.auth.RegisterBody;
import com.ixvovo.mmrmmember.model.backend.auth.RegisterWithThirdPartyCrmDataResponse;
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
        MemberApi.getInstance().register(new RegisterBody(profile, thirdPartySource), new ApiCallback<>(context, new ResponseCallback<RegisterWithThirdPartyCrmDataResponse>() {
            @Override
            public void onRequestSuccess(RegisterWithThirdPartyCrmDataResponse response) {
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
    public void getMemberProfileCache(Context context, GetMemberProfileListener listener) {
        String token = MemberHelper.getMemberAccessToken(context);
        listener.onStart();
        MemberProfileDataBean cached = CardCacheHelper.get(context, token);
        if (cached != null) {
            listener.onSuccess(cached);
            listener.onRequestDone();
            return;
        }
        MemberApi.getInstance().getMemberProfile(new GetMemberProfileBody(token), new ApiCallback<>(context, new ResponseCallback<GetMemberProfileResponse>() {
            @Override
            public void onRequestSuccess(GetMemberProfileResponse response) {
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
        listener.onSuccess(barcode != null && barcode.matches("^/[0-9A-Z.+\\-]{7}$"));
        listener.onFinishLoad();
    }

    /** The app's string "securityquestion_<question>", or the question itself when it has none. */
    @Override
    public String getSecurityQuestionDisplayText(Context context, String question) {
        int id = context.getResources().getIdentifier("securityquestion_" + question, "string", context.getPackageName());
        return id == 0 ? question : context.getString(id);
    }
}
