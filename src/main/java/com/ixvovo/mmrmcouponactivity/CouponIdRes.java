package com.ixvovo.mmrmcouponactivity;

import com.pelmelia.app.R;

/** The coupon module's view ids under the names its screens use. */
public final class CouponIdRes {
    public static final int statusBarLayout = R.id.status_bar_layout;

    private CouponIdRes() {
    }
}
