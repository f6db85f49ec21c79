package com.ixvovo.mmrmmemberdataapi.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/** Asks for a password reset text message; MemberApi.forgetPasswordSms sends it. */
public class ForgetPasswordSMSBody extends BaseParameterBody<Object> {
}
