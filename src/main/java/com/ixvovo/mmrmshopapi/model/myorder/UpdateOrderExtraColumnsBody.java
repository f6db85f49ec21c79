/*
 * Builds the request body that writes extra columns on one order: Params pairs the order number
 * with a list of code and value beans, and the constructor passes it with the member's access
 * token to the parent body.
 */
package com.ixvovo.mmrmshopapi.model.myorder;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import java.util.List;

/** Stores extra columns (the member's rating and comment) on one of the member's orders. */
public class UpdateOrderExtraColumnsBody extends BaseParameterBody<UpdateOrderExtraColumnsBody.Params> {

    public UpdateOrderExtraColumnsBody(Params params, String memberAccessToken) {
        setRequestParameter(params);
        setMemberAccessToken(memberAccessToken);
    }

    public static class Params {
        private String order_no;
        private List<UpdateOrderExtraColumnsOrderExtraColumnBean> order_extra_columns;

        /**
         * Keeps a reference to the caller's list, so later changes to that list show in these
         * params.
         */
        public Params(String order_no, List<UpdateOrderExtraColumnsOrderExtraColumnBean> order_extra_columns) {
            this.order_no = order_no;
            this.order_extra_columns = order_extra_columns;
        }
    }
}
