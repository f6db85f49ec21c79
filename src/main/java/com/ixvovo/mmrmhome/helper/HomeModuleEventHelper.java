package com.ixvovo.mmrmhome.helper;

import com.ixvovo.mmrmbase.model.backend.cms.CMSSearchListItemBean;

import timber.log.Timber;

/**
 * The home module's analytics events. Analytics is not rebuilt; each event is logged.
 */
public class HomeModuleEventHelper {
    private static final HomeModuleEventHelper INSTANCE = new HomeModuleEventHelper();

    public static HomeModuleEventHelper getInstance() {
        return INSTANCE;
    }

    public void homeClickHomeAd(CMSSearchListItemBean bean) {
        Timber.d("event: home_click_home_ad %s", bean.getTitle());
    }
}
