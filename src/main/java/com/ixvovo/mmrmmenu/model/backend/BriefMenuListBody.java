package com.ixvovo.mmrmmenu.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import java.util.List;

/** Request for the menus of the given brands. Sent without a member token. */
public class BriefMenuListBody extends BaseParameterBody<BriefMenuListBody.Params> {

    public BriefMenuListBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        private List<Integer> brand_ids;

        public Params(List<Integer> brandIds) {
            this.brand_ids = brandIds;
        }
    }
}
