/*
 * Relay request for third-party CRM data keyed by a mobile number. It targets one fixed API path
 * and supplies no member access token, returning null for it.
 */
package com.pelmelia.app.model.backend;

import com.ixvovo.mmrmbase.model.BaseRelayBody;

public class CheckThirdPartyCRMDataBody extends BaseRelayBody<CheckThirdPartyCRMDataBody.RequestBody> {

    public CheckThirdPartyCRMDataBody(RequestBody requestBody) {
        super(requestBody);
    }

    @Override
    public String getApiName() {
        return "/member/check_third_party_crm_data";
    }

    @Override
    public String getMemberAccessToken() {
        return null;
    }

    public static class RequestBody {

        private String mobile;

        public RequestBody(String mobile) {
            this.mobile = mobile;
        }
    }
}
