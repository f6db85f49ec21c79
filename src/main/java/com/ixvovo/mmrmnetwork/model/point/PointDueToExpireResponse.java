package com.ixvovo.mmrmnetwork.model.point;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/** The member's points due to expire, earliest first. */
public class PointDueToExpireResponse extends BaseResponse<List<PointDueToExpireBean>> {

    @Override
    public List<PointDueToExpireBean> getData() {
        return null == results ? new ArrayList<>() : results;
    }
}
