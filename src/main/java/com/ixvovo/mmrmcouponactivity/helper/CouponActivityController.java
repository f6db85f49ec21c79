package com.ixvovo.mmrmcouponactivity.helper;

/** State shared by the coupon activity screens. */
public final class CouponActivityController {

    /** Set after a redemption elsewhere; the list reloads on its next resume and clears it. */
    public static boolean COUPON_ACTIVITY_LIST_REFRESH = false;

    private CouponActivityController() {
    }
}
