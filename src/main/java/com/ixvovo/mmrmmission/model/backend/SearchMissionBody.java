package com.ixvovo.mmrmmission.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Asks for one page of the ids of the missions shown now, from an offset.
 */
public class SearchMissionBody extends BaseParameterBody<SearchMissionBody.Params> {

    public SearchMissionBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        private int offset;

        public Params(int offset) {
            this.offset = offset;
        }
    }
}
