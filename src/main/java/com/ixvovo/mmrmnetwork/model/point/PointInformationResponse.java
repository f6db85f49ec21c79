package com.ixvovo.mmrmnetwork.model.point;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/** The settings of the asked point types that exist. */
public class PointInformationResponse extends BaseResponse<List<PointInformationResponseBean>> {

    @Override
    public List<PointInformationResponseBean> getData() {
        return null == results ? new ArrayList<>() : results;
    }
}
