package com.ixvovo.mmrmbrand.network;

import android.content.Context;
import android.text.TextUtils;

import com.ixvovo.mmrmbrand.model.backend.BrandInformationBody;
import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;
import com.ixvovo.mmrmnetwork.network.Base_API;
import com.ixvovo.wmaapikit.network.ApiCallback;

import config.AppConfigHolder;

/**
 * Singleton client for the brand endpoints. Context, server URL, debug flag and special result
 * codes come from AppConfigHolder.
 */
public class BrandAPI extends Base_API {

    private static volatile BrandAPI instance;
    private BrandService service;

    private BrandAPI() {
        if (!TextUtils.isEmpty(getServerUrl())) {
            service = retrofitBuilder().build().create(BrandService.class);
        }
    }

    public static BrandAPI getInstance() {
        if (instance == null) {
            synchronized (BrandAPI.class) {
                if (instance == null) {
                    instance = new BrandAPI();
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

    public void getBrandInformation(BrandInformationBody body, ApiCallback callback) {
        toSubscribe(service.getBrandInformation(encrypt(body)), callback);
    }

    /** Every brand, with its information. The request has no parameters. */
    public void searchBrand(ApiCallback callback) {
        toSubscribe(service.searchBrand(encrypt(new BaseParameterBody<>())), callback);
    }

    /** The same search, answered as the brand ids (SearchBrandResponse). */
    public void searchBrandIds(ApiCallback callback) {
        toSubscribe(service.searchBrandIds(encrypt(new BaseParameterBody<>())), callback);
    }
}
