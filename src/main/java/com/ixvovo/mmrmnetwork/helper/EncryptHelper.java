/*
 * Turns request-parameter text into and out of the app's encrypted form, using the params key of
 * the network helper that the app config names. Encryption is handed to the native Encrypt
 * library, while decryption runs here in Java on the layout the class comment gives.
 */
package com.ixvovo.mmrmnetwork.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.pelmelia.aesjni.Encrypt;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import config.AppConfigHolder;

/**
 * Encrypts and decrypts text with the app's params key, the way request parameters are sent:
 * Base64 of (16-byte IV || AES/CBC/PKCS5Padding ciphertext), AES-128 key = first 16 bytes of
 * SHA-256(params key).
 */
public class EncryptHelper {

    /**
     * Builds a new helper by reflection on each call, so the configured class needs a no-argument
     * constructor that reflection can reach.
     */
    private static String getParamsKey() {
        return BaseNetworkReflectHelper.create(AppConfigHolder.getInstance().getNetworkReflectClassName()).getParamsKey();
    }

    public static String encryptParamsAES(Context context, String text) {
        return Encrypt.encryptIfNotEmpty(context, text, getParamsKey());
    }

    /** Empty text gives "". */
    public static String decryptParamsAES(Context context, String cryptText) {
        if (TextUtils.isEmpty(cryptText)) {
            return "";
        }
        try {
            byte[] data = Base64.decode(cryptText, Base64.NO_WRAP);
            // SHA-256 yields 32 bytes; copyOf keeps the first 16, which makes an AES-128 key.
            byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256")
                    .digest(getParamsKey().getBytes(StandardCharsets.UTF_8)), 16);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The first 16 decoded bytes are the IV, and the bytes after them are the ciphertext.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(data, 0, 16));
            return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            // Bad Base64, data shorter than the 16-byte IV, or a wrong key or padding all end up
            // here as one IllegalStateException.
            throw new IllegalStateException("cannot decrypt", e);
        }
    }
}
