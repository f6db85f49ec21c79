package com.ixvovo.mmrmmessage.model.local.backend;

import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import config.AppConfigHolder;

/**
 * Request to send a notification to the member an identity names, from the signed-in member: its
 * text and the link it opens.
 */
public class SendNotificationBody extends BaseParameterBody<SendNotificationBody.Params> {

    public SendNotificationBody(Params params) {
        setRequestParameter(params);
    }

    @Override
    public String getMemberAccessToken() {
        return MemberHelper.getMemberAccessToken(AppConfigHolder.getInstance().getContext());
    }

    public static class Params {
        private final String message;
        private final MemberIdentityBean member_identity;
        private String url;

        public Params(String message, MemberIdentityBean memberIdentity) {
            this.message = message;
            this.member_identity = memberIdentity;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
