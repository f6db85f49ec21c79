package com.ixvovo.mmrmtappay.model.backend;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixvovo.mmrmbase.model.BasePayloadResponse;
import com.ixvovo.mmrmbase.model.BaseRelayResponse;

/** The answer to unbinding a card. The payload arrives encrypted; an empty one gives null. */
public class TapPayDeleteCardResponse extends BaseRelayResponse<TapPayDeleteCardResponse.Payload> {

    @Override
    public Payload getPayload() {
        String cryptText = null == getResults() ? null : getResults().getPayload();
        if (TextUtils.isEmpty(cryptText)) {
            return null;
        }
        return new Gson().fromJson(decrypt(cryptText), Payload.class);
    }

    public static class Payload extends BasePayloadResponse {

    }
}
