/*
 * Wraps the four progress values in Params, and through the getMemberAccessToken override attaches
 * the signed-in member's token, read with the configured context.
 */
package com.ixvovo.mmrmmission.model.backend;

import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import config.AppConfigHolder;

/**
 * Reports the signed-in member's progress on a third-party mission: completed of total.
 */
public class AppCompleteBody extends BaseParameterBody<AppCompleteBody.Params> {

    public AppCompleteBody(Params params) {
        setRequestParameter(params);
    }

    @Override
    public String getMemberAccessToken() {
        return MemberHelper.getMemberAccessToken(AppConfigHolder.getInstance().getContext());
    }

    public static class Params {
        /**
         * Both third-party ids are strings and are sent exactly as given.
         */
        private String third_party_mission_id;
        private String third_party_user_id;
        /**
         * The counts are boxed Integers, so a caller can pass null for either one, and nothing
         * here ties completed_count to total_count.
         */
        private Integer completed_count;
        private Integer total_count;

        public Params(String thirdPartyMissionId, String thirdPartyUserId, Integer completedCount, Integer totalCount) {
            this.third_party_mission_id = thirdPartyMissionId;
            this.third_party_user_id = thirdPartyUserId;
            this.completed_count = completedCount;
            this.total_count = totalCount;
        }
    }
}
