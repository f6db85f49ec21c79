package com.ixvovo.mmrmshopapi.model.promotion;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import java.util.List;

/** Request body for the promotional activities of the given brands that run now. */
public class SearchPromotionalActivitiesBody extends BaseParameterBody<SearchPromotionalActivitiesBody.Params> {

    public SearchPromotionalActivitiesBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        private List<Integer> brand_ids;

        public void setBrand_ids(List<Integer> brand_ids) {
            this.brand_ids = brand_ids;
        }
    }
}
