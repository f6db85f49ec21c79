/*
 * Builds the request body for the member's mission progress. The given ids go into Params, which
 * the base class keeps as the request parameter. The token comes from the app context each time it
 * is asked for.
 */
package com.ixvovo.mmrmmission.model.backend;

import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import config.AppConfigHolder;

import java.util.List;

/**
 * Asks for the signed-in member's progress on missions by id; no ids asks for all.
 */
public class MyMissionInformationBody extends BaseParameterBody<MyMissionInformationBody.Params> {

    public MyMissionInformationBody(Params params) {
        setRequestParameter(params);
    }

    @Override
    public String getMemberAccessToken() {
        // Read fresh on every call, so a change of signed-in member is picked up without building
        // a new body.
        return MemberHelper.getMemberAccessToken(AppConfigHolder.getInstance().getContext());
    }

    public static class Params {
        private List<Integer> mission_ids;

        public Params(List<Integer> missionIds) {
            this.mission_ids = missionIds;
        }
    }
}
