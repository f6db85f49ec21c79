/*
 * Holds the server's point redemption rules inside a results wrapper and unwraps them into a plain
 * list for callers.
 */
package com.ixvovo.mmrmshopapi.model.shop;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/** The shop's point redemption rules, one per point code. */
public class GetShopPointRedemptionRulesResponse extends BaseResponse<GetShopPointRedemptionRulesResponse.Results> {

    @Override
    public List<ShopPointRedemptionRulesBean> getData() {
        // A missing results object and a missing rules list both give a new empty list, so callers
        // can loop without null checks.
        return results == null || results.point_redemption_rules == null ? new ArrayList<>() : results.point_redemption_rules;
    }

    public static class Results {
        private List<ShopPointRedemptionRulesBean> point_redemption_rules;
    }
}
