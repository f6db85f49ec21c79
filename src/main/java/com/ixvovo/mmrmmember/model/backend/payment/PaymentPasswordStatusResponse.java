package com.ixvovo.mmrmmember.model.backend.payment;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/** Whether the member has set a payment password. */
public class PaymentPasswordStatusResponse extends BaseResponse<PaymentPasswordStatusResponse.Status> {

    public static class Status {
        private boolean is_set;

        public boolean isSet() {
            return is_set;
        }
    }
}
