package com.ixvovo.mmrmtappay.model.backend;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixvovo.mmrmbase.model.BasePayloadResponse;
import com.ixvovo.mmrmbase.model.BaseRelayResponse;

/** The answer to binding a card. The payload arrives encrypted; an empty one gives null. */
public class TapPayBindCardResponse extends BaseRelayResponse<TapPayBindCardResponse.Payload> {

    @Override
    public Payload getPayload() {
        String cryptText = null == getResults() ? null : getResults().getPayload();
        if (TextUtils.isEmpty(cryptText)) {
            return null;
        }
        return new Gson().fromJson(decrypt(cryptText), Payload.class);
    }

    public static class Payload extends BasePayloadResponse {
        private String payment_url;

        /** A page the card holder must confirm the binding on (e.g. 3-D Secure), or empty. */
        public String getPayment_url() {
            return payment_url;
        }
    }
}
