package com.ixvovo.mmrmtermapi.model;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import java.util.List;

/**
 * Request for the terms of the given types (such as "register"), sent without a member token.
 */
public class BriefTermBody extends BaseParameterBody<BriefTermBody.Params> {

    public BriefTermBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        private List<String> type;

        public void setType(List<String> type) {
            this.type = type;
        }
    }
}
