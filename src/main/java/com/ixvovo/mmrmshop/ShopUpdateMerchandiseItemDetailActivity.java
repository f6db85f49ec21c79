/*
 * Reuses the merchandise detail screen to edit an existing cart entry. It reads the entry id and
 * the cart pack JSON from the intent, then preloads the quantity and the selected combinations
 * from that pack. It replaces the add-to-cart action with an edit-cart request. parseIntentData
 * must fill packData before setupViews builds the combination list from it.
 */
package com.ixvovo.mmrmshop;

import android.text.TextUtils;

import config.AppConfigHolder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmshop.helper.CartHelper;
import com.ixvovo.mmrmshop.model.local.ShopSelectedCombinationData;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartMerchandiseCombinationBlockBean;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartMerchandisePackBean;

import java.util.ArrayList;
import java.util.List;

import stream.StreamHelper;

/**
 * Registered with ARouter under this path so the cart can open it by route.
 */
@Route(path = "/shop/ShopUpdateMerchandiseItemDetailActivity")
public class ShopUpdateMerchandiseItemDetailActivity extends ShopMerchandiseItemDetailActivity {

    private ShopCartMerchandisePackBean packData;
    /**
     * Read with getInt, which yields 0 when the extra is missing.
     */
    private int cartEntryId;

    @Override
    protected void parseIntentData() {
        super.parseIntentData();

        if (getIntent() != null && getIntent().getExtras() != null) {
            cartEntryId = getIntent().getExtras().getInt("cart_entry_id");
            packData = new Gson().fromJson(getIntent().getExtras().getString("shop_cart_item_data"), ShopCartMerchandisePackBean.class);
            // Overrides any quantity the parent set, so the screen opens with the amount already
            // in the cart.
            quantity = packData.getAmount();
        }
    }

    @Override
    protected void setupViews() {
        // The parent builds the views first; the button text and the selections are then
        // overwritten for editing.
        super.setupViews();

        addToCartButton.setText(getString(AppConfigHolder.getInstance().getStringResId("shopcartupdate_b_update")));
        selectedCombinations = buildCombinationList();
        // Applies the preloaded selections after selectedCombinations has been replaced, so the
        // views show the cart entry's choices.
        applyAllCombinations();
    }

    @Override
    protected void addToCart() {
        // An empty required message means every required selection has been made; otherwise that
        // message is shown and no request is sent.
        if (TextUtils.isEmpty(getRequiredMessage())) {
            // The listener shows the progress dialog on start, dismisses it when done, shows a
            // failure dialog on error and closes the screen on success.
            CartHelper.getInstance().performEditCartRequest(this, cartEntryId, quantity, buildCartBean(), new CartHelper.CartLoadingListener() {
                @Override
                public void onFailure(boolean isNetworkError, String requestId, String errorMessage) {
                    Utility.showRequestFailureDialog(mContext, isNetworkError, errorMessage);
                }

                @Override
                public void onRequestDone() {
                    dismissProgressDialog();
                }

                @Override
                public void onStart() {
                    showProgressDialog();
                }

                @Override
                public void onSuccess() {
                    finish();
                }
            });
        }
        else {
            Utility.showCommonDialog(this, getRequiredMessage(), null);
        }
    }

    /**
     * Produces one entry for each combination block in the pack, in the pack's order.
     */
    public List<ShopSelectedCombinationData> buildCombinationList() {
        List<ShopSelectedCombinationData> result = new ArrayList<>();
        StreamHelper.of(packData.getMerchandise().getItem_combination())
            .forEach(combination -> addCombinationToList(result, combination));
        return result;
    }

    /**
     * Copies only the block id and its items into the selection data.
     */
    private static void addCombinationToList(List<ShopSelectedCombinationData> combinationList, ShopCartMerchandiseCombinationBlockBean combination) {
        ShopSelectedCombinationData data = new ShopSelectedCombinationData();
        data.setCombinationId(combination.getId());
        data.setItemBeans(combination.getItem());
        combinationList.add(data);
    }
}
