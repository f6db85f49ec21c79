/*
 * Builds the request body that opens a payment. The caller fills a Params through its setters and
 * passes it to the constructor with the member's access token. Both are stored in the
 * BaseParameterBody, which PaymentAPI.init encrypts and posts.
 */
package com.ixvovo.mmrmpayment.model.backend;

import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import java.util.List;

/** Opens a payment of an order: what is paid, with which tool, and the rows shown for it. */
public class PaymentInitBody extends BaseParameterBody<PaymentInitBody.Params> {

    /**
     * Nothing else in this class sets the params or the token, so the Params must be filled before
     * the body is handed to PaymentAPI.
     */
    public PaymentInitBody(Params params, String memberAccessToken) {
        setRequestParameter(params);
        setMemberAccessToken(memberAccessToken);
    }

    public static class Params {
        private String payment_item;
        private String payment_tool;
        /**
         * The int fields hold 0 when their setter is never called, so an unset amount, brand or
         * store is 0. Unset String and List fields stay null.
         */
        private int payment_amount;
        private String order_no;
        private int brand_id;
        private int store_id;
        /**
         * The redeem window is taken as plain strings; nothing here checks their format or that
         * start comes before end.
         */
        private String redeem_start_datetime;
        private String redeem_end_datetime;
        /**
         * meta and external_meta are lists of key/value rows; the setters store whatever list is
         * passed, null included.
         */
        private List<KeyValueBean> meta;
        private List<KeyValueBean> external_meta;

        public void setPayment_item(String payment_item) {
            this.payment_item = payment_item;
        }

        public void setPayment_tool(String payment_tool) {
            this.payment_tool = payment_tool;
        }

        public void setPayment_amount(int payment_amount) {
            this.payment_amount = payment_amount;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public void setBrand_id(int brand_id) {
            this.brand_id = brand_id;
        }

        public void setStore_id(int store_id) {
            this.store_id = store_id;
        }

        public void setRedeem_start_datetime(String redeem_start_datetime) {
            this.redeem_start_datetime = redeem_start_datetime;
        }

        public void setRedeem_end_datetime(String redeem_end_datetime) {
            this.redeem_end_datetime = redeem_end_datetime;
        }

        public void setMeta(List<KeyValueBean> meta) {
            this.meta = meta;
        }

        public void setExternal_meta(List<KeyValueBean> external_meta) {
            this.external_meta = external_meta;
        }
    }
}
