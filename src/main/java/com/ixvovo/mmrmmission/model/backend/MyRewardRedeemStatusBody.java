package com.ixvovo.mmrmmission.model.backend;

import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import config.AppConfigHolder;

import java.util.List;

/**
 * Asks for the signed-in member's redeem states of the rewards of milestones (type
 * "milestone") or tasks, by their ids.
 */
public class MyRewardRedeemStatusBody extends BaseParameterBody<MyRewardRedeemStatusBody.Params> {

    public MyRewardRedeemStatusBody(Params params) {
        setRequestParameter(params);
    }

    @Override
    public String getMemberAccessToken() {
        return MemberHelper.getMemberAccessToken(AppConfigHolder.getInstance().getContext());
    }

    public static class Params {
        private String type;
        private List<Integer> ids;

        public Params(String type, List<Integer> ids) {
            this.type = type;
            this.ids = ids;
        }
    }
}
