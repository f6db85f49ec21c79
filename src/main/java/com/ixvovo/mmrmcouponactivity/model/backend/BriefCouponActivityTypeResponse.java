/*
 * Wraps the server's list of redeem types in use and exposes it as a list that is never null.
 */
package com.ixvovo.mmrmcouponactivity.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/** The redeem types in use. */
public class BriefCouponActivityTypeResponse extends BaseResponse<BriefCouponActivityTypeResponse.Results> {

    public static class Results {
        private List<BriefCouponActivityTypeBean> redeem_types;
    }

    @Override
    public List<BriefCouponActivityTypeBean> getData() {
        // A missing results object and a missing list both give a new empty list, so isEmpty is
        // true in either case.
        return results == null || results.redeem_types == null ? new ArrayList<>() : results.redeem_types;
    }

    public boolean isEmpty() {
        return getData().isEmpty();
    }
}
