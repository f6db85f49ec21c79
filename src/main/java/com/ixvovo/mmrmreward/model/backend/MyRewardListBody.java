/*
 * Sends an empty object as its parameter and fetches the member token from the app context each
 * time it is read, instead of storing one.
 */
package com.ixvovo.mmrmreward.model.backend;

import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import config.AppConfigHolder;

/** Asks for all the signed-in member's rewards. */
public class MyRewardListBody extends BaseParameterBody<Object> {

    public MyRewardListBody() {
        setRequestParameter(new Object());
    }

    @Override
    public String getMemberAccessToken() {
        return MemberHelper.getMemberAccessToken(AppConfigHolder.getInstance().getContext());
    }
}
