/*
 * Wraps the category reply of one menu so callers get a list without null checks: getData unwraps
 * Results, and isEmpty tests that same list.
 */
package com.ixvovo.mmrmmenu.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/** The item categories of the asked menu, root first. */
public class BriefMenuItemCategoryResponse extends BaseResponse<BriefMenuItemCategoryResponse.Results> {

    public boolean isEmpty() {
        return getData().isEmpty();
    }

    @Override
    public List<BriefMenuItemCategoryBean> getData() {
        // A missing results object yields a new empty list rather than null, and isEmpty relies on
        // that.
        return null == results ? new ArrayList<>() : results.getCategories();
    }

    public class Results {
        private List<BriefMenuItemCategoryBean> categories;

        public List<BriefMenuItemCategoryBean> getCategories() {
            return null == categories ? new ArrayList<>() : categories;
        }
    }
}
