package com.ixvovo.mmrmcms.network;

import android.content.Context;
import android.text.TextUtils;

import com.ixvovo.mmrmbase.model.backend.cms.CMSSearchListItemBody;
import com.ixvovo.mmrmcms.model.backend.CMSBookBody;
import com.ixvovo.mmrmcms.model.backend.CMSBookPageBody;
import com.ixvovo.mmrmnetwork.network.Base_API;
import com.ixvovo.wmaapikit.network.ApiCallback;

import config.AppConfigHolder;

/**
 * Singleton client for the CMS endpoints. Context, server URL, debug flag and special result
 * codes come from AppConfigHolder.
 */
public class CMSAPI extends Base_API {

    private static volatile CMSAPI instance;
    private CMSService service;

    private CMSAPI() {
        if (!TextUtils.isEmpty(getServerUrl())) {
            service = retrofitBuilder().build().create(CMSService.class);
        }
    }

    public static CMSAPI getInstance() {
        if (instance == null) {
            synchronized (CMSAPI.class) {
                if (instance == null) {
                    instance = new CMSAPI();
                }
            }
        }
        return instance;
    }

    @Override
    protected Context getContext() {
        return AppConfigHolder.getInstance().getContext();
    }

    @Override
    protected boolean isDebug() {
        return AppConfigHolder.getInstance().isDebug();
    }

    @Override
    protected String getServerUrl() {
        return AppConfigHolder.getInstance().getServerUrl();
    }

    @Override
    protected String getNetworkReflectClassName() {
        return AppConfigHolder.getInstance().getNetworkReflectClassName();
    }

    @Override
    protected void handleResponseCode(String rmCode, String rmMsgContent) {
        if (AppConfigHolder.getInstance().getSpecialRcListener() != null) {
            AppConfigHolder.getInstance().getSpecialRcListener().onHandleSpecialRC(rmCode, rmMsgContent);
        }
    }

    @Override
    public void resetInstance() {
        instance = null;
    }

    public void searchCMSListItem(CMSSearchListItemBody body, ApiCallback callback) {
        toSubscribe(service.searchCMSListItem(encrypt(body)), callback);
    }

    public void cmsBook(CMSBookBody body, ApiCallback callback) {
        toSubscribe(service.cmsBook(encrypt(body)), callback);
    }

    public void cmsBookPage(CMSBookPageBody body, ApiCallback callback) {
        toSubscribe(service.cmsBookPage(encrypt(body)), callback);
    }
}
