/*
 * Request body for the member card call; it sends no parameters and gets the member token from
 * MemberHelper whenever the token is read.
 */
package com.ixvovo.mmrmmember.model.backend.data;

import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import config.AppConfigHolder;

/** Asks for the signed-in member's card codes. */
public class GetMemberCardBody extends BaseParameterBody<Object> {

    public GetMemberCardBody() {
        setRequestParameter(new Object());
    }

    /**
     * The token is looked up when it is read instead of set in the constructor, so whatever token
     * is current then is sent.
     */
    @Override
    public String getMemberAccessToken() {
        return MemberHelper.getMemberAccessToken(AppConfigHolder.getInstance().getContext());
    }
}
