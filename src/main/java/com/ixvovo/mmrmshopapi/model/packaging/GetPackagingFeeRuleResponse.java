/*
 * Wraps the packaging fee rule response. Both getData and isEmpty read the rule list from the
 * results. That list becomes a new empty list when the field is absent, so an absent list and an
 * empty one look the same to callers.
 */
package com.ixvovo.mmrmshopapi.model.packaging;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class GetPackagingFeeRuleResponse extends BaseResponse<GetPackagingFeeRuleResponse.Results> {

    public boolean isEmpty() {
        return results.getPackaging_fee_rules().isEmpty();
    }

    @Override
    public List<GetPackagingFeeRuleBean> getData() {
        return results.getPackaging_fee_rules();
    }

    public static class Results {
        private List<GetPackagingFeeRuleBean> packaging_fee_rules;

        public List<GetPackagingFeeRuleBean> getPackaging_fee_rules() {
            return packaging_fee_rules == null ? new ArrayList<>() : packaging_fee_rules;
        }
    }
}
