/*
 * getPayload decrypts the results' cipher text with the inherited decrypt and parses it with Gson,
 * and getLevelInfo then returns an empty LevelInfoBean when the JSON has no levelInfo.
 */
package com.pelmelia.app.model.backend;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixvovo.mmrmbase.model.BaseRelayResponse;

/**
 * The member's level information. The payload arrives encrypted; empty cipher text gives a null
 * payload.
 */
public class QueryMemberInfoResponse extends BaseRelayResponse<QueryMemberInfoResponse.Payload> {

    @Override
    public Payload getPayload() {
        // Null results count as no cipher text, so the empty check below covers both cases.
        String cryptText = null == getResults() ? null : getResults().getPayload();
        if (TextUtils.isEmpty(cryptText)) {
            return null;
        }
        return new Gson().fromJson(decrypt(cryptText), Payload.class);
    }

    public static class Payload {
        private LevelInfoBean levelInfo;

        public LevelInfoBean getLevelInfo() {
            return null == levelInfo ? new LevelInfoBean() : levelInfo;
        }
    }
}
