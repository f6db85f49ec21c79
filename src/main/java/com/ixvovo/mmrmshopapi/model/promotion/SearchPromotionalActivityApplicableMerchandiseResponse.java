/*
 * Wraps a paged response listing merchandise ids for a promotional activity. getData returns the
 * ids as integers, and isEmpty is defined through it. getNext reports the next page value.
 */
package com.ixvovo.mmrmshopapi.model.promotion;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class SearchPromotionalActivityApplicableMerchandiseResponse extends BaseResponse<SearchPromotionalActivityApplicableMerchandiseResponse.Results> {

    private Integer next;

    /**
     * A missing next value maps to -1 instead of null.
     */
    public Integer getNext() {
        return next != null ? next : -1;
    }

    public boolean isEmpty() {
        return getData().isEmpty();
    }

    @Override
    public List<Integer> getData() {
        return results.getMerchandise_ids();
    }

    public static class Results {
        private List<Integer> merchandise_ids;

        public List<Integer> getMerchandise_ids() {
            return merchandise_ids == null ? new ArrayList<>() : merchandise_ids;
        }
    }
}
