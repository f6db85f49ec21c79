/*
 * Turns the relay response's payload string into a Payload that holds the card pay code. The
 * string is first decrypted, and the resulting JSON is then parsed with Gson.
 */
package com.ixvovo.mmrmtappay.model.backend;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvovo.mmrmbase.model.BasePayloadResponse;
import com.ixvovo.mmrmbase.model.BaseRelayResponse;
import com.ixvovo.mmrmtappay.model.backend.CardPayCode;

public class TapPayGetCardPayCodeResponse extends BaseRelayResponse<TapPayGetCardPayCodeResponse.Payload> {

    public static class Payload extends BasePayloadResponse {
        private CardPayCode card_pay_code;

        /**
         * A missing card_pay_code yields an empty CardPayCode, never null.
         */
        public CardPayCode getCard_pay_code() {
            if (card_pay_code == null) {
                return new CardPayCode();
            } else {
                return card_pay_code;
            }
        }
    }

    @Override
    public TapPayGetCardPayCodeResponse.Payload getPayload() {
        // An empty or null payload string returns null without any decryption, and isPayloadEmpty
        // relies on that null.
        String payloadStr = getResults().getPayload();
        if (!TextUtils.isEmpty(payloadStr)) {
            String jsonStr = decrypt(payloadStr);
            return new Gson().fromJson(jsonStr, new TypeToken<TapPayGetCardPayCodeResponse.Payload>() {
            }.getType());
        }
        return null;
    }

    @Override
    public boolean isPayloadEmpty() {
        // This decrypts and parses the whole payload again. A caller that checks this method and
        // then calls getPayload therefore does the work twice.
        return getPayload() == null;
    }
}
