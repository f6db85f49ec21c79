/*
 * Wraps one page of the member's coupons: getData gives a new empty list when results or its list
 * is missing, and getNext gives 0 when results is missing.
 */
package com.ixvovo.mmrmmycouponapi.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/** One page of the member's coupons and the offset of the next page. */
public class MyCouponListResponse extends BaseResponse<MyCouponListResponse.Results> {

    public static class Results {
        private List<MyCouponListBean> my_coupons;
        private int next;
    }

    @Override
    public List<MyCouponListBean> getData() {
        return results == null || results.my_coupons == null ? new ArrayList<>() : results.my_coupons;
    }

    public int getNext() {
        return results == null ? 0 : results.next;
    }

    /**
     * True both for an empty page and for a missing one, since it reads through getData.
     */
    public boolean isEmpty() {
        return getData().isEmpty();
    }
}
