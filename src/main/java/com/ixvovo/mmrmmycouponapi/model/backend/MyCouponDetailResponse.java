/*
 * Wraps the answer for one member coupon; getData never gives null, falling back to an empty bean
 * when results is missing.
 */
package com.ixvovo.mmrmmycouponapi.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/** One of the member's coupons. */
public class MyCouponDetailResponse extends BaseResponse<MyCouponListBean> {

    @Override
    public MyCouponListBean getData() {
        return results == null ? new MyCouponListBean() : results;
    }
}
