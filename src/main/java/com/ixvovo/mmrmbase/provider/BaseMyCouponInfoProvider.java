package com.ixvovo.mmrmbase.provider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.ixvovo.mmrmnetwork.model.mycoupon.CouponInformationBean;
import com.ixvovo.wmaapikit.network.ResponseCallback;

import java.util.List;
import java.util.Map;

/** Coupon information for other modules, provided by the my coupon module at route /mycoupon/MyCouponInfoProvider. */
public interface BaseMyCouponInfoProvider extends IProvider {

    /**
     * The coupons of the given ids by id, from the cache where held; fullInfo adds content and meta.
     * An empty id list is answered at once with an empty map.
     */
    void getCouponInformation(List<?> couponIds, boolean fullInfo, CouponInfoMapCallback success, CouponInfoFailure failure);

    /** Asks the server again for the given coupons; the callback gets the CouponInformationResponse, then onRequestDone. */
    void getCouponInformationWithoutDataCache(List<?> couponIds, boolean fullInfo, ResponseCallback callback);

    interface CouponInfoMapCallback {
        void onCouponInfoLoaded(Map<Integer, CouponInformationBean> couponInfoMap);
    }

    interface CouponInfoFailure {
        void onFailure(boolean isShowAlert, String errorCode, String errorMessage);
    }
}
