package com.ixvovo.mmrmcms.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/**
 * The CMS page asked for, with its title and HTML content.
 */
public class CMSBookPageResponse extends BaseResponse<CMSBookPageResponse.Results> {

    @Override
    public PageBean getData() {
        return null == results || null == results.page ? new PageBean() : results.page;
    }

    public class Results {
        private PageBean page;
    }
}
