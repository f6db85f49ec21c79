/*
 * Wraps the answer to a promotional activity lookup, and getData unwraps results straight to the
 * activity bean inside it.
 */
package com.ixvovo.mmrmshopapi.model.promotion;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/** Answer to promotional_activity_information: the activity. */
public class PromotionalActivityInformationResponse extends BaseResponse<PromotionalActivityInformationResponse.Results> {

    @Override
    public PromotionalActivityInformationBean getData() {
        return results.getPromotional_activity();
    }

    public static class Results {
        private PromotionalActivityInformationBean promotional_activity;

        public PromotionalActivityInformationBean getPromotional_activity() {
            // A missing activity yields a new empty bean on each call, and that bean is not
            // stored, so edits to it are not kept.
            return promotional_activity == null ? new PromotionalActivityInformationBean() : promotional_activity;
        }
    }
}
