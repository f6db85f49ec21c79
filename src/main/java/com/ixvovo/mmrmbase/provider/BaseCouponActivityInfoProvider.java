package com.ixvovo.mmrmbase.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

/** Coupon activity information for other modules, provided by the coupon activity module at route /couponactivity/CouponActivityInfoProvider. */
public interface BaseCouponActivityInfoProvider extends IProvider {
}
