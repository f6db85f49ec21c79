package com.ixvovo.mmrmmemberdataapi.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/** The answer to a password reset text message request. */
public class ForgetPasswordSMSResponse extends BaseResponse<Object> {
}
