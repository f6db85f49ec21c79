/*
 * Answers other modules' coupon information lookups by passing them, with the Context saved at
 * init, to the CouponInformationCache singleton. The cached lookup goes through
 * getCacheInformation and the other through the cache's request method.
 */
package com.ixvovo.mmrmmycoupon.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.provider.BaseMyCouponInfoProvider;
import com.ixvovo.wmaapikit.network.ResponseCallback;

import couponinfo.CouponInformationCache;

import java.util.List;

/** The my coupon module's coupon information for other modules, through CouponInformationCache. */
@Route(path = "/mycoupon/MyCouponInfoProvider")
public class MyCouponInfoProvider implements BaseMyCouponInfoProvider {
    /**
     * Null until init runs, and both lookups hand it on as it stands, so init must come first.
     */
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void getCouponInformation(List<?> couponIds, boolean fullInfo, CouponInfoMapCallback success, CouponInfoFailure failure) {
        CouponInformationCache.getInstance().getCacheInformation(context, couponIds, fullInfo, success, failure);
    }

    @Override
    public void getCouponInformationWithoutDataCache(List<?> couponIds, boolean fullInfo, ResponseCallback callback) {
        CouponInformationCache.getInstance().request(context, couponIds, fullInfo, callback);
    }
}
