/*
 * Wraps the response listing promotional activities. getData returns the activity list, and
 * isEmpty is defined through it. An absent list reads as a new empty list rather than null.
 */
package com.ixvovo.mmrmshopapi.model.promotion;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class SearchPromotionalActivitiesResponse extends BaseResponse<SearchPromotionalActivitiesResponse.Results> {

    public boolean isEmpty() {
        return getData().isEmpty();
    }

    @Override
    public List<PromotionalActivityInformationBean> getData() {
        return results.getPromotional_activities();
    }

    public static class Results {

        private List<PromotionalActivityInformationBean> promotional_activities;

        public List<PromotionalActivityInformationBean> getPromotional_activities() {
            return promotional_activities == null ? new ArrayList<>() : promotional_activities;
        }
    }
}
