package com.ixvovo.mmrmmemberdataapi.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/** Asks for the profile of the member the access token belongs to. */
public class GetMemberProfileBody extends BaseParameterBody<Object> {

    public GetMemberProfileBody(String memberAccessToken) {
        setMemberAccessToken(memberAccessToken);
        setRequestParameter(new Object());
    }
}
