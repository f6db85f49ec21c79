/*
 * Builds the request body for one order's detail: a Params holding the order number, passed with
 * the member's access token to the parent body.
 */
package com.ixvovo.mmrmshopapi.model.myorder;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/** Asks for one of the member's shop orders by its number. */
public class GetShopMyOrderDetailBody extends BaseParameterBody<GetShopMyOrderDetailBody.Params> {

    public GetShopMyOrderDetailBody(Params params, String memberAccessToken) {
        setRequestParameter(params);
        setMemberAccessToken(memberAccessToken);
    }

    public static class Params {
        /**
         * Stays null until setOrder_no is called; its form is not checked here.
         */
        private String order_no;

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }
    }
}
