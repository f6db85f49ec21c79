/*
 * Reads a CMS search answer without nulls: getData gives a fresh empty list when results or
 * cms_items is missing, so isEmpty and callers never meet null.
 */
package com.ixvovo.mmrmbase.model.backend.cms;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The CMS items found for the requested type, in the server's order.
 */
public class CMSSearchListItemResponse extends BaseResponse<CMSSearchListItemResponse.Results> {

    /**
     * True both when the server sent no items and when it sent no results block at all.
     */
    public boolean isEmpty() {
        return getData().isEmpty();
    }

    @Override
    public List<CMSSearchListItemBean> getData() {
        return null == results ? new ArrayList<>() : results.getCms_items();
    }

    public class Results {
        private List<CMSSearchListItemBean> cms_items;

        public List<CMSSearchListItemBean> getCms_items() {
            return null == cms_items ? new ArrayList<>() : cms_items;
        }
    }
}
