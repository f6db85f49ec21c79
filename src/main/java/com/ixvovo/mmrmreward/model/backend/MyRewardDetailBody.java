/*
 * Sends the reward id and reads the member token each time it is asked for, from the app context
 * held by AppConfigHolder, rather than storing it.
 */
package com.ixvovo.mmrmreward.model.backend;

import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import config.AppConfigHolder;

/** Asks for one of the signed-in member's rewards. */
public class MyRewardDetailBody extends BaseParameterBody<MyRewardDetailBody.Params> {

    public MyRewardDetailBody(Params params) {
        setRequestParameter(params);
    }

    @Override
    public String getMemberAccessToken() {
        return MemberHelper.getMemberAccessToken(AppConfigHolder.getInstance().getContext());
    }

    public static class Params {
        /**
         * 0 until setMy_reward_id is called.
         */
        private int my_reward_id;

        public void setMy_reward_id(int myRewardId) {
            this.my_reward_id = myRewardId;
        }
    }
}
