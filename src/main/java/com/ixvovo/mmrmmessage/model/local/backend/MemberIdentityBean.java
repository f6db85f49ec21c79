package com.ixvovo.mmrmmessage.model.local.backend;

import android.content.Context;

import com.ixvovo.mmrmnetwork.helper.BaseNetworkReflectHelper;
import com.pelmelia.aesjni.Encrypt;

import config.AppConfigHolder;

/**
 * Names a member by an identity of a type (such as "mobile"). The identity travels encrypted with
 * the request parameters' key.
 */
public class MemberIdentityBean {
    private String type;
    private String identity;

    public void setType(String type) {
        this.type = type;
    }

    public void setIdentityWithEncrypt(Context context, String identity) {
        String key = BaseNetworkReflectHelper.create(AppConfigHolder.getInstance().getNetworkReflectClassName()).getParamsKey();
        this.identity = Encrypt.encryptIfNotEmpty(context, identity, key);
    }
}
