package com.ixvovo.mmrmcms.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/**
 * The CMS book asked for, with its chapters and pages.
 */
public class CMSBookResponse extends BaseResponse<CMSBookResponse.Results> {

    @Override
    public BookBean getData() {
        return null == results || null == results.book ? new BookBean() : results.book;
    }

    public class Results {
        private BookBean book;
    }
}
