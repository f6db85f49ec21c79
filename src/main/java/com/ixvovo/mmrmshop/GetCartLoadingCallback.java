/*
 * Handles the result of the main cart load started by ShopCartActivity.requestCart. On success it
 * copies the cart from CartHelper and starts every follow-up load. These are store, brand,
 * merchandise details, recommendations, coupons and privileges. It then shows a notice for two
 * specific response codes. onRequestDone releases the cart tag, so the page redraws only once all
 * those follow-ups have also released theirs.
 */
package com.ixvovo.mmrmshop;

import android.text.TextUtils;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmshop.helper.CartHelper;
import com.ixvovo.mmrmshopapi.model.cart.ShopGetCartResponse;
import com.ixvovo.mmrmshopapi.model.cart.ShopRemoveMerchandisesBean;

import config.AppConfigHolder;

import stream.StreamHelper;

class GetCartLoadingCallback implements CartHelper.GetCartLoadingListener {
    final ShopCartActivity activity;

    GetCartLoadingCallback(ShopCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showProgressDialog();
    }

    @Override
    public void onSuccess(ShopGetCartResponse bean) {
        // Each load below adds its own tag to pendingRequests, which keeps refreshIfReady waiting
        // until their answers arrive.
        activity.cartBean = CartHelper.getInstance().getShopCartBean();
        activity.loadStoreInformation();
        activity.loadBrandInformation();
        activity.requestMerchandiseInfo();
        activity.requestRecommendMerchandise();
        activity.requestApplicableCoupon();
        activity.requestApplicablePrivilege();
        if (TextUtils.equals(bean.getRc(), "0x0023003E")) {
            StringBuilder builder = new StringBuilder();
            // Joins the removed merchandise names with the separator string, skipping it after the
            // last one: names A, B and C become A, separator, B, separator, C.
            StreamHelper.of(bean.getData().getRemove_merchandises()).forEachIndexed((index, object) -> {
                ShopRemoveMerchandisesBean mBean = object;
                builder.append(mBean.getName());
                if (index != bean.getData().getRemove_merchandises().size() - 1) {
                    builder.append(activity.getString(AppConfigHolder.getInstance().getStringId("shopcart_a_missingmerchandise_separator")));
                }
            });
            Utility.showCommonDialog(activity.mContext,
                    activity.getString(AppConfigHolder.getInstance().getStringId("shopcart_a_missingmerchandise_msg"), builder.toString()), null);
        }
        // For this code the server's own message is shown as it stands.
        if (TextUtils.equals(bean.getRc(), "0x00230052")) {
            Utility.showCommonDialog(activity.mContext, bean.getRm(), null);
        }
    }

    @Override
    public void onFailure(final boolean isNetworkError, String errorCode, final String failureMessage) {
        Utility.showRequestFailureDialog(activity.mContext, isNetworkError, failureMessage);
        // The error view is set here, but onRequestDone still releases the cart tag.
        activity.setErrorStatus(true);
    }

    @Override
    public void onRequestDone() {
        // Removes the tag added in requestCart under the same CartHelper class name.
        activity.pendingRequests.remove(CartHelper.class.getName());
        activity.refreshIfReady();
    }
}
