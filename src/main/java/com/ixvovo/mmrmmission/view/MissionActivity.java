/*
 * Sets up the mission screen's tabs and swaps a routed fragment into one container whenever a tab
 * is selected. Each tab is paired with a route string resource in tabRoutes, kept in the same
 * order as the tabs, so a tab's position indexes its route. The first tab's route, and whether a
 * third tab exists, come from the app config, so there are two or three tabs.
 */
package com.ixvovo.mmrmmission.view;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.ixvovo.mmrmbase.BaseActivity;
import com.pelmelia.app.R;

import java.util.ArrayList;
import java.util.List;

import config.AppConfigHolder;
import style.ViewStyler;

/**
 * The mission list screen: tabs for the missions shown now (by category unless the config hides
 * categories), the member's missions and, unless the config hides them, the member's
 * achievements. The extra "mission_tab_preselect" picks the first tab shown.
 */
@Route(path = "/mission/MissionActivity")
public class MissionActivity extends BaseActivity {

    private TabLayout tabLayout;
    private FrameLayout fragmentContainer;
    /**
     * Route string resources by tab position; it is filled only through addTab, which keeps it
     * aligned with the tab layout.
     */
    private final List<Integer> tabRoutes = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_mission;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabLayout = findViewById(R.id.tab_layout);
        fragmentContainer = findViewById(R.id.mission_fragment_container);
        setNavTitleText(R.string.mission_title);
        // The all tab routes to the plain list when categories are hidden and to the category list
        // otherwise.
        addTab(R.string.mission_tab_all, AppConfigHolder.getInstance().getConfig().getMissionCategoryHidden()
                ? R.string.route_mission_list_fragment : R.string.route_mission_with_category_list_fragment);
        addTab(R.string.mission_tab_mine, R.string.route_my_mission_list_fragment);
        if (!AppConfigHolder.getInstance().getConfig().getMissionAchievementsHidden()) {
            addTab(R.string.mission_tab_achievement, R.string.route_my_achievement_fragment);
        }
        ViewStyler.styleTabs(tabLayout);
        // The listener is attached after every tab was added unselected, so the selectTab below is
        // the first selection; it fires onTabSelected, which loads the fragment.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        int preselect = getIntent().getIntExtra("mission_tab_preselect", 0);
        // A preselect outside 1 to the last tab index falls back to tab 0. For example, with
        // achievements hidden there are two tabs, so a preselect of 2 shows the first tab.
        if (preselect > 0 && preselect < tabRoutes.size()) {
            tabLayout.selectTab(tabLayout.getTabAt(preselect));
        } else {
            tabLayout.selectTab(tabLayout.getTabAt(0));
        }
    }

    private void addTab(int titleResId, int routeResId) {
        // Added unselected so that building the tabs fires no selection before the listener
        // exists.
        tabLayout.addTab(tabLayout.newTab().setText(titleResId), false);
        tabRoutes.add(routeResId);
    }

    private void showTab(int index) {
        // ARouter resolves the route string to a fragment; when it yields null, the container
        // keeps whatever fragment it showed before.
        Fragment fragment = (Fragment) ARouter.getInstance().build(getString(tabRoutes.get(index))).navigation(this);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(fragmentContainer.getId(), fragment).commit();
        }
    }
}
