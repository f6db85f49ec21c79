/*
 * Supplies fixed shop settings: list view for the store, menu and promotional merchandise lists,
 * rating and comment as order rating features, an interval of 15, the delivery store shown, and
 * customer cancel enabled. Order expiry and out-of-stock cancel time get null instead of a number.
 */
package com.pelmelia.app.helper;

import com.ixvovo.mmrmshop.helper.BaseShopLocalConfig;

import java.util.ArrayList;
import java.util.List;

public class CustomShopLocalConfigHandler extends BaseShopLocalConfig {

    @Override
    public String setShopStoreListDefaultViewModeType() {
        return "list";
    }

    @Override
    public String setShopMenuListDefaultViewModeType() {
        return "list";
    }

    @Override
    public String setShopPromotionalMerchandiseListDefaultViewMode() {
        return "list";
    }

    @Override
    public List<String> setOrderRatingFeatures() {
        // A new list is built on each call, so each caller gets its own list, ordered rating then
        // comment.
        List<String> cart_order = new ArrayList<>();
        cart_order.add("rating");
        cart_order.add("comment");
        return cart_order;
    }

    @Override
    public int setShopSettingTimeInterval() {
        return 15;
    }

    @Override
    public boolean setShopSettingDeliveryStoreHidden() {
        return false;
    }

    @Override
    public Integer setShopOrderExpiredTime() {
        return null;
    }

    @Override
    public Integer setShopOrderOutOfStockCancelTime() {
        return null;
    }

    @Override
    public boolean setShopOrderCustomerCancelEnabled() {
        return true;
    }
}
