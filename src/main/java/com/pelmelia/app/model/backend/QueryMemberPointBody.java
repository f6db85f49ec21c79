package com.pelmelia.app.model.backend;

import com.ixvovo.mmrmbase.model.BaseRelayBody;

/**
 * Relay request for the signed-in member's point summary; the member is the one the token names.
 */
public class QueryMemberPointBody extends BaseRelayBody<QueryMemberPointBody.RequestBody> {

    public QueryMemberPointBody(RequestBody requestBody) {
        super(requestBody);
    }

    @Override
    public String getApiName() {
        return "/member/query_member_point";
    }

    public static class RequestBody {
    }
}
