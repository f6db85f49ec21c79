package com.ixvovo.mmrmmycoupon.helper;

import timber.log.Timber;

/** The my coupon screens' analytics events; analytics is not rebuilt, so they are logged. */
public class MyCouponModuleEventHelper {
    private static final MyCouponModuleEventHelper INSTANCE = new MyCouponModuleEventHelper();

    public static MyCouponModuleEventHelper getInstance() {
        return INSTANCE;
    }

    public void openMyCouponList(String tab) {
        Timber.d("event: my coupon list, tab %s", tab);
    }

    public void myCouponClickCouponActivity(String tab) {
        Timber.d("event: my coupon list, open coupon activities from tab %s", tab);
    }
}
