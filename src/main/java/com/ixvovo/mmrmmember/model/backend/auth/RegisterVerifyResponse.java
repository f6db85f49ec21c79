package com.ixvovo.mmrmmember.model.backend.auth;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/**
 * Answer of a verified code: the member's new access token and member number.
 */
public class RegisterVerifyResponse extends BaseResponse<RegisterVerifyResponse.Results> {

    public static class Results {
        private String member_access_token;
        private String member_no;

        public String getMember_access_token() {
            return member_access_token;
        }

        public String getMember_no() {
            return member_no;
        }
    }
}
