package com.ixvovo.mmrmfunctionapi.model.encryptrelay;

import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import config.AppConfigHolder;

/**
 * A request the server relays, encrypted, to a merchant's system: the merchant, the body's
 * format, the HTTP method and the body itself, sent with the signed-in member's token. Subclasses
 * name the merchant, format and method; setBody fills the request.
 */
public abstract class EncryptRelayPayload<T> extends BaseParameterBody<EncryptRelayPayload.Parameter> {

    protected abstract String setMerchant();

    protected abstract String setRequestBodyType();

    protected abstract String setHttpMethod();

    public void setBody(T body) {
        setRequestParameter(new Parameter(setMerchant(), setRequestBodyType(), setHttpMethod(), body));
    }

    @Override
    public String getMemberAccessToken() {
        return MemberHelper.getMemberAccessToken(AppConfigHolder.getInstance().getContext());
    }

    public static class Parameter {
        private final String merchant;
        private final String request_body_type;
        private final String http_method;
        private final Object body;

        Parameter(String merchant, String requestBodyType, String httpMethod, Object body) {
            this.merchant = merchant;
            this.request_body_type = requestBodyType;
            this.http_method = httpMethod;
            this.body = body;
        }
    }
}
