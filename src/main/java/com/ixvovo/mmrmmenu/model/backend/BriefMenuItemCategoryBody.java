package com.ixvovo.mmrmmenu.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/** Request for the item categories of one menu. Sent without a member token. */
public class BriefMenuItemCategoryBody extends BaseParameterBody<BriefMenuItemCategoryBody.Params> {

    public BriefMenuItemCategoryBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        private int menu_id;

        public Params(int menuId) {
            this.menu_id = menuId;
        }
    }
}
