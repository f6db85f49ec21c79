package com.ixvovo.mmrmcms.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request for one CMS book with its chapters and pages. Sent without a member token.
 */
public class CMSBookBody extends BaseParameterBody<CMSBookBody.Params> {

    public CMSBookBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        private int book_id;

        public void setBook_id(int bookId) {
            this.book_id = bookId;
        }
    }
}
