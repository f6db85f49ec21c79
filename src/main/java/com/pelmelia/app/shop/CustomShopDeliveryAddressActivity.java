/*
 * Replaces the base delivery-address screen's no-store prompt with a dialog whose options depend
 * on remote configuration. It shows a progress indicator and asks the config cache for the shop
 * URL and the customer-service phone. On success it builds a form dialog that offers a shop link
 * and a call option only when their values are non-empty, plus a close option that is always
 * present. The dialog is kept in a field so that each option's handler can dismiss it before
 * acting.
 */
package com.pelmelia.app.shop;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.core.content.ContextCompat;

import util.BrightnessHelper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pelmelia.app.shopping.ShoppingActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmconfigapi.helper.ConfigCacheResult;
import com.ixvovo.mmrmconfigapi.helper.ConfigCacheHelper;
import com.ixvovo.mmrmconfigapi.model.local.ConfigCacheCallback;
import com.ixvovo.mmrmshop.ShopDeliveryAddressActivity;

import java.util.ArrayList;
import java.util.List;

import form.BaseFormItem;
import formkit.TextItem;
import formitem.FormSpaceBuilder;

import res.ColorRes;
import res.DimenRes;
import res.StringRes;

@Route(path = "/app/CustomShopDeliveryAddressActivity")
public class CustomShopDeliveryAddressActivity extends ShopDeliveryAddressActivity {

    /**
     * Holds the latest dialog built by showNoStoreDialog; it stays null until the first successful
     * load, which is why each handler checks it for null.
     */
    private Dialog dialog;

    @Override
    protected void showNoStoreDialog() {
        showProgressDialog();

        List<String> configNames = new ArrayList<>();
        configNames.add("ec_url");
        configNames.add("customer_service_phone");
        ConfigCacheHelper.getInstance().loadConfigs(mContext, configNames, new ConfigCacheCallback() {
            @Override
            public void onDataLoad(ConfigCacheResult configCacheData) {
                // Each option is preceded by a one-dp divider row; with no shop URL but a phone
                // set, the list is divider, call, divider, close, four items in all.
                List<BaseFormItem> items = new ArrayList<>();

                if(!TextUtils.isEmpty(configCacheData.getValue("ec_url"))) {
                    TextItem shopItem = createItem(getString(StringRes.cart_empty_shop));
                    shopItem.getTextView().setOnClickListener((view) -> handleEcUrlClick(configCacheData, view));
                    items.add(createSpaceItem());
                    items.add(shopItem);
                }

                if(!TextUtils.isEmpty(configCacheData.getCustomerServicePhone())) {
                    TextItem callItem = createItem(getString(StringRes.cart_empty_call));
                    callItem.getTextView().setOnClickListener((view) -> handleServicePhoneClick(configCacheData, view));
                    items.add(createSpaceItem());
                    items.add(callItem);
                }

                TextItem closeItem = createItem(getString(StringRes.cart_empty_close));
                closeItem.getTextView().setOnClickListener(CustomShopDeliveryAddressActivity.this::handleCloseClick);
                items.add(createSpaceItem());
                items.add(closeItem);

                dialog = Utility.showFormDialog(mContext, getString(StringRes.cart_empty_title), getString(StringRes.cart_empty_content), items);

                // The progress indicator is dismissed on both paths: here after the dialog is
                // built, and on failure after the failure dialog appears.
                dismissProgressDialog();
            }

            @Override
            public void onLoadFail(boolean hasNetwork, String statusCode, String message) {
                Utility.showRequestFailureDialog(mContext, hasNetwork, message);
                dismissProgressDialog();
            }
        });
    }

    private void handleEcUrlClick(ConfigCacheResult configCacheData, View view) {
        if(dialog != null) {
            dialog.dismiss();
        }

        // FLAG_ACTIVITY_CLEAR_TOP with SINGLE_TOP reuses an existing shopping screen in the task
        // and removes the screens above it; after that the URL is saved, the shop route is opened,
        // and this screen is finished.
        ARouter.getInstance().build(getString(StringRes.pool_path_shopping)).withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation(mContext);
        ShoppingActivity.saveUrl(mContext, configCacheData.getValue("ec_url"));

        ARouter.getInstance().build(mContext.getString(StringRes.pool_path_shop)).navigation(mContext);

        finish();
    }

    private void handleServicePhoneClick(ConfigCacheResult configCacheData, View view) {
        if(dialog != null) {
            dialog.dismiss();
        }
        BrightnessHelper.callPhone(mContext, configCacheData.getCustomerServicePhone());
    }

    private void handleCloseClick(View view) {
        if(dialog != null) {
            dialog.dismiss();
        }
    }

    private TextItem createItem(String text) {
        // The same m_16 padding goes above and below, so each option's text sits centred in its
        // row.
        int padding = getResources().getDimensionPixelSize(DimenRes.m_16);
        TextItem item = new TextItem(mContext)
                .setPadding(0, padding, 0, padding)
                .setText(text)
                .setTextColor(ContextCompat.getColor(mContext, ColorRes.C12))
                .setTextSize(DimenRes.font_x);

        item.getTextView().setGravity(Gravity.CENTER);
        return item;
    }

    private FormSpaceBuilder createSpaceItem() {
        // The 1dp height is converted to pixels so the divider stays one density-independent pixel
        // thick on every screen.
        return new FormSpaceBuilder(mContext)
                .setHeight(BrightnessHelper.dpToPx(mContext, 1))
                .setBackgroundColor(ContextCompat.getColor(mContext, ColorRes.C2));
    }
}
