package com.ixvovo.mmrmmember.model.backend.auth;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;
import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;

/**
 * A registration (or its check) with the form's profile and, when the member came from a
 * third-party sign-in, its source. Sent without a member token.
 */
public class RegisterBody extends BaseParameterBody<RegisterBody.Params> {

    public RegisterBody(MemberProfileDataBean profile, String thirdPartySource) {
        Params params = new Params();
        params.register = profile;
        params.third_party_source = thirdPartySource;
        setRequestParameter(params);
    }

    public static class Params {
        private MemberProfileDataBean register;
        private String third_party_source;
    }
}
