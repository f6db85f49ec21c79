package com.ixvovo.mmrmvoucher.network;

import android.content.Context;
import android.text.TextUtils;

import com.ixvovo.mmrmnetwork.model.voucher.VoucherInformationBody;
import com.ixvovo.mmrmnetwork.network.Base_API;
import com.ixvovo.wmaapikit.network.ApiCallback;

import config.AppConfigHolder;

/**
 * Singleton client for the voucher endpoints. Context, server URL, debug flag and special
 * result codes come from AppConfigHolder.
 */
public class VoucherAPI extends Base_API {

    private static volatile VoucherAPI instance;
    private VoucherService service;

    private VoucherAPI() {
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

    public void getVoucherInformation(VoucherInformationBody body, ApiCallback callback) {
        toSubscribe(service.getVoucherInformation(encrypt(body)), callback);
    }
}
