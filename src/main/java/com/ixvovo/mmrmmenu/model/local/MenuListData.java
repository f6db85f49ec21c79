package com.ixvovo.mmrmmenu.model.local;

import com.ixvovo.mmrmmenu.model.backend.MenuItemInformationBean;

/** A row of the menu list: a category's header title, or one menu item of that category. */
public class MenuListData {

    private final String headerTitle;
    private final MenuItemInformationBean menuItem;

    public MenuListData(String headerTitle) {
        this.headerTitle = headerTitle;
        this.menuItem = null;
    }

    public MenuListData(MenuItemInformationBean menuItem) {
        this.headerTitle = null;
        this.menuItem = menuItem;
    }

    public boolean isHeader() {
        return menuItem == null;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public MenuItemInformationBean getMenuItem() {
        return menuItem;
    }

    public int getMenuItemId() {
        return menuItem == null ? 0 : menuItem.getMenu_item_id();
    }
}
