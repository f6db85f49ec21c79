/*
 * Sends the CMS requests: a list item search, one book with its chapters and pages, and one page
 * with its content. Each call encrypts its body, passes it to the matching CMSService route and
 * subscribes the given callback to the reply through the base class.
 */
package com.ixvovo.mmrmcms.network;

import android.text.TextUtils;

import com.ixvovo.mmrmbase.model.backend.cms.CMSSearchListItemBody;
import com.ixvovo.mmrmcms.model.backend.CMSBookBody;
import com.ixvovo.mmrmcms.model.backend.CMSBookPageBody;
import com.ixvovo.mmrmbase.network.MMRMBase_API;
import com.ixvovo.wmaapikit.network.ApiCallback;

/**
 * Singleton client for the CMS endpoints. Context, server URL, debug flag and special result
 * codes come from AppConfigHolder.
 */
public class CMSAPI extends MMRMBase_API {

    private static volatile CMSAPI instance;
    private CMSService service;

    /**
     * The Retrofit service is built only when a server URL is set at the time the instance is
     * created, and the request methods need it.
     */
    private CMSAPI() {
        if (!TextUtils.isEmpty(getServerUrl())) {
            service = retrofitBuilder().build().create(CMSService.class);
        }
    }

    public static CMSAPI getInstance() {
        // In this double-checked locking, the volatile field lets the unlocked check see a fully
        // built instance, and the second check keeps two threads from both creating one.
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
    public void resetInstance() {
        // The next getInstance builds a new client, so the server URL is read again.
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
