package com.ixvovo.mmrmnetwork.model.point;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/** Asks for the signed-in member's points of one point type that are due to expire. */
public class PointDueToExpireBody extends BaseParameterBody<PointDueToExpireBody.Params> {

    public PointDueToExpireBody(Params params, String memberAccessToken) {
        setRequestParameter(params);
        setMemberAccessToken(memberAccessToken);
    }

    public static class Params {
        private int point_id;

        public void setPoint_id(int point_id) {
            this.point_id = point_id;
        }
    }
}
