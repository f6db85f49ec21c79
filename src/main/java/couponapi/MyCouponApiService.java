/*
 * Holds one lazily built client for the coupon routes. Each call encrypts its body, hands the
 * matching MyCouponService call to toSubscribe and lets the ApiCallback hear the answer.
 * resetInstance drops the client, so the next getInstance builds a new one and reads the server
 * URL again.
 */
package couponapi;

import android.text.TextUtils;

import com.ixvovo.mmrmmycouponapi.model.backend.MyCouponDetailBody;
import com.ixvovo.mmrmmycouponapi.model.backend.MyCouponListBody;
import com.ixvovo.mmrmnetwork.model.mycoupon.CouponInformationBody;
import com.ixvovo.mmrmbase.network.MMRMBase_API;
import com.ixvovo.wmaapikit.network.ApiCallback;

/**
 * Singleton client for the my coupon endpoints. Context, server URL, debug flag and special
 * result codes come from AppConfigHolder.
 */
public class MyCouponApiService extends MMRMBase_API {

    /**
     * Volatile, so a thread that skips the lock still sees a fully built client.
     */
    private static volatile MyCouponApiService instance;
    private MyCouponService service;

    private MyCouponApiService() {
        // With an empty server URL the Retrofit service is not built and stays null.
        if (!TextUtils.isEmpty(getServerUrl())) {
            service = retrofitBuilder().build().create(MyCouponService.class);
        }
    }

    public static MyCouponApiService getInstance() {
        if (instance == null) {
            synchronized (MyCouponApiService.class) {
                // Checked again under the lock, so two threads that both saw null build only one
                // client.
                if (instance == null) {
                    instance = new MyCouponApiService();
                }
            }
        }
        return instance;
    }

    @Override
    public void resetInstance() {
        instance = null;
    }

    public void getMyCouponList(MyCouponListBody body, ApiCallback callback) {
        toSubscribe(service.getMyCouponList(encrypt(body)), callback);
    }

    public void getMyCouponDetail(MyCouponDetailBody body, ApiCallback callback) {
        toSubscribe(service.getMyCouponDetail(encrypt(body)), callback);
    }

    public void getCouponInformation(CouponInformationBody body, ApiCallback callback) {
        toSubscribe(service.getCouponInformation(encrypt(body)), callback);
    }
}
