package com.ixvovo.mmrmshopapi.model.promotion;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/** A shop answer; only its type is used so far. */
public class PreApplyCartApplicableOrderPromotionalActivityCouponResponse extends BaseResponse<Object> {
}
