/*
 * Turns the packaging-fee rules returned for the cart into ShopPackagingRuleData entries, stores
 * them in CartHelper's packaging data and keeps the selected rule valid against the new list. On
 * success it carries the checkout reload on by requesting the point redemption rules and the point
 * redemption calculation. On failure it puts the activity in error status, and the form then
 * builds empty.
 */
package com.ixvovo.mmrmshop;

import shopstrings.ShopStringProvider;

import stream.StreamHelper;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmshop.helper.CartHelper;
import com.ixvovo.mmrmshop.model.local.ShopPackagingRuleData;
import com.ixvovo.mmrmshopapi.model.packaging.GetPackagingFeeRuleBean;
import com.ixvovo.mmrmshopapi.model.packaging.GetPackagingFeeRuleResponse;
import com.ixvovo.mmrmshopapi.model.setting.ShopBrandServiceSettingBean;
import com.ixvovo.wmaapikit.network.ResponseCallback;

import java.util.List;

class PackagingFeeRuleCallback implements ResponseCallback<GetPackagingFeeRuleResponse> {

    final ShopCheckoutActivity activity;

    PackagingFeeRuleCallback(ShopCheckoutActivity shopCheckoutActivity) {
        activity = shopCheckoutActivity;
    }

    @Override
    public void onRequestSuccess(GetPackagingFeeRuleResponse response) {
        List<ShopPackagingRuleData> ruleList = StreamHelper.of(response.getData())
                .map(rule -> createRuleData(rule))
                .toList();
        ShopBrandServiceSettingBean brandServiceSettingBean = CartHelper.getInstance().getShopBrandServiceSetting();
        // A no-packaging entry with a null id and a fee of 0 goes to the front only when packaging
        // fees are on and not charged by default; when they are charged by default the user must
        // pick a real rule.
        if (brandServiceSettingBean.isIs_open_packaging_fee() && !brandServiceSettingBean.isIs_packaging_fee_charged_by_default()) {
            //can select no-packaging
            ruleList.add(0, new ShopPackagingRuleData(null, activity.getString(ShopStringProvider.getInstance().getNoPackagingName().intValue()), 0, ""));
        }
        CartHelper.getInstance().getPackagingData().setRuleBeanList(ruleList);
        ShopPackagingRuleData ruleBean = CartHelper.getInstance().getPackagingData().getSelectedRule();
        // An empty list leaves no rule selected, so updateTotal and createOrder add no packaging
        // fee.
        if (!ruleList.isEmpty()) {
            // Example: with rules [none, bag] and an earlier selection that is not among them, the
            // selection becomes none, the first entry.
            if (ruleBean == null
                    || StreamHelper.of(ruleList).noneMatch(r -> isSameRule(ruleBean, r))) {
                // fall back to the first rule when the selected one is not offered any more
                CartHelper.getInstance().getPackagingData().setSelectedRule(ruleList.get(0));
            }
        } else {
            CartHelper.getInstance().getPackagingData().setSelectedRule(null);
        }

        // Each follow-up request that actually starts adds its own tag to the activity's pending
        // list, so the form rebuild waits for it as well.
        activity.fetchPointRules();
        activity.requestPointRedemption();
    }

    private static boolean isSameRule(ShopPackagingRuleData ruleBean, ShopPackagingRuleData r) {
        // Uses ShopPackagingRuleData.equals, so matching follows however that class defines
        // equality.
        return r.equals(ruleBean);
    }

    private ShopPackagingRuleData createRuleData(GetPackagingFeeRuleBean rule) {
        return new ShopPackagingRuleData(activity.mContext, rule);
    }

    @Override
    public void onRequestDone(String requestTag) {
        activity.pendingRequests.remove(requestTag);
        activity.onRequestFinished();
    }

    @Override
    public void onRequestFailure(boolean networkError, String serverReturnCode, String serverReturnMessage) {
        Utility.showRequestFailureDialog(activity.mContext, networkError, serverReturnMessage);
        // With error status set, buildContent clears the form and returns once the pending
        // requests have drained.
        activity.setErrorStatus(true);
    }

}
