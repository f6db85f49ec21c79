package com.ixvovo.mmrmnetwork.model.store;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/** Search for the stores where the given voucher can be used. */
public class SearchVoucherAvailableStoreBody extends BaseParameterBody<SearchVoucherAvailableStoreBody.Params> {

    public SearchVoucherAvailableStoreBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        private int voucher_id;

        public Params(int voucherId) {
            this.voucher_id = voucherId;
        }

        public int getVoucher_id() {
            return voucher_id;
        }
    }
}
