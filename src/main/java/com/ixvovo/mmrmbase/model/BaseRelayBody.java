package com.ixvovo.mmrmbase.model;

import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import config.AppConfigHolder;

/**
 * A request the server relays to a third-party system (posted to "relay/send_payload"): the
 * relayed API's name and its request, sent with the signed-in member's token unless a subclass
 * returns null.
 */
public abstract class BaseRelayBody<T> extends BaseParameterBody<BaseRelayBody.RelayParameter> {

    public BaseRelayBody(T requestBody) {
        setRequestParameter(new RelayParameter(getApiName(), requestBody));
    }

    public abstract String getApiName();

    @Override
    public String getMemberAccessToken() {
        return MemberHelper.getMemberAccessToken(AppConfigHolder.getInstance().getContext());
    }

    public static class RelayParameter {
        private final String api_name;
        private final Object payload;

        RelayParameter(String apiName, Object payload) {
            this.api_name = apiName;
            this.payload = payload;
        }
    }
}
