package com.ixvovo.mmrmcouponactivity.network;

import android.content.Context;
import android.text.TextUtils;

import com.ixvovo.mmrmcouponactivity.model.backend.BriefCouponActivityBody;
import com.ixvovo.mmrmcouponactivity.model.backend.CouponActivityInformationBody;
import com.ixvovo.mmrmcouponactivity.model.backend.RedeemCouponActivityBody;
import com.ixvovo.mmrmcouponactivity.model.backend.SearchCouponActivityBody;
import com.ixvovo.mmrmnetwork.network.Base_API;
import com.ixvovo.wmaapikit.network.ApiCallback;

import config.AppConfigHolder;

/**
 * Singleton client for the coupon activity endpoints. Context, server URL, debug flag and special
 * result codes come from AppConfigHolder.
 */
public class CouponActivityAPI extends Base_API {

    private static volatile CouponActivityAPI instance;
    private CouponActivityService service;

    private CouponActivityAPI() {
        if (!TextUtils.isEmpty(getServerUrl())) {
            service = retrofitBuilder().build().create(CouponActivityService.class);
        }
    }

    public static CouponActivityAPI getInstance() {
        if (instance == null) {
            synchronized (CouponActivityAPI.class) {
                if (instance == null) {
                    instance = new CouponActivityAPI();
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

    public void briefCouponActivityType(BriefCouponActivityBody body, ApiCallback callback) {
        toSubscribe(service.briefCouponActivityType(encrypt(body)), callback);
    }

    public void searchCouponActivity(SearchCouponActivityBody body, ApiCallback callback) {
        toSubscribe(service.searchCouponActivity(encrypt(body)), callback);
    }

    public void couponActivityInformation(CouponActivityInformationBody body, ApiCallback callback) {
        toSubscribe(service.couponActivityInformation(encrypt(body)), callback);
    }

    public void redeemCouponActivity(RedeemCouponActivityBody body, ApiCallback callback) {
        toSubscribe(service.redeemCouponActivity(encrypt(body)), callback);
    }
}
