/*
 * Picks the point redemption rule for the external point code held by the checkout activity and
 * copies its point amount, discount amount and rule id into the activity. The activity turns point
 * redemption on only when these values and the highest discount are all non-zero, so no matching
 * rule or a failed request leaves redemption off.
 */
package com.ixvovo.mmrmshop;

import android.text.TextUtils;

import stream.StreamHelper;

import com.ixvovo.mmrmshopapi.model.shop.GetShopPointRedemptionRulesResponse;
import com.ixvovo.mmrmshopapi.model.shop.ShopPointRedemptionRulesBean;
import com.ixvovo.wmaapikit.network.ResponseCallback;

class PointRulesCallback implements ResponseCallback<GetShopPointRedemptionRulesResponse> {

    final ShopCheckoutActivity activity;

    PointRulesCallback(ShopCheckoutActivity shopCheckoutActivity) {
        activity = shopCheckoutActivity;
    }

    @Override
    public void onRequestSuccess(GetShopPointRedemptionRulesResponse response) {
        // Only the first rule whose code equals activity.pointCode is applied; with no match the
        // fields keep the zeros that runAction set when the reload began.
        if (!response.getData().isEmpty()) {
            // use the first rule whose point code matches the external point code
            StreamHelper.of(response.getData())
                    .filter(rule -> isMatchingPointCode(rule))
                    .findFirst()
                    .ifPresent(rule -> applyPointRule(rule));
        }
    }

    private boolean isMatchingPointCode(ShopPointRedemptionRulesBean rule) {
        return TextUtils.equals(rule.getPoint_code(), activity.pointCode);
    }

    private void applyPointRule(ShopPointRedemptionRulesBean rule) {
        activity.pointAmount = rule.getPoint_amount();
        activity.pointDiscountAmount = rule.getDiscount_amount();
        activity.pointRedemptionRuleId = rule.getPoint_redemption_rule_id();
    }

    @Override
    public void onRequestFailure(boolean networkError, String serverReturnCode, String serverReturnMessage) {

    }

    @Override
    public void onRequestDone(String requestTag) {
        activity.pendingRequests.remove(requestTag);
        activity.onRequestFinished();
    }

}
