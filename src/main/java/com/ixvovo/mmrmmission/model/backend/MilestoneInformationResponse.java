/*
 * Reply that holds one milestone, returned as parsed.
 */
package com.ixvovo.mmrmmission.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/**
 * The milestone asked for.
 */
public class MilestoneInformationResponse extends BaseResponse<MilestoneInformationBean> {

    @Override
    public MilestoneInformationBean getData() {
        // Unlike the list replies there is no fallback here, so this is null when results is
        // absent.
        return results;
    }
}
