package com.ixvovo.mmrmpointactivity.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import java.util.ArrayList;
import java.util.List;

/**
 * Search of the point activities: one page from offset, of the redeem types and brands asked (an
 * empty list asks for all).
 */
public class SearchPointActivityBody extends BaseParameterBody<SearchPointActivityBody.Params> {

    public SearchPointActivityBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        private int offset;
        private List<String> redeem_types;
        private List<Integer> brand_ids;

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public List getRedeem_types() {
            return null == redeem_types ? new ArrayList<>() : redeem_types;
        }

        public void setRedeem_types(List redeemTypes) {
            this.redeem_types = redeemTypes;
        }

        public List getBrand_ids() {
            return null == brand_ids ? new ArrayList<>() : brand_ids;
        }

        public void setBrand_ids(List brandIds) {
            this.brand_ids = brandIds;
        }
    }
}
