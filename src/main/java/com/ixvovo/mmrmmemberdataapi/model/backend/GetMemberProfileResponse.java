/*
 * Profile response whose getData never returns null.
 */
package com.ixvovo.mmrmmemberdataapi.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;
import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;

/** The member's profile. */
public class GetMemberProfileResponse extends BaseResponse<MemberProfileDataBean> {

    /**
     * Falls back to a fresh MemberProfileDataBean when the server sent no results.
     */
    @Override
    public MemberProfileDataBean getData() {
        return null == results ? new MemberProfileDataBean() : results;
    }
}
