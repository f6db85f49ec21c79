/*
 * Builds the voucher details request. Base_API.encrypt turns Params into the encrypted
 * request_parameter JSON, with these field names as its keys.
 */
package com.ixvovo.mmrmnetwork.model.voucher;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import java.util.List;

/** Request for the vouchers of the given ids; full_info adds their content. */
public class VoucherInformationBody extends BaseParameterBody<VoucherInformationBody.Params> {

    public VoucherInformationBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        private List<?> voucher_ids;
        /**
         * This is a primitive, so it is sent as false unless setFull_info(true) asks for the
         * content.
         */
        private boolean full_info;

        public void setVoucher_ids(List<?> voucherIds) {
            this.voucher_ids = voucherIds;
        }

        public void setFull_info(boolean fullInfo) {
            this.full_info = fullInfo;
        }
    }
}
