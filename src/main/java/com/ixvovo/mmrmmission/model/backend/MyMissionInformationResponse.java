package com.ixvovo.mmrmmission.model.backend;

import java.util.List;
import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/**
 * The signed-in member's progress on the missions asked for (all missions when none is named).
 */
public class MyMissionInformationResponse extends BaseResponse<List<MyMissionInformationBean>> {

    @Override
    public List<MyMissionInformationBean> getData() {
        return results;
    }
}
