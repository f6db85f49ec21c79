/*
 * Brand home screen reachable at route /app/CustomBrandHomeActivity, extending the shared brand
 * screen. Its five provider fields are filled by the ARouter injector class and handed back to the
 * base class through the overridden getters. It also trims the base button list: the
 * online-shopping button is dropped when the brand's external meta has no ec_url, and the Facebook
 * fan-page button is dropped when it has no fb_url.
 */
package com.pelmelia.app.brand;

import java.util.stream.Collectors;
import stream.StreamHelper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelmelia.app.helper.ExternalMetaHelper;
import com.pelmelia.app.interceptor.ButtonIdInterceptor;
import com.ixvovo.mmrmbase.model.local.ButtonBean;
import com.ixvovo.mmrmbase.provider.BaseCMSSearchProvider;
import com.ixvovo.mmrmbase.provider.BaseCouponActivityInfoProvider;
import com.ixvovo.mmrmbase.provider.BasePointActivityInfoProvider;
import com.ixvovo.mmrmbase.provider.BasePointInfoProvider;
import com.ixvovo.mmrmbase.provider.BaseStoreProvider;
import com.ixvovo.mmrmbrand.BrandHomeActivity;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/CustomBrandHomeActivity")
public class CustomBrandHomeActivity extends BrandHomeActivity {

    /**
     * Package-private rather than private so the injector in this package can assign it; it stays
     * null until injection runs.
     */
    BaseCMSSearchProvider cmsSearchProvider;

    BaseCouponActivityInfoProvider couponActivityInfoProvider;

    BasePointActivityInfoProvider pointActivityInfoProvider;

    BaseStoreProvider storeProvider;

    BasePointInfoProvider pointInfoProvider;

    @Override
    protected BaseCouponActivityInfoProvider getCouponActivityInfoProvider() {
        return couponActivityInfoProvider;
    }

    @Override
    protected BasePointActivityInfoProvider getPointActivityInfoProvider() {
        return pointActivityInfoProvider;
    }

    @Override
    protected BaseStoreProvider getStoreProvider() {
        return storeProvider;
    }

    @Override
    protected BasePointInfoProvider getPointInfoProvider() {
        return pointInfoProvider;
    }

    @Override
    protected List filterButtonsByExternalMeta(BrandInformationBean bean) {

        // Collects the ids to remove; when both keys are present it stays empty and every base
        // button is kept.
        List<Integer> notInList = new ArrayList<>();

        if (!ExternalMetaHelper.containsKey(bean.getExternal_meta(), "ec_url")) {
            notInList.add(ButtonIdInterceptor.BRAND_HOME_MAIN_BUTTON_ONLINE_SHOPPING);
        }

        if (!ExternalMetaHelper.containsKey(bean.getExternal_meta(), "fb_url")) {
            notInList.add(ButtonIdInterceptor.BRAND_HOME_MAIN_BUTTON_FACEBOOK_FAN_PAGE);
        }

        // The base list's order is kept. Example: meta with ec_url but no fb_url gives notInList =
        // [fan-page id], so only buttons with that id are dropped.
        return (List) StreamHelper.of(super.filterButtonsByExternalMeta(bean))
                .filterNot(button -> containsButtonId(notInList, (ButtonBean) button))
                .collect(Collectors.toList());
    }

    private static boolean containsButtonId(List<Integer> buttonIdList, ButtonBean buttonBean) {
        return StreamHelper.of(buttonIdList).anyMatch(buttonId -> isSameButtonId(buttonBean, buttonId));
    }

    private static boolean isSameButtonId(ButtonBean button, Integer buttonId) {
        return buttonId == button.getButton_id();
    }
}
