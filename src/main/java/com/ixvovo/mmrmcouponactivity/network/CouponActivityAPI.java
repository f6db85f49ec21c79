/*
 * Gives one shared client for the four coupon activity calls. Each public method encrypts its
 * request body with the inherited encrypt. It then calls the matching Retrofit route of
 * CouponActivityService and passes the resulting Observable, with the caller's ApiCallback, to
 * toSubscribe. The service is built once, in the constructor, and only when getServerUrl() is not
 * empty.
 */
package com.ixvovo.mmrmcouponactivity.network;

import android.text.TextUtils;

import com.ixvovo.mmrmcouponactivity.model.backend.BriefCouponActivityBody;
import com.ixvovo.mmrmcouponactivity.model.backend.CouponActivityInformationBody;
import com.ixvovo.mmrmcouponactivity.model.backend.RedeemCouponActivityBody;
import com.ixvovo.mmrmcouponactivity.model.backend.SearchCouponActivityBody;
import com.ixvovo.mmrmbase.network.MMRMBase_API;
import com.ixvovo.wmaapikit.network.ApiCallback;

/**
 * Singleton client for the coupon activity endpoints. Context, server URL, debug flag and special
 * result codes come from AppConfigHolder.
 */
public class CouponActivityAPI extends MMRMBase_API {

    /**
     * volatile makes a thread that reads a non-null instance outside the lock also see the fully
     * constructed object.
     */
    private static volatile CouponActivityAPI instance;
    private CouponActivityService service;

    private CouponActivityAPI() {
        // When the URL is null or empty, service stays null. resetInstance clears the singleton,
        // so the next getInstance runs this constructor again and reads the URL afresh.
        if (!TextUtils.isEmpty(getServerUrl())) {
            service = retrofitBuilder().build().create(CouponActivityService.class);
        }
    }

    public static CouponActivityAPI getInstance() {
        // The first check skips the lock once the client exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating a client.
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
    public void resetInstance() {
        // Only the static field is cleared; callers that still hold the old reference keep using
        // its service.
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
