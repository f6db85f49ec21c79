/*
 * Unwraps the menu item reply into a list that is never null, whether results or menu_items is
 * missing.
 */
package com.ixvovo.mmrmmenu.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/** The asked menu items that the server knows, in the asked order. */
public class MenuItemInformationResponse extends BaseResponse<MenuItemInformationResponse.Results> {

    @Override
    public List<MenuItemInformationBean> getData() {
        return null == results ? new ArrayList<>() : results.getMenu_items();
    }

    public class Results {
        private List<MenuItemInformationBean> menu_items;

        /**
         * When menu_items is absent each call returns a new list, so adding to it changes nothing
         * stored here.
         */
        public List<MenuItemInformationBean> getMenu_items() {
            return null == menu_items ? new ArrayList<>() : menu_items;
        }
    }
}
