package com.ixvovo.mmrmnetwork.model.store;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import java.util.List;

/** Search for the stores where the given voucher can be used. */
public class SearchVoucherAvailableStoreBody extends BaseParameterBody<SearchVoucherAvailableStoreBody.Params> {

    public SearchVoucherAvailableStoreBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        private int voucher_id;
        // The search drawer's brand and area choice, under the store list search's names.
        private List<Integer> brand_ids;
        private String city;
        private String district;

        public Params(int voucherId) {
            this.voucher_id = voucherId;
        }

        public void setVoucher_id(int voucherId) {
            this.voucher_id = voucherId;
        }

        public int getVoucher_id() {
            return voucher_id;
        }
    }
}
