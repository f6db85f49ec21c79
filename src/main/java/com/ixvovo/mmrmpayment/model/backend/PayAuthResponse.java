package com.ixvovo.mmrmpayment.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/** The bank's answer to an authorisation: the trade status ("success" only when paid) and context. */
public class PayAuthResponse extends BaseResponse<PayAuthResponse.Data> {

    @Override
    public Data getData() {
        return getResults() == null ? new Data() : getResults();
    }

    public static class Data {
        private BankResponseInfo bank_response_info;

        public BankResponseInfo getBank_response_info() {
            return bank_response_info == null ? new BankResponseInfo() : bank_response_info;
        }
    }

    public static class BankResponseInfo {
        private String trade_status;
        /** JSON of the page the card holder confirms the payment on, or empty. */
        private String context;

        public String getTrade_status() {
            return trade_status;
        }

        public String getContext() {
            return context;
        }
    }
}
