package com.ixvovo.mmrmmember.model.backend.auth;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/**
 * Answer of a registration: the temporary token that the verification of the code sent to the
 * mobile carries.
 */
public class RegisterWithThirdPartyCrmDataResponse extends BaseResponse<RegisterWithThirdPartyCrmDataResponse.Results> {

    public static class Results {
        private String temp_token;
    }

    @Override
    public String getData() {
        return results == null ? null : results.temp_token;
    }
}
