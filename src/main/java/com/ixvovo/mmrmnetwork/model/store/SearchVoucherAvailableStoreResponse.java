/*
 * Reads the voucher store search answer. A missing results object becomes an empty Results, and a
 * missing store_ids becomes an empty list, so isEmpty is simply a check on that list.
 */
package com.ixvovo.mmrmnetwork.model.store;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/** The stores where a voucher can be used. */
public class SearchVoucherAvailableStoreResponse extends BaseResponse<SearchVoucherAvailableStoreResponse.Results> {

    @Override
    public Results getData() {
        return null == results ? new Results() : results;
    }

    public boolean isEmpty() {
        return getData().getStore_ids().isEmpty();
    }

    public static class Results {
        private List<Integer> store_ids;

        public List<Integer> getStore_ids() {
            return null == store_ids ? new ArrayList<>() : store_ids;
        }
    }
}
