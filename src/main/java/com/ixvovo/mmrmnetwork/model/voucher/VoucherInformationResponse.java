/*
 * Unwraps the voucher lookup's results object to its vouchers list. A missing results or vouchers
 * field gives a fresh empty list, so callers need no null checks.
 */
package com.ixvovo.mmrmnetwork.model.voucher;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/** The vouchers found for the asked ids. */
public class VoucherInformationResponse extends BaseResponse<VoucherInformationResponse.Results> {

    public static class Results {
        private List<VoucherInformationBean> vouchers;
    }

    @Override
    public List<VoucherInformationBean> getData() {
        return results == null || results.vouchers == null ? new ArrayList<>() : results.vouchers;
    }
}
