package com.ixvovo.mmrmnetwork.model.store;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import java.util.ArrayList;
import java.util.List;

/**
 * Store search: the brands to search, and the city and district the search drawer adds (its
 * request keys are these field names).
 */
public class SearchStoreBody extends BaseParameterBody<SearchStoreBody.Params> {

    public SearchStoreBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        private List<Integer> brand_ids;
        private String city;
        private String district;

        public List<Integer> getBrand_ids() {
            return null == brand_ids ? new ArrayList<>() : brand_ids;
        }

        public void setBrand_ids(List<Integer> brandIds) {
            this.brand_ids = brandIds;
        }
    }
}
