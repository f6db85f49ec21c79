package com.ixvovo.mmrmpayment.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/** The opened payment: its number and the number of the trade to authorise. */
public class PaymentModifyResponse extends BaseResponse<PaymentResult> {

    @Override
    public PaymentResult getData() {
        return getResults() == null ? new PaymentResult() : getResults();
    }
}
