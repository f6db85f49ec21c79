/*
 * Response of the member card call; its data is never null.
 */
package com.ixvovo.mmrmmember.model.backend.data;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/** The member's card codes. */
public class GetMemberCardResponse extends BaseResponse<GetMemberCardBean> {

    /**
     * The getters of an empty bean also fall back to empty values, so
     * getData().getCode_info().getCard_info() needs no null checks.
     */
    @Override
    public GetMemberCardBean getData() {
        return null == results ? new GetMemberCardBean() : results;
    }
}
