package com.ixvovo.mmrmtappay.model.backend;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixvovo.mmrmbase.model.BasePayloadResponse;
import com.ixvovo.mmrmbase.model.BaseRelayResponse;

import java.util.ArrayList;
import java.util.List;

/** One page of a bound card's payments. The payload arrives encrypted; an empty one gives null. */
public class TapPaytGetCardPayHistoryResponse extends BaseRelayResponse<TapPaytGetCardPayHistoryResponse.Payload> {

    @Override
    public Payload getPayload() {
        String cryptText = null == getResults() ? null : getResults().getPayload();
        if (TextUtils.isEmpty(cryptText)) {
            return null;
        }
        return new Gson().fromJson(decrypt(cryptText), Payload.class);
    }

    public static class Payload extends BasePayloadResponse {
        private int next;
        private List<CardPayHistory> card_pay_history;

        /** The offset the next page starts at. */
        public int getNext() {
            return next;
        }

        public List<CardPayHistory> getCard_pay_history() {
            return card_pay_history == null ? new ArrayList<>() : card_pay_history;
        }
    }
}
