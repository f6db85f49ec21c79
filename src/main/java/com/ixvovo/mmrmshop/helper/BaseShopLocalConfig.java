/*
 * Defines the shop's local settings as pairs of methods. Each abstract set* method is answered by
 * the app's subclass, and the matching get* method simply calls it. Callers read through the get*
 * methods, so every read asks the subclass again and nothing is cached here. A change to a
 * subclass's answer therefore shows on the next read.
 */
package com.ixvovo.mmrmshop.helper;

import java.util.List;

/**
 * The shop module's local settings. The app extends it (named by the string resource
 * shop_local_config_class_name) and answers each set* method; ShopLocalConfigHelper reads them
 * through the get* methods.
 */
public abstract class BaseShopLocalConfig {

    public abstract String setShopStoreListDefaultViewModeType();

    public abstract String setShopMenuListDefaultViewModeType();

    public abstract String setShopPromotionalMerchandiseListDefaultViewMode();

    /**
     * Returned unchanged by getOrderRatingFeatures, so a null or shared list from the subclass
     * reaches callers as it is.
     */
    public abstract List<String> setOrderRatingFeatures();

    public abstract int setShopSettingTimeInterval();

    public abstract boolean setShopSettingDeliveryStoreHidden();

    /**
     * Declared as Integer rather than int, so a subclass may return null; getShopOrderExpiredTime
     * passes that null on unchanged, and callers unboxing it would need to check.
     */
    public abstract Integer setShopOrderExpiredTime();

    /**
     * Also an Integer, so null from the subclass passes through getShopOrderOutOfStockCancelTime
     * in the same way.
     */
    public abstract Integer setShopOrderOutOfStockCancelTime();

    public abstract boolean setShopOrderCustomerCancelEnabled();

    public String getShopStoreListDefaultViewModeType() {
        return setShopStoreListDefaultViewModeType();
    }

    public String getShopMenuListDefaultViewModeType() {
        return setShopMenuListDefaultViewModeType();
    }

    public String getShopPromotionalMerchandiseListDefaultViewMode() {
        return setShopPromotionalMerchandiseListDefaultViewMode();
    }

    public List<String> getOrderRatingFeatures() {
        return setOrderRatingFeatures();
    }

    public int getShopSettingTimeInterval() {
        return setShopSettingTimeInterval();
    }

    public boolean getShopSettingDeliveryStoreHidden() {
        return setShopSettingDeliveryStoreHidden();
    }

    public Integer getShopOrderExpiredTime() {
        return setShopOrderExpiredTime();
    }

    public Integer getShopOrderOutOfStockCancelTime() {
        return setShopOrderOutOfStockCancelTime();
    }

    public boolean getShopOrderCustomerCancelEnabled() {
        return setShopOrderCustomerCancelEnabled();
    }
}
