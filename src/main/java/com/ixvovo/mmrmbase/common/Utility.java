package com.ixvovo.mmrmbase.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** Helpers shared by every module: the device id and the request failure dialog. */
public class Utility {

    /** A random id made on first use and kept on the device. */
    public static String getUUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("mmrm_device", Context.MODE_PRIVATE);
        String uuid = prefs.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    /** Shows a failed request's message; retry says whether trying again may help. */
    public static void showRequestFailureDialog(Context context, boolean retry, String errorMsg) {
        new AlertDialog.Builder(context)
                .setMessage(errorMsg)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
