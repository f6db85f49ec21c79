package com.ixvovo.mmrmbase.model;

import com.ixvovo.mmrmnetwork.helper.EncryptHelper;
import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import config.AppConfigHolder;

/**
 * The answer of a relayed request: results.payload is the relayed system's answer, encrypted with
 * the params key. Subclasses decrypt and parse it in getPayload.
 */
public abstract class BaseRelayResponse<P> extends BaseResponse<BaseRelayResponse.BaseRelayResults> {

    public abstract P getPayload();

    public boolean isPayloadEmpty() {
        return getPayload() == null;
    }

    protected String decrypt(String cryptText) {
        return EncryptHelper.decryptParamsAES(AppConfigHolder.getInstance().getContext(), cryptText);
    }

    public static class BaseRelayResults {
        private String payload;

        public String getPayload() {
            return payload;
        }
    }
}
