/*
 * Builds the request body that reads one cart by its id, with the member's access token passed to
 * the parent body.
 */
package com.ixvovo.mmrmshopapi.model.cart;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/** Asks for the member's cart. */
public class ShopGetCartBody extends BaseParameterBody<ShopGetCartBody.Params> {

    public ShopGetCartBody(Params params, String memberAccessToken) {
        setRequestParameter(params);
        setMemberAccessToken(memberAccessToken);
    }

    public static class Params {
        /**
         * Left unset, the id is 0.
         */
        private int cart_id;

        public void setCart_id(int cart_id) {
            this.cart_id = cart_id;
        }
    }
}
