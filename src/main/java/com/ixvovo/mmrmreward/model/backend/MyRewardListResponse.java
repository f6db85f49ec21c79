/*
 * Wraps the reply that lists the member's rewards, and gives callers an empty list instead of null
 * when the server sent no results.
 */
package com.ixvovo.mmrmreward.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/** The member's rewards, newest last. */
public class MyRewardListResponse extends BaseResponse<List<MyRewardDetailBean>> {

    @Override
    public List<MyRewardDetailBean> getData() {
        return results == null ? new ArrayList<>() : results;
    }
}
