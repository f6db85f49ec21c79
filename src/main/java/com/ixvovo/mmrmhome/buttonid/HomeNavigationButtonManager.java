/*
 * Builds the home's navigation bar from its NavigationBar setting, all in the constructor. Each
 * left and right button becomes an image button on the hosting BaseActivity, and the centre uses a
 * title image in preference to title text. Every added button sends its click to
 * HomeButtonIdManager.navigationBarItemClick with the same listener. isHomeDrawerNeed later scans
 * the same left and right lists for the drawer id.
 */
package com.ixvovo.mmrmhome.buttonid;

import android.content.Context;
import android.text.TextUtils;

import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.model.local.ButtonBean;
import com.ixvovo.mmrmbase.model.local.NavigationBar;

/**
 * Puts the home's configured navigation bar on the screen: the left and right buttons, and the
 * centre image or title. A button's click goes through HomeButtonIdManager.navigationBarItemClick.
 */
public class HomeNavigationButtonManager {
    private final NavigationBar navigationBar;

    public HomeNavigationButtonManager(Context context, NavigationBar navigationBar, HomeButtonIdManager.NavBarItemClickListener listener) {
        this.navigationBar = navigationBar;
        // The context must be a BaseActivity, or this cast throws ClassCastException.
        BaseActivity activity = (BaseActivity) context;
        for (ButtonBean bean : navigationBar.getLeft()) {
            activity.addNavLeftButtonImage(bean.getImage().getNormalResId(context),
                    view -> HomeButtonIdManager.navigationBarItemClick(context, bean, listener));
        }
        ButtonBean center = navigationBar.getCenter();
        // A resource id of 0 means no image, and the centre falls back to the title. When the
        // title is empty as well, the centre is left as it was.
        if (center.getImage().getNormalResId(context) != 0) {
            activity.setNavTitleImage(center.getImage().getNormalResId(context));
        } else if (!TextUtils.isEmpty(center.getTitle(context))) {
            activity.setNavTitleText(center.getTitle(context));
        }
        for (ButtonBean bean : navigationBar.getRight()) {
            activity.addNavRightButton(bean.getImage().getNormalResId(context),
                    view -> HomeButtonIdManager.navigationBarItemClick(context, bean, listener));
        }
    }

    /** True when a button of the bar opens the drawer. */
    public boolean isHomeDrawerNeed() {
        // The left buttons are scanned before the right, and the method returns at the first
        // button with id 1.
        for (ButtonBean bean : navigationBar.getLeft()) {
            if (bean.getButton_id() == HomeButtonIdManager.NAVIGATION_BAR_DRAWER) {
                return true;
            }
        }
        for (ButtonBean bean : navigationBar.getRight()) {
            if (bean.getButton_id() == HomeButtonIdManager.NAVIGATION_BAR_DRAWER) {
                return true;
            }
        }
        return false;
    }
}
