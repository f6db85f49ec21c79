/*
 * Local pairing of a brand id with its menus, filled through setters rather than from a server
 * reply.
 */
package com.ixvovo.mmrmmenu.model.local;

import com.ixvovo.mmrmmenu.model.backend.BriefMenuListBean;

import java.util.ArrayList;
import java.util.List;

/** A brand of the menu screens with the menus it offers. */
public class MenuBrandData {

    private int brandId;
    /**
     * Starts as an empty list. The setter keeps the caller's list itself, so later edits to that
     * list show here.
     */
    private List<BriefMenuListBean> menuBeanList = new ArrayList<>();

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public List<BriefMenuListBean> getMenuBeanList() {
        return menuBeanList;
    }

    public void setMenuBeanList(List<BriefMenuListBean> menuBeanList) {
        this.menuBeanList = menuBeanList;
    }
}
