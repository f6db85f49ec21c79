/*
 * Handles the reply to the order-creation request sent from the checkout screen. A success reply
 * is sorted by its return code. Four codes store the returned cart in CartHelper, some also clear
 * the chosen discount, and each shows a dialog whose button leads back to the cart screen. A fifth
 * code lists the items short of stock. Any other code is treated as a created order and handed to
 * the activity for payment. onRequestDone removes the request's tag from the activity's pending
 * list and lets the activity decide whether all work has finished.
 */
package com.ixvovo.mmrmshop;

import storenav.StoreNavigationHelper;

import config.AppConfigHolder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import stream.StreamHelper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmshop.helper.CartHelper;
import com.ixvovo.mmrmshopapi.model.cart.ShopRemoveMerchandisesBean;
import com.ixvovo.mmrmshopapi.model.order.ShopCreateOrderResponse;
import com.ixvovo.mmrmshopapi.model.order.UnderstockMerchandiseBean;
import com.ixvovo.wmaapikit.network.ResponseCallback;

import java.util.stream.Collectors;

class CreateOrderCallback implements ResponseCallback<ShopCreateOrderResponse> {

    /**
     * The checkout screen whose fields and helpers every handler reads and writes; apart from this
     * reference the callback keeps no state of its own.
     */
    final ShopCheckoutActivity activity;

    CreateOrderCallback(ShopCheckoutActivity shopCheckoutActivity) {
        activity = shopCheckoutActivity;
    }

    @Override
    public void onRequestSuccess(ShopCreateOrderResponse response) {
        // Codes are compared with TextUtils.equals, so a null return code matches none of these
        // branches and falls through to the created-order branch at the end.
        if (TextUtils.equals(response.getRc(), "0x0023003E")) {
            //update the cart without the removed merchandises, then notify user
            CartHelper.getInstance().setShopCartBean(response.getData().getShop_cart());
            // The separator goes only between names, never after the last one: three removed items
            // A, B and C give A<sep>B<sep>C.
            StringBuilder nameList = new StringBuilder();
            StreamHelper.of(response.getData().getRemove_merchandises())
                    .forEachIndexed((index, removeMerchandise) -> {
                        nameList.append(removeMerchandise.getName());
                        if (index != response.getData().getRemove_merchandises().size() - 1) {
                            nameList.append(activity.getString(AppConfigHolder.getInstance().getStringId("shopcart_a_missingmerchandise_separator")));
                        }
                    });
            // The joined names are the format argument of the message string, and the dialog
            // button runs onMissingMerchandiseAction to go back to the cart.
            Utility.showCommonDialog(activity.mContext, activity.getString(AppConfigHolder.getInstance().getStringId("shopcart_a_missingmerchandise_msg"), nameList.toString()), this::onMissingMerchandiseAction);
        } else if (TextUtils.equals(response.getRc(), "0x00230052")) {
            //clear coupon
            CartHelper.getInstance().getOrderDiscountData().setOrderDiscountType(null);
            CartHelper.getInstance().setShopCartBean(response.getData().getShop_cart());
            // This dialog shows the server's own message from getRm rather than a local string.
            Utility.showCommonDialog(activity.mContext, response.getRm(), this::onCouponInvalidAction);
        } else if (TextUtils.equals(response.getRc(), "0x00230055")) {
            // Clears both the discount type and the selected coupon, then stores the returned cart
            // in CartHelper and also in the activity's cart field; no other branch here replaces
            // activity.cart.
            CartHelper.getInstance().getOrderDiscountData().setOrderDiscountType(null);
            CartHelper.getInstance().getOrderDiscountData().setSelectedMyCouponData(null);
            CartHelper.getInstance().setShopCartBean(response.getData().getShop_cart());
            activity.cart = response.getData().getShop_cart();
            Utility.showCommonDialog(activity.mContext, response.getRm(), this::onCouponMissingAction);
        } else if (TextUtils.equals(response.getRc(), "0x00230053")) {
            CartHelper.getInstance().setShopCartBean(response.getData().getShop_cart());
            Utility.showCommonDialog(activity.mContext, response.getRm(), this::onInvoiceErrorAction);
        } else if (TextUtils.equals(response.getRc(), "0x00230059")) {
            // Each understock entry becomes its name plus the remaining inventory, and the entries
            // are joined with the configured separator; this branch does not replace the shared
            // cart.
            String understockText = StreamHelper.of(response.getData().getUnderstock_merchandises())
                    .map(item -> formatUnderstockItem(item))
                    .collect(Collectors.joining(activity.getString(AppConfigHolder.getInstance().getStringId("shopcheckout_a_outofstock_separator"))));
            String message = activity.getString(AppConfigHolder.getInstance().getStringId("shopcheckout_a_outofstock_msg"), understockText);

            Utility.showCommonDialog(activity.mContext, message, this::onOutOfStockAction);
        } else {
            // For takeaway carts the store of the new order is recorded first, and its id is read
            // from the order's own setting rather than from the cart.
            if (TextUtils.equals(activity.cart.getSetting().getType(), "takeaway")) {
                StoreNavigationHelper.recordOrderedStore(activity.mContext, response.getData().getShop_order_info().getOrder().getSetting().getStore_id());
            }
            // Hands the order and its entries to the activity, which starts payment or, for a zero
            // amount, goes straight to the result screen.
            activity.onOrderCreated(response.getData().getShop_order_info(), response.getData().getShop_order_info().getOrder().getEntries());
        }
    }

    private String formatUnderstockItem(UnderstockMerchandiseBean item) {
        UnderstockMerchandiseBean understockMerchandiseBean = item;
        // The inventory count is turned into text before it becomes the second format argument.
        return activity.getString(AppConfigHolder.getInstance().getStringId("shopcheckout_a_outofstock_entrtyinventory")
                , understockMerchandiseBean.getName(), String.valueOf(understockMerchandiseBean.getMerchandise_inventory()));
    }

    /**
     * Every dialog action in this class makes this same call: it opens the shop cart route with
     * CLEAR_TOP and SINGLE_TOP, so a cart screen already in the task is reused and the screens
     * above it, this checkout among them, are closed.
     */
    private void onOutOfStockAction(View view) {
        ARouter.getInstance()
                .build(activity.getString(R.string.route_shop_cart))
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .navigation(activity.mContext);
    }

    private void onInvoiceErrorAction(View view) {
        ARouter.getInstance()
                .build(activity.getString(R.string.route_shop_cart))
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .navigation(activity.mContext);
    }

    private void onCouponMissingAction(View view) {
        ARouter.getInstance()
                .build(activity.getString(R.string.route_shop_cart))
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .navigation(activity.mContext);
    }

    private void onCouponInvalidAction(View view) {
        ARouter.getInstance()
                .build(activity.getString(R.string.route_shop_cart))
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .navigation(activity.mContext);
    }

    private void onMissingMerchandiseAction(View view) {
        ARouter.getInstance()
                .build(activity.getString(R.string.route_shop_cart))
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .navigation(activity.mContext);
    }

    @Override
    public void onRequestDone(String requestTag) {
        // The tag is removed before onRequestFinished so that, if this was the last pending
        // request, the activity dismisses its progress dialog and runs the follow-up for its
        // current action.
        activity.pendingRequests.remove(requestTag);
        activity.onRequestFinished();
    }

    @Override
    public void onRequestFailure(boolean networkError, String serverReturnCode, String serverReturnMessage) {
        // Only shows the failure dialog; the form and the activity's state are left untouched, so
        // the user can press purchase again.
        Utility.showRequestFailureDialog(activity.mContext, networkError, serverReturnMessage);
    }

}
