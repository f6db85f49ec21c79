/*
 * Looks up entries by key in a list of key/value beans. Keys are compared with TextUtils.equals,
 * so a null key name matches entries whose key is null. containsKey and getValue use the first
 * matching entry, and isECStore checks for any entry that has both the store flag key and the
 * value "Y".
 */
package com.pelmelia.app.helper;

import android.text.TextUtils;

import stream.StreamHelper;

import com.ixvovo.mmrmnetwork.model.KeyValueBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class ExternalMetaHelper {

    /**
     * Marks the parameters that take one of the key constants below, and it is kept only in
     * source.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Key {
    }

    /**
     * The store and brand URL keys share the value "ec_url", so either constant finds the same
     * entry.
     */
    public static final String STORE_EC_URL_KEY = "ec_url";
    public static final String STORE_EC_STORE_KEY = "is_ec_store";
    public static final String BRAND_EC_URL_KEY = "ec_url";
    public static final String BRAND_FB_URL_KEY = "fb_url";


    public static boolean containsKey(List<KeyValueBean> keyValueBeanList, @Key String keyName) {
        return StreamHelper.of(keyValueBeanList)
                .filter(keyValueBean -> TextUtils.equals(keyValueBean.getKey(), keyName))
                .findFirst().isPresent();
    }

    public static String getValue(List<KeyValueBean> keyValueBeanList, @Key String keyName) {
        KeyValueBean result = StreamHelper.of(keyValueBeanList)
                .filter(keyValueBean -> TextUtils.equals(keyValueBean.getKey(), keyName))
                .findFirst().orElse(new KeyValueBean());

        return result.getValue();
    }



    public static boolean isECStore(List<KeyValueBean> keyValueBeanList) {
        // True only when an "is_ec_store" entry has exactly "Y"; "y", "N" or no such entry gives
        // false.
        return StreamHelper.of(keyValueBeanList)
                .filter(keyValueBean -> TextUtils.equals(keyValueBean.getKey(), STORE_EC_STORE_KEY)
                        && TextUtils.equals(keyValueBean.getValue(), "Y"))
                .findFirst().isPresent();
    }
}
