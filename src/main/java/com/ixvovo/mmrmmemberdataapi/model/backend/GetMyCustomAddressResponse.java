/*
 * Address list response whose data is never null.
 */
package com.ixvovo.mmrmmemberdataapi.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/** The member's saved delivery addresses, oldest first. */
public class GetMyCustomAddressResponse extends BaseResponse<List<MyCustomAddressBean>> {

    /**
     * A missing result list becomes a new empty ArrayList, so callers can iterate without a null
     * check.
     */
    @Override
    public List<MyCustomAddressBean> getData() {
        return null == results ? new ArrayList<>() : results;
    }
}
