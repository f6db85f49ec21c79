package com.pelmelia.app.model.backend;

import com.ixvovo.mmrmbase.model.BaseRelayBody;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Relay request for the signed-in member's point history; the member is the one the token names.
 */
public class QueryMemberPointDetailBody extends BaseRelayBody<QueryMemberPointDetailBody.RequestBody> {

    /** The format of a record's SL_DATE. */
    public static final SimpleDateFormat SL_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    public QueryMemberPointDetailBody(RequestBody requestBody) {
        super(requestBody);
    }

    @Override
    public String getApiName() {
        return "/member/query_member_point_detail";
    }

    public static class RequestBody {
    }
}
