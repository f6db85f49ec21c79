/*
 * Turns the relay answer into the card list: getPayload reads the payload text from the results,
 * decrypts it with the base class's decrypt, and parses the JSON into Payload with Gson.
 */
package com.ixvovo.mmrmtappay.model.backend;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixvovo.mmrmbase.model.BasePayloadResponse;
import com.ixvovo.mmrmbase.model.BaseRelayResponse;

import java.util.ArrayList;
import java.util.List;

/** The member's bound cards. The payload arrives encrypted; an empty one gives null. */
public class TapPayGetCardListResponse extends BaseRelayResponse<TapPayGetCardListResponse.Payload> {

    @Override
    public Payload getPayload() {
        // Missing results count as empty text, so the check below returns null instead of
        // throwing.
        String cryptText = null == getResults() ? null : getResults().getPayload();
        if (TextUtils.isEmpty(cryptText)) {
            return null;
        }
        return new Gson().fromJson(decrypt(cryptText), Payload.class);
    }

    public static class Payload extends BasePayloadResponse {
        private List<CardDataBean> card_data;

        public List<CardDataBean> getCard_data() {
            // A payload without card_data gives a new empty list, so callers can loop over it
            // without a null check.
            return card_data == null ? new ArrayList<>() : card_data;
        }
    }
}
