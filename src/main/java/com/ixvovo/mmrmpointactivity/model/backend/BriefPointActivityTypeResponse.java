/*
 * Wraps the redeem-type list so callers never get null: a missing list becomes a new empty one,
 * and isEmpty reads that.
 */
package com.ixvovo.mmrmpointactivity.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/** The redeem types in use, each once. */
public class BriefPointActivityTypeResponse extends BaseResponse<List<BriefPointActivityTypeBean>> {

    @Override
    public List<BriefPointActivityTypeBean> getData() {
        return results == null ? new ArrayList<>() : results;
    }

    public boolean isEmpty() {
        return getData().isEmpty();
    }
}
