/*
 * Records the user events of the coupon activity list and coupon detail screens by writing one
 * debug line per event through Timber. Each method logs the id of the item involved, or only the
 * event name when there is no item. Nothing is sent or stored, so callers may invoke these in any
 * order.
 */
package com.ixvovo.mmrmcouponactivity.helper;

import com.ixvovo.mmrmcouponactivity.model.local.CouponActivityData;
import com.ixvovo.mmrmnetwork.model.mycoupon.CouponInformationBean;

import timber.log.Timber;

/** The coupon activity screens' analytics events; analytics is not rebuilt, so they are logged. */
public class CouponActivityModuleEventHelper {
    private static final CouponActivityModuleEventHelper INSTANCE = new CouponActivityModuleEventHelper();

    public static CouponActivityModuleEventHelper getInstance() {
        return INSTANCE;
    }

    public void couponActivityListClickActivity(CouponActivityData item) {
        // Reads the id from the item, so a null item throws before anything is logged.
        Timber.d("event: coupon activity list, open activity %d", item.getActivityId());
    }

    public void couponActivityListAddCalendar(CouponActivityData item) {
        Timber.d("event: coupon activity list, add activity %d to calendar", item.getActivityId());
    }

    public void couponActivityListClickSearch() {
        Timber.d("event: coupon activity list, search");
    }

    public void couponActivityListSwitchViewMode(int viewMode) {
        // The view mode is logged as its raw int; what each value means is up to the caller.
        Timber.d("event: coupon activity list, view mode %d", viewMode);
    }

    public void couponActivityListClickMyCoupon() {
        Timber.d("event: coupon activity list, my coupons");
    }

    public void couponActivityListClickPointMarquee() {
        Timber.d("event: coupon activity list, point marquee");
    }

    public void openCouponDetail(CouponInformationBean coupon) {
        Timber.d("event: coupon detail, open coupon %d", coupon.getCoupon_id());
    }

    public void couponClickAvailableStore(CouponInformationBean coupon) {
        Timber.d("event: coupon detail, available stores of coupon %d", coupon.getCoupon_id());
    }
}
