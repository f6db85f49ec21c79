package com.ixvovo.mmrmmember.model.backend.auth;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * The code sent to the mobile, with the temporary token of the registration it verifies.
 */
public class RegisterVerifyBody extends BaseParameterBody<RegisterVerifyBody.Params> {

    public RegisterVerifyBody(String tempToken, String verifyCode) {
        Params params = new Params();
        params.temp_token = tempToken;
        params.verify_code = verifyCode;
        setRequestParameter(params);
    }

    public static class Params {
        private String temp_token;
        private String verify_code;
    }
}
