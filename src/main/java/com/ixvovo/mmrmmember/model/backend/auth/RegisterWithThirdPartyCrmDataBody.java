package com.ixvovo.mmrmmember.model.backend.auth;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;
import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;

/**
 * Registration (or activation of a member the CRM already knows) with the CRM record the member
 * confirmed. Sent without a member token.
 */
public class RegisterWithThirdPartyCrmDataBody extends BaseParameterBody<RegisterWithThirdPartyCrmDataBody.Params> {

    public RegisterWithThirdPartyCrmDataBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        private MemberProfileDataBean register;
        private Object third_party_crm_data;
        private BindThirdPartyBean bind_third_party;

        public void setRegister(MemberProfileDataBean register) {
            this.register = register;
        }

        /** The app's CRM record, sent as it is. */
        public void setThirdPartyCrmData(Object thirdPartyCrmData) {
            this.third_party_crm_data = thirdPartyCrmData;
        }

        public void setBind_third_party(BindThirdPartyBean bind_third_party) {
            this.bind_third_party = bind_third_party;
        }
    }
}
