package com.ixvovo.mmrmbase.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvovo.mmrmnetwork.helper.EncryptHelper;

/**
 * The signed-in member's data kept on the device: the access token (set on sign-in) and the
 * member number. A member is signed in while a token is stored.
 */
public class MemberHelper {
    private static final String PREFS = "mmrm_member";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isLogin(Context context) {
        return !getMemberAccessToken(context).isEmpty();
    }

    public static String getMemberAccessToken(Context context) {
        return prefs(context).getString("access_token", "");
    }

    public static String getMemberNo(Context context) {
        return prefs(context).getString("member_no", "");
    }

    public static void login(Context context, String accessToken, String memberNo) {
        prefs(context).edit().putString("access_token", accessToken).putString("member_no", memberNo).apply();
    }

    public static void logout(Context context) {
        prefs(context).edit().clear().apply();
    }
    /** 1 while fast authentication (the device's screen lock) stands in for the payment password, else 0. */
    public static int getMemberPaymentKeyguardStatus(Context context) {
        return prefs(context).getInt("payment_keyguard_status", 0);
    }

    public static void setMemberPaymentKeyguardStatus(Context context, boolean enabled) {
        prefs(context).edit().putInt("payment_keyguard_status", enabled ? 1 : 0).apply();
    }

    /** The payment password kept for fast authentication, encrypted (EncryptHelper.decryptParamsAES reads it). */
    public static String getMemberPaymentPassword(Context context) {
        return prefs(context).getString("payment_password", "");
    }

    public static void setMemberPaymentPassword(Context context, String password) {
        prefs(context).edit().putString("payment_password", EncryptHelper.encryptParamsAES(context, password)).apply();
    }
}
