/*
 * Declares the reply of the mission information route, whose list of missions is read through
 * getData.
 */
package com.ixvovo.mmrmmission.model.backend;

import java.util.List;
import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/**
 * The missions asked for, by id.
 */
public class MissionInformationResponse extends BaseResponse<List<MissionInformationBean>> {

    @Override
    public List<MissionInformationBean> getData() {
        // No null check here, so a missing list reaches the caller as null.
        return results;
    }
}
