package com.ixvovo.mmrmshopapi.model.order;

import com.ixvovo.mmrmnetwork.model.KeyValueBean;

import java.util.ArrayList;
import java.util.List;

/** One shop order as the server returns it: the order, its payment and its delivery state. */
public class ShopOrderInfoBean {

    private ShopOrderBean order;
    private Payment payment;
    private LogisticOrderDetail logistic_order_detail;

    public ShopOrderBean getOrder() {
        return order;
    }

    public Payment getPayment() {
        return payment;
    }

    public LogisticOrderDetail getLogistic_order_detail() {
        return logistic_order_detail;
    }

    /** The order's payment: its number, status, refund state and the payment tool's details. */
    public static class Payment {
        private String payment_no;
        private String pay_status;
        private String refund_apply_status;
        private String created_datetime;
        private List<KeyValueBean> external_meta;

        public String getPayment_no() {
            return payment_no == null ? "" : payment_no;
        }

        public String getPay_status() {
            return pay_status == null ? "" : pay_status;
        }

        public String getRefund_apply_status() {
            return refund_apply_status == null ? "" : refund_apply_status;
        }

        public String getCreated_datetime() {
            return created_datetime == null ? "" : created_datetime;
        }

        public List<KeyValueBean> getExternal_meta() {
            return external_meta == null ? new ArrayList<>() : external_meta;
        }
    }

    /** The delivery's state, e.g. "pending". */
    public static class LogisticOrderDetail {
        private String status;

        public String getStatus() {
            return status == null ? "" : status;
        }
    }
}
