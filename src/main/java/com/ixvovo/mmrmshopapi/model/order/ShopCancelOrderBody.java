/*
 * Builds the request body that cancels an order, with the order number fixed when Params is built
 * and passed with the member's access token to the parent body.
 */
package com.ixvovo.mmrmshopapi.model.order;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/** Cancels one of the member's shop orders by its number. */
public class ShopCancelOrderBody extends BaseParameterBody<ShopCancelOrderBody.Params> {

    public ShopCancelOrderBody(Params params, String memberAccessToken) {
        setRequestParameter(params);
        setMemberAccessToken(memberAccessToken);
    }

    public static class Params {
        /**
         * Has no setter; the constructor is the only way to set it.
         */
        private String order_no;

        public Params(String order_no) {
            this.order_no = order_no;
        }
    }
}
