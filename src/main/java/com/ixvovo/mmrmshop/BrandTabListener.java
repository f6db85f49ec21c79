/*
 * Reacts to tab selection on the promotion list screen by setting the activity's selected brand
 * and asking it to reload in mode 12. The "all brands" tab resets the brand to -1; for any other
 * tab, the tab text is compared with each brand title and the first brand that matches is
 * selected.
 */
package com.ixvovo.mmrmshop;

import config.AppConfigHolder;

import android.text.TextUtils;

import stream.StreamHelper;

import com.google.android.material.tabs.TabLayout;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;

import java.util.List;

class BrandTabListener implements TabLayout.OnTabSelectedListener {

    final List<BrandInformationBean> brands;
    final ShopPromotionalActivityListActivity activity;

    BrandTabListener(ShopPromotionalActivityListActivity activity, List<BrandInformationBean> brands) {
        this.activity = activity;
        this.brands = brands;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (!TextUtils.isEmpty(tab.getText())) {
            // Casts the tab text to String, so the tab text must have been set as a String rather
            // than another CharSequence type.
            String title = (String) tab.getText();
            if (TextUtils.equals(title, activity.getString(AppConfigHolder.getInstance().getStringId("shoppromotionlist_taballbrand")))) {
                activity.selectedBrandId = -1;
                activity.reloadWithMode(12);
            } else {
                // If no brand title equals the tab text, the selected brand is left unchanged and
                // no reload is started.
                StreamHelper.of(brands)
                        .filter(brand -> titleMatches(title, brand))
                        .findFirst()
                        .ifPresent(brand -> selectBrand(brand));
            }
        }
    }

    private static boolean titleMatches(String title, BrandInformationBean brand) {
        return TextUtils.equals(brand.getTitle(), title);
    }

    private void selectBrand(BrandInformationBean brand) {
        activity.selectedBrandId = brand.getBrand_id();
        activity.reloadWithMode(12);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
