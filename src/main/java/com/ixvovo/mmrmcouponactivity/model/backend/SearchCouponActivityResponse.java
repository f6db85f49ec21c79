/*
 * Reads one page of search results. getData replaces a missing results object with an empty one,
 * so getNext, isEmpty and the getters all work on a response without results.
 */
package com.ixvovo.mmrmcouponactivity.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/** One page of coupon activity ids, the offset of the next page and the server's time. */
public class SearchCouponActivityResponse extends BaseResponse<SearchCouponActivityResponse.Results> {

    public static class Results {
        private List<Integer> coupon_activity_ids;
        private int next;
        private String system_datetime;

        public List<Integer> getCoupon_activity_ids() {
            return null == coupon_activity_ids ? new ArrayList<>() : coupon_activity_ids;
        }

        public String getSystem_datetime() {
            return null == system_datetime ? "" : system_datetime;
        }
    }

    @Override
    public Results getData() {
        return results == null ? new Results() : results;
    }

    public int getNext() {
        // With no results this reads the default 0 of a new Results.
        return getData().next;
    }

    public boolean isEmpty() {
        // True both for an empty id list and for a response with no results.
        return getData().getCoupon_activity_ids().isEmpty();
    }
}
