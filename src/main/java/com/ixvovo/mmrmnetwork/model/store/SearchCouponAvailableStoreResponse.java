package com.ixvovo.mmrmnetwork.model.store;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/** The stores where a coupon can be used. */
public class SearchCouponAvailableStoreResponse extends BaseResponse<SearchCouponAvailableStoreResponse.Results> {

    @Override
    public Results getData() {
        return null == results ? new Results() : results;
    }

    public boolean isEmpty() {
        return getData().getStore_ids().isEmpty();
    }

    public static class Results {
        private List<Integer> store_ids;
        private boolean all_brands_avaliable;

        public List<Integer> getStore_ids() {
            return null == store_ids ? new ArrayList<>() : store_ids;
        }

        /** Whether the coupon is good in every brand's stores (the server's spelling). */
        public boolean isAll_brands_avaliable() {
            return all_brands_avaliable;
        }
    }
}
