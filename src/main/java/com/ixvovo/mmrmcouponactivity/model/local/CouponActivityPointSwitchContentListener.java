package com.ixvovo.mmrmcouponactivity.model.local;

import java.util.List;

/** Hears the loading of the member's points shown over the coupon activity list. */
public interface CouponActivityPointSwitchContentListener {

    void onStart();

    /** The member's points, one entry (PointSwitchContent) per point type. */
    void onSuccess(List dataList);

    void onFinish();

    void onFailure(boolean isNetworkError, String errorCode, String errorMsg);
}
