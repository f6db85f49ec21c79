package com.ixvovo.mmrmtermapi.model;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import java.util.List;

/**
 * Request for the terms of the given types that the signed-in member has read.
 */
public class MyReadTermBody extends BaseParameterBody<MyReadTermBody.Params> {

    public MyReadTermBody(Params params, String memberAccessToken) {
        setRequestParameter(params);
        setMemberAccessToken(memberAccessToken);
    }

    public static class Params {
        private final List<String> type;

        public Params(List<String> type) {
            this.type = type;
        }
    }
}
