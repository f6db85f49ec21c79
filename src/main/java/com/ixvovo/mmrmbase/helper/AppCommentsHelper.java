package com.ixvovo.mmrmbase.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import config.AppConfigHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks the member, once, to rate the app in the store: when the member is a card holder (signed
 * in) on the home, or when the point history shows a recent earning or an entry matching one of
 * the keywords (string-array app_comments_keywords).
 */
public class AppCommentsHelper {
    private static final String PREFS = "mmrm_app_comments";
    private static final String KEY_SHOWN = "shown";
    private static final AppCommentsHelper INSTANCE = new AppCommentsHelper();

    public static AppCommentsHelper getInstance() {
        return INSTANCE;
    }

    /** Keywords of point history entries after which the prompt is shown. */
    public List<String> getKeyWords() {
        Context context = AppConfigHolder.getInstance().getContext();
        int id = context.getResources().getIdentifier("app_comments_keywords", "array", context.getPackageName());
        return id == 0 ? new ArrayList<>() : Arrays.asList(context.getResources().getStringArray(id));
    }

    /** Shows the prompt to a signed-in member. */
    public void memberCardCheck(Context context) {
        if (MemberHelper.isLogin(context)) {
            needShow(context);
        }
    }

    /** Shows the prompt unless it was shown before; "rate" opens the app's store page. */
    public void needShow(Context context) {
        if (context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_SHOWN, false)) {
            return;
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_SHOWN, true).apply();
        new AlertDialog.Builder(context)
                .setMessage(string(context, "app_comments_message"))
                .setPositiveButton(string(context, "app_comments_rate"), (dialog, which) -> openStore(context))
                .setNegativeButton(string(context, "app_comments_later"), null)
                .show();
    }

    private static String string(Context context, String name) {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }

    private static void openStore(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
    }
}
