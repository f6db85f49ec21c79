/*
 * Unwraps the menu list reply into a list that is never null, and isEmpty checks the same list
 * that getData returns.
 */
package com.ixvovo.mmrmmenu.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/** The menus of the asked brands, in the server's order. */
public class BriefMenuListResponse extends BaseResponse<BriefMenuListResponse.Results> {

    public boolean isEmpty() {
        return getData().isEmpty();
    }

    @Override
    public List<BriefMenuListBean> getData() {
        // A reply with no results and a reply with no menus both give a new empty list, so either
        // one counts as empty.
        return null == results ? new ArrayList<>() : results.getMenus();
    }

    public class Results {
        private List<BriefMenuListBean> menus;

        public List<BriefMenuListBean> getMenus() {
            return null == menus ? new ArrayList<>() : menus;
        }
    }
}
