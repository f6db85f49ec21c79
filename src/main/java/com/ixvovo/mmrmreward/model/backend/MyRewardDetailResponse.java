/*
 * Returns results unchanged, so getData is null when the server sent none, and callers must check.
 */
package com.ixvovo.mmrmreward.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/** The reward asked for. */
public class MyRewardDetailResponse extends BaseResponse<MyRewardDetailBean> {

    @Override
    public MyRewardDetailBean getData() {
        return results;
    }
}
