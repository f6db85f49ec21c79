package com.ixvovo.mmrmnetwork.model.base;

/**
 * A request: its parameters and the member access token it is sent with. Base_API.encrypt reads
 * both through the getters, so a body that overrides getMemberAccessToken to return null is sent
 * without a token.
 */
public class BaseParameterBody<P> {

    private P requestParameter;
    private String memberAccessToken;

    public P getRequestParameter() {
        return requestParameter;
    }

    public void setRequestParameter(P requestParameter) {
        this.requestParameter = requestParameter;
    }

    public String getMemberAccessToken() {
        return memberAccessToken;
    }

    public void setMemberAccessToken(String memberAccessToken) {
        this.memberAccessToken = memberAccessToken;
    }
}
