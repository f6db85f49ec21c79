package com.ixvovo.mmrmmemberdataapi.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/** Asks for the delivery addresses the member saved. */
public class GetMyCustomAddressBody extends BaseParameterBody<Object> {

    public GetMyCustomAddressBody(String memberAccessToken) {
        setMemberAccessToken(memberAccessToken);
        setRequestParameter(new Object());
    }
}
