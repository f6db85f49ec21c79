package com.ixvovo.mmrmbase.model.backend.cms;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request for the CMS items of one type ("home_ad", "modal_ad", "faq", ...). Sent without a
 * member token.
 */
public class CMSSearchListItemBody extends BaseParameterBody<CMSSearchListItemBody.Params> {

    public CMSSearchListItemBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        private String type;

        public void setType(String type) {
            this.type = type;
        }
    }
}
