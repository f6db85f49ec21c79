/*
 * Exposes shop settings to the rest of the app by layering three sources: values stored in the
 * local configuration bean win, then a config class named in a string resource and created by
 * reflection, then hard-coded defaults. The singleton builds both sources once in its constructor,
 * and every getter reads those fields without reloading them. Each getter runs the same bean, then
 * class, then default chain. The private parsers turn the bean's raw strings into lists, booleans
 * and ints.
 */
package com.ixvovo.mmrmshop.helper;

import config.AppConfigHolder;

import android.text.TextUtils;

import util.BrightnessHelper;

import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.model.local.LocalConfigBean;
import com.ixvovo.mmrmshop.ShopStringIds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShopLocalConfigHelper {
    /**
     * Volatile so that the double-checked lock in getInstance never hands out a half-built
     * instance to another thread.
     */
    private static volatile ShopLocalConfigHelper sInstance;

    /**
     * Never null after construction, because a failed read is replaced by an empty bean.
     */
    private LocalConfigBean mLocalConfigBean;

    /**
     * Stays null when the resource string is empty or any reflection step throws, so every getter
     * must null-check it before use.
     */
    private BaseShopLocalConfig mShopLocalConfig;

    private ShopLocalConfigHelper() {
        String shopLocalConfigClassName = BaseMyApplication.getContext().getString(ShopStringIds.shopLocalConfigClassName);
        String configKey = AppConfigHolder.getInstance().getLocalConfigKey();

        if (!TextUtils.isEmpty(shopLocalConfigClassName)) {
            try {
                String className = BaseMyApplication.getContext().getString(ShopStringIds.shopLocalConfigClassName);
                Class shopLocalConfig = Class.forName(className);

                // Any exception (missing class, no public no-arg constructor, failed cast) is
                // swallowed, and the getters then skip straight to their defaults.
                mShopLocalConfig = (BaseShopLocalConfig) shopLocalConfig.newInstance();
            } catch (Exception e) {
            }
        }

        // Read only here, so changes saved under configKey later are not seen until a new instance
        // exists.
        mLocalConfigBean = BrightnessHelper.readObject(BaseMyApplication.getContext(), configKey, LocalConfigBean.class);
        if (mLocalConfigBean == null) {
            mLocalConfigBean = new LocalConfigBean();
        }
    }

    /**
     * Splits on commas without trimming, so "a, b" gives "a" and " b"; trailing empty pieces are
     * dropped by split, and a new mutable list is returned.
     */
    private List<String> getArray(String value) {
        return new ArrayList<>(Arrays.asList(value.split(",")));
    }

    /**
     * Only "true" in any letter case yields true; any other text yields false.
     */
    private boolean getBoolean(String value) {
        try {
            return Boolean.parseBoolean(value);
        } catch (Exception e) {
            return false;
        }
    }

    public static ShopLocalConfigHelper getInstance() {
        if (sInstance == null) {
            synchronized (ShopLocalConfigHelper.class) {
                if (sInstance == null) {
                    sInstance = new ShopLocalConfigHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Any text that Integer.valueOf rejects, such as "abc" or "10 " with a space, becomes 0 rather
     * than a thrown exception.
     */
    private Integer getInt(String value) {
        try {
            return Integer.valueOf(value);
        } catch (Exception e) {
            return 0;
        }
    }

    public List<String> getOrderRatingFeatures() {
        if (mLocalConfigBean != null && !TextUtils.isEmpty(mLocalConfigBean.getShop_order_rating_features())) {
            return getArray(mLocalConfigBean.getShop_order_rating_features());
        } else if (mShopLocalConfig != null && mShopLocalConfig.getOrderRatingFeatures() != null) {
            return mShopLocalConfig.getOrderRatingFeatures();
        } else {
            return new ArrayList<>();
        }
    }

    public String getShopMenuListDefaultViewModeType() {
        if (mLocalConfigBean != null && !TextUtils.isEmpty(mLocalConfigBean.getShop_menu_list_default_view_mode())) {
            // A stored value other than exactly "card" or "list" falls through to the class
            // config, for example "grid" ends up as "card" when no class config is set.
            switch (mLocalConfigBean.getShop_menu_list_default_view_mode()) {
                case "card":
                    return "card";
                case "list":
                    return "list";
            }

        }
        if (mShopLocalConfig != null && mShopLocalConfig.getShopMenuListDefaultViewModeType() != null) {
            return mShopLocalConfig.getShopMenuListDefaultViewModeType();
        }

        return "card";
    }

    public boolean getShopOrderCustomerCancelEnabled() {
        if (mLocalConfigBean != null && !TextUtils.isEmpty(mLocalConfigBean.getShop_order_customer_cancel_enabled())) {
            // A non-empty stored value decides the result even when it is not "true", so the class
            // config is not consulted.
            return getBoolean(mLocalConfigBean.getShop_order_customer_cancel_enabled());
        } else if (mShopLocalConfig != null) {
            return mShopLocalConfig.getShopOrderCustomerCancelEnabled();
        }
        return false;
    }

    public int getShopOrderExpiredTime() {
        if (mLocalConfigBean != null && !TextUtils.isEmpty(mLocalConfigBean.getShop_order_expired_time())) {
            // A stored "abc" returns 0 here, not the class value or 10.
            return getInt(mLocalConfigBean.getShop_order_expired_time());
        } else if (mShopLocalConfig != null && mShopLocalConfig.getShopOrderExpiredTime() != null) {
            return mShopLocalConfig.getShopOrderExpiredTime();
        } else {
            return 10;
        }
    }

    public int getShopOrderOutOfStockCancelTime() {
        if (mLocalConfigBean != null && !TextUtils.isEmpty(mLocalConfigBean.getShop_order_outofstock_cancel_time())) {
            return getInt(mLocalConfigBean.getShop_order_outofstock_cancel_time());
        } else if (mShopLocalConfig != null && mShopLocalConfig.getShopOrderOutOfStockCancelTime() != null) {
            return mShopLocalConfig.getShopOrderOutOfStockCancelTime();
        } else {
            return 10;
        }
    }

    public String getShopPromotionalMerchandiseListDefaultViewMode() {
        if (mLocalConfigBean != null && !TextUtils.isEmpty(mLocalConfigBean.getShop_promotional_merchandise_list_default_view_mode())) {
            // Same rule as the menu list: unknown stored values fall through instead of being
            // returned.
            switch (mLocalConfigBean.getShop_promotional_merchandise_list_default_view_mode()) {
                case "card":
                    return "card";
                case "list":
                    return "list";
            }

        }
        if (mShopLocalConfig != null && mShopLocalConfig.getShopPromotionalMerchandiseListDefaultViewMode() != null) {
            return mShopLocalConfig.getShopPromotionalMerchandiseListDefaultViewMode();
        }

        return "card";
    }

    public boolean getShopSettingDeliveryStoreHidden() {
        if (mLocalConfigBean != null && !TextUtils.isEmpty(mLocalConfigBean.getShop_setting_delivery_store_hidden())) {
            return getBoolean(mLocalConfigBean.getShop_setting_delivery_store_hidden());
        } else if (mShopLocalConfig != null) {
            return mShopLocalConfig.getShopSettingDeliveryStoreHidden();
        }
        return false;
    }

    public int getShopSettingTimeInterval() {
        if (mLocalConfigBean != null && !TextUtils.isEmpty(mLocalConfigBean.getShop_setting_time_interval())) {
            return getInt(mLocalConfigBean.getShop_setting_time_interval());
        } else if (mShopLocalConfig != null) {
            // Once a class config exists, its value is returned as is; 15 applies only when no
            // class config was created.
            return mShopLocalConfig.getShopSettingTimeInterval();
        } else {
            return 15;
        }
    }

    public String getShopStoreListDefaultViewModeType() {
        if (mLocalConfigBean != null && !TextUtils.isEmpty(mLocalConfigBean.getShop_store_list_default_view_mode())) {
            // Accepts "map" and "list"; anything else falls through to the class config and then
            // to "list".
            switch (mLocalConfigBean.getShop_store_list_default_view_mode()) {
                case "map":
                    return "map";
                case "list":
                    return "list";
            }

        }
        if (mShopLocalConfig != null && mShopLocalConfig.getShopStoreListDefaultViewModeType() != null) {
            return mShopLocalConfig.getShopStoreListDefaultViewModeType();
        }

        return "list";
    }
}
