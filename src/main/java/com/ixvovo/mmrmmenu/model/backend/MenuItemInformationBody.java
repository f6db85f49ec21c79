package com.ixvovo.mmrmmenu.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import java.util.List;

/**
 * Request for the information of the given menu items; with_detail also asks for each item's
 * description. Sent without a member token.
 */
public class MenuItemInformationBody extends BaseParameterBody<MenuItemInformationBody.Params> {

    public MenuItemInformationBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        private List<Integer> menu_item_ids;
        private boolean with_detail;

        public Params(List<Integer> menuItemIds, boolean withDetail) {
            this.menu_item_ids = menuItemIds;
            this.with_detail = withDetail;
        }
    }
}
