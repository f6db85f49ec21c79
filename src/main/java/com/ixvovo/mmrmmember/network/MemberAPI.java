/*
 * Lazily created client that turns each member request body into an encrypted call on the Retrofit
 * service and hands the result to the caller's ApiCallback. Each public method follows the same
 * path: encrypt the body, call the matching MemberAPIService endpoint, then subscribe through
 * toSubscribe.
 */
package com.ixvovo.mmrmmember.network;

import android.text.TextUtils;

import com.ixvovo.mmrmmember.model.backend.auth.RegisterWithThirdPartyCrmDataBody;
import com.ixvovo.mmrmmember.model.backend.data.GetMemberCardBody;
import com.ixvovo.mmrmmember.model.backend.data.UpdateMemberPhotoBody;
import com.ixvovo.mmrmmember.model.backend.data.UpdateMemberProfileBody;
import com.ixvovo.mmrmbase.network.MMRMBase_API;
import com.ixvovo.wmaapikit.network.ApiCallback;

/**
 * Singleton client for the member module's own calls. Context, server URL, debug flag and special
 * result codes come from AppConfigHolder.
 */
public class MemberAPI extends MMRMBase_API {

    /**
     * Volatile, so a thread that sees a non-null reference in the unlocked check also sees the
     * fully constructed client.
     */
    private static volatile MemberAPI instance;
    private MemberAPIService service;

    /**
     * The Retrofit service is built only when getServerUrl returns a non-empty value; otherwise
     * service stays null.
     */
    private MemberAPI() {
        if (!TextUtils.isEmpty(getServerUrl())) {
            service = retrofitBuilder().build().create(MemberAPIService.class);
        }
    }

    public static MemberAPI getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both passed the first
            // check from each building a client.
            synchronized (MemberAPI.class) {
                if (instance == null) {
                    instance = new MemberAPI();
                }
            }
        }
        return instance;
    }

    /**
     * Drops the shared client, so the next getInstance call constructs a new one and checks the
     * server URL again.
     */
    @Override
    public void resetInstance() {
        instance = null;
    }

    public void registerWithThirdPartyCrmData(RegisterWithThirdPartyCrmDataBody body, ApiCallback callback) {
        toSubscribe(service.registerWithThirdPartyCrmData(encrypt(body)), callback);
    }

    public void updateMemberPhoto(UpdateMemberPhotoBody body, ApiCallback callback) {
        toSubscribe(service.updateMemberPhoto(encrypt(body)), callback);
    }

    public void updateMemberProfile(UpdateMemberProfileBody body, ApiCallback callback) {
        toSubscribe(service.updateMemberProfile(encrypt(body)), callback);
    }

    public void getMemberCard(GetMemberCardBody body, ApiCallback callback) {
        toSubscribe(service.getMemberCard(encrypt(body)), callback);
    }
}
