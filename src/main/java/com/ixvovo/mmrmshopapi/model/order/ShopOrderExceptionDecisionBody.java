package com.ixvovo.mmrmshopapi.model.order;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/** The member's decision ("accept" or "reject") on an order some of whose merchandise ran out. */
public class ShopOrderExceptionDecisionBody extends BaseParameterBody<ShopOrderExceptionDecisionBody.Params> {

    public ShopOrderExceptionDecisionBody(Params params, String memberAccessToken) {
        setRequestParameter(params);
        setMemberAccessToken(memberAccessToken);
    }

    public static class Params {
        private String order_no;
        private String action;

        public Params(String order_no, String action) {
            this.order_no = order_no;
            this.action = action;
        }
    }
}
