package com.ixvovo.mmrmmemberdataapi.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/** Asks for the summary (coupons, points, level) of the member the access token belongs to. */
public class MemberSummaryBody extends BaseParameterBody<Object> {

    public MemberSummaryBody(String memberAccessToken) {
        setMemberAccessToken(memberAccessToken);
        setRequestParameter(new Object());
    }
}
