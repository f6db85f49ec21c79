package com.pelmelia.app.model.backend;

import com.ixvovo.mmrmbase.model.BaseRelayBody;

/**
 * Relay request for the signed-in member's point transfers (given and received); the member is
 * the one the token names.
 */
public class QueryMemberPointTransformDetailBody extends BaseRelayBody<QueryMemberPointTransformDetailBody.RequestBody> {

    public QueryMemberPointTransformDetailBody(RequestBody requestBody) {
        super(requestBody);
    }

    @Override
    public String getApiName() {
        return "/member/query_member_point_transform_detail";
    }

    public static class RequestBody {
    }
}
