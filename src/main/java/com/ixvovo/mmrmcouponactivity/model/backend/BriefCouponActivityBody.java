package com.ixvovo.mmrmcouponactivity.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/** Request for the redeem types that the open coupon activities use. It has no parameters. */
public class BriefCouponActivityBody extends BaseParameterBody<Object> {
}
