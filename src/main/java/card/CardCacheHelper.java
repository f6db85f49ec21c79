package card;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;

/**
 * The signed-in member's profile as the member card shows it, kept on the device with the access
 * token it was loaded with, so that it serves only that sign-in, and the member card's codes the
 * same way. clear drops both (e.g. after a new photo), and the next read loads them again.
 */
public class CardCacheHelper {
    private static final String PREFS = "mmrm_card_cache";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The profile kept for this token, or null. */
    public static MemberProfileDataBean get(Context context, String accessToken) {
        if (!accessToken.equals(prefs(context).getString("access_token", null))) {
            return null;
        }
        return new Gson().fromJson(prefs(context).getString("profile", null), MemberProfileDataBean.class);
    }

    public static void put(Context context, String accessToken, MemberProfileDataBean profile) {
        prefs(context).edit().putString("access_token", accessToken).putString("profile", new Gson().toJson(profile)).apply();
    }

    /** The member card (its codes, as JSON) kept for the signed-in member, or "". */
    public static String getCardCache(Context context) {
        if (!MemberHelper.getMemberAccessToken(context).equals(prefs(context).getString("card_access_token", null))) {
            return "";
        }
        return prefs(context).getString("card", "");
    }

    public static void saveCardCache(Context context, String card) {
        prefs(context).edit().putString("card_access_token", MemberHelper.getMemberAccessToken(context)).putString("card", card).apply();
    }

    public static void clear(Context context) {
        prefs(context).edit().clear().apply();
    }
}
