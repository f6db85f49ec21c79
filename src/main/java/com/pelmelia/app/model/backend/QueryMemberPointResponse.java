/*
 * getPayload decrypts the results' cipher text with the inherited decrypt and parses it with Gson,
 * and getMember_point never returns null, giving a new MemberPointBean when the key is absent.
 */
package com.pelmelia.app.model.backend;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixvovo.mmrmbase.model.BaseRelayResponse;

/**
 * The member's point summary. The payload arrives encrypted; empty cipher text gives a null
 * payload.
 */
public class QueryMemberPointResponse extends BaseRelayResponse<QueryMemberPointResponse.Payload> {

    @Override
    public Payload getPayload() {
        // A missing results object and an empty payload string both end in a null Payload.
        String cryptText = null == getResults() ? null : getResults().getPayload();
        if (TextUtils.isEmpty(cryptText)) {
            return null;
        }
        return new Gson().fromJson(decrypt(cryptText), Payload.class);
    }

    public static class Payload {
        private MemberPointBean member_point;

        public MemberPointBean getMember_point() {
            return null == member_point ? new MemberPointBean() : member_point;
        }
    }
}
