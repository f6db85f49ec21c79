/*
 * Keeps one VoucherAPI, created lazily with double-checked locking on the volatile instance. The
 * Retrofit VoucherService is built from the base class's builder only when a server URL is set.
 * Requests are encrypted and subscribed through the base class.
 */
package com.ixvovo.mmrmvoucher.network;

import android.text.TextUtils;

import com.ixvovo.mmrmnetwork.model.voucher.VoucherInformationBody;
import com.ixvovo.mmrmbase.network.MMRMBase_API;
import com.ixvovo.wmaapikit.network.ApiCallback;

/**
 * Singleton client for the voucher endpoints. Context, server URL, debug flag and special
 * result codes come from AppConfigHolder.
 */
public class VoucherAPI extends MMRMBase_API {

    private static volatile VoucherAPI instance;
    private VoucherService service;

    private VoucherAPI() {
        // With no server URL, service stays null.
        if (!TextUtils.isEmpty(getServerUrl())) {
            service = retrofitBuilder().build().create(VoucherService.class);
        }
    }

    public static VoucherAPI getInstance() {
        if (instance == null) {
            synchronized (VoucherAPI.class) {
                if (instance == null) {
                    instance = new VoucherAPI();
                }
            }
        }
        return instance;
    }

    @Override
    public void resetInstance() {
        // Clears the singleton so that the next getInstance builds a new client and reads the
        // server URL again.
        instance = null;
    }

    public void getVoucherInformation(VoucherInformationBody body, ApiCallback callback) {
        // The body is passed through encrypt before it is posted.
        toSubscribe(service.getVoucherInformation(encrypt(body)), callback);
    }
}
