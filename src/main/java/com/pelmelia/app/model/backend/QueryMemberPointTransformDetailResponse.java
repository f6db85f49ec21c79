package com.pelmelia.app.model.backend;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixvovo.mmrmbase.model.BaseRelayResponse;

/**
 * The member's point transfers (given and received). The payload arrives encrypted; empty cipher
 * text gives a null payload.
 */
public class QueryMemberPointTransformDetailResponse extends BaseRelayResponse<QueryMemberPointTransformDetailResponse.Payload> {

    @Override
    public Payload getPayload() {
        String cryptText = null == getResults() ? null : getResults().getPayload();
        if (TextUtils.isEmpty(cryptText)) {
            return null;
        }
        return new Gson().fromJson(decrypt(cryptText), Payload.class);
    }

    public static class Payload {
        private MemberPointDetailBean member_point_detail;

        public MemberPointDetailBean getMember_point_detail() {
            return null == member_point_detail ? new MemberPointDetailBean() : member_point_detail;
        }
    }
}
