/*
 * Loads the native aesjni library when the class initializes and exposes its encode function; the
 * wrapper returns an empty string for null or empty messages without calling native code.
 */
package com.pelmelia.aesjni;

import android.content.Context;
import android.text.TextUtils;

public abstract class Encrypt {

    static {
        System.loadLibrary("aesjni");
    }

    /**
     * 加密
     */
    public static native String encode(Object context, String message, String singkey);

    /**
     * 加密
     */
    public static String encryptIfNotEmpty(Context context, String message, String encryptionKey) {
        if (TextUtils.isEmpty(message)) {
            return "";
        } else {
            return encode(context, message, encryptionKey);
        }
    }
}
