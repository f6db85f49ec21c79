package com.ixvovo.mmrmcms.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request for one CMS page with its content. Sent without a member token.
 */
public class CMSBookPageBody extends BaseParameterBody<CMSBookPageBody.Params> {

    public CMSBookPageBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        private int page_id;

        public void setPage_id(int pageId) {
            this.page_id = pageId;
        }
    }
}
