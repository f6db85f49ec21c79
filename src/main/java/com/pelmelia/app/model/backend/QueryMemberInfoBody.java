package com.pelmelia.app.model.backend;

import com.ixvovo.mmrmbase.model.BaseRelayBody;

/**
 * Relay request for the signed-in member's level information; the member is the one the token
 * names, so the request itself is empty.
 */
public class QueryMemberInfoBody extends BaseRelayBody<QueryMemberInfoBody.RequestBody> {

    public QueryMemberInfoBody(RequestBody requestBody) {
        super(requestBody);
    }

    @Override
    public String getApiName() {
        return "/member/query_member_info";
    }

    public static class RequestBody {
    }
}
