/*
 * Pairs a one-field parameter, the activity's id, with the member token passed in; both are set
 * once, at construction.
 */
package com.ixvovo.mmrmpointactivity.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/** Redemption of a point activity by the signed-in member. */
public class RedeemPointActivityBody extends BaseParameterBody<RedeemPointActivityBody.Params> {

    public RedeemPointActivityBody(Params params, String memberAccessToken) {
        setRequestParameter(params);
        setMemberAccessToken(memberAccessToken);
    }

    public static class Params {
        /**
         * Zero unless setActivity_id is called.
         */
        private int activity_id;

        public void setActivity_id(int activityId) {
            this.activity_id = activityId;
        }
    }
}
