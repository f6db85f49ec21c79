package com.ixvovo.mmrmmission.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/**
 * The server's answer to a third-party mission's progress.
 */
public class AppCompleteResponse extends BaseResponse<Object> {

    @Override
    public Object getData() {
        return results;
    }
}
