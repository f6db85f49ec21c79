/*
 * Routes a tapped home button to its handler by its button id, tested in a fixed order. Built-in
 * ids go to the screen's listener, ids registered as custom go to the app's interceptor, and
 * anything else follows the button's link block through LinkBlockHelper. Main buttons and drawer
 * items each check against their own enum, while navigation bar buttons use the two constants
 * declared here.
 */
package com.ixvovo.mmrmhome.buttonid;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.helper.LinkBlockHelper;
import com.ixvovo.mmrmbase.model.local.ButtonBean;

import util.LoadingListener;

/**
 * Dispatches the home's button clicks by button id: built-in ids call the screen's listener, an id
 * the app registered as custom goes to the app's ButtonIdInterceptor, any other button follows
 * its link block.
 */
public class HomeButtonIdManager {
    /** Navigation bar ids: 1 opens the drawer, 2 the member card. */
    public static final int NAVIGATION_BAR_DRAWER = 1;
    public static final int NAVIGATION_BAR_MEMBER_CARD = 2;

    public static void bottomButtonsItemClick(Context context, ButtonBean bean, MainButtonItemClickListener listener, LoadingListener loadingListener) {
        int id = bean.getButton_id();
        // Built-in ids are tested before the custom set, so registering 1 or 3 as custom changes
        // nothing here. Id 0 (LINK) has no branch of its own; unless it is registered as custom,
        // it reaches followLink, as does any unknown id.
        if (id == HomeBottomButtonIdEnum.MEMBER_CARD.getId()) {
            listener.onMemberCardClick();
        } else if (id == HomeBottomButtonIdEnum.POINT_DETAIL.getId()) {
            listener.onPointDetailClick();
        } else if (HomeBottomButtonIdEnum.isCustomButtonId(id)) {
            // Route code 1 tells the interceptor that the id came from a main button.
            intercept(context, bean, 1, "home_interceptor_main_button_button_id");
        } else {
            followLink(context, bean, loadingListener);
        }
    }

    public static void homeDrawerItemClick(Context context, ButtonBean bean, DrawerItemClickListener listener, LoadingListener loadingListener) {
        int id = bean.getButton_id();
        if (id == DrawerButtonIdEnum.MEMBER_CARD.getId()) {
            listener.onMemberCardClick();
        } else if (id == DrawerButtonIdEnum.POINT_DETAIL.getId()) {
            listener.onPointDetailClick();
        } else if (id == DrawerButtonIdEnum.FAQ.getId()) {
            listener.onFAQClick();
        } else if (id == DrawerButtonIdEnum.CONFIG_FEATURE.getId()) {
            // The listener receives the id itself, which is always 5 on this branch.
            listener.onConfigFeatureClick(id);
        } else if (DrawerButtonIdEnum.isCustomButtonId(id)) {
            // Route code 2 tells the interceptor that the id came from a drawer item.
            intercept(context, bean, 2, "home_interceptor_main_drawer_button_id");
        } else {
            followLink(context, bean, loadingListener);
        }
    }

    public static void navigationBarItemClick(Context context, ButtonBean bean, NavBarItemClickListener listener) {
        // Navigation bar ids are never checked against a custom set, so every id other than 1 and
        // 2 follows its link block.
        if (bean.getButton_id() == NAVIGATION_BAR_DRAWER) {
            listener.onDrawerClick();
        } else if (bean.getButton_id() == NAVIGATION_BAR_MEMBER_CARD) {
            listener.onMemberCardClick();
        } else {
            // The load callbacks are empty, so a navigation bar link gives no loading feedback.
            LinkBlockHelper.linkBlock(context, bean.getLink_block(), new LinkBlockHelper.LinkBlockLoadListener() {
                public void onStartLoad() {
                }

                public void onFinishLoad() {
                }
            });
        }
    }

    /**
     * Forwards the link block's load start and finish to the screen's LoadingListener, which must
     * be non-null whenever a link is followed.
     */
    private static void followLink(Context context, ButtonBean bean, LoadingListener loadingListener) {
        LinkBlockHelper.linkBlock(context, bean.getLink_block(), new LinkBlockHelper.LinkBlockLoadListener() {
            public void onStartLoad() {
                loadingListener.onStart();
            }

            public void onFinishLoad() {
                loadingListener.onFinish();
            }
        });
    }

    /**
     * Custom buttons travel to the interceptor as extras of a navigation to the home route; the
     * interceptor acts on them and stops the navigation.
     */
    private static void intercept(Context context, ButtonBean bean, int routeCode, String buttonIdKey) {
        Bundle extras = new Bundle();
        extras.putBoolean("is_intercept", true);
        extras.putInt("intercept_route_code", routeCode);
        // The key for the button id differs between main buttons and drawer items, matching the
        // route code set above.
        extras.putInt(buttonIdKey, bean.getButton_id());
        // The navigation starts from the given context, and the extras built above travel with it.
        ARouter.getInstance().build("/app/CustomMainActivity").with(extras).navigation(context);
    }

    public interface MainButtonItemClickListener {
        void onMemberCardClick();

        void onPointDetailClick();
    }

    public interface DrawerItemClickListener {
        void onMemberCardClick();

        void onPointDetailClick();

        void onFAQClick();

        void onConfigFeatureClick(int configId);
    }

    public interface NavBarItemClickListener {
        void onDrawerClick();

        void onMemberCardClick();
    }
}
