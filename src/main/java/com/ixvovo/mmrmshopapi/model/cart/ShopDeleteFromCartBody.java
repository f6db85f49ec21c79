/*
 * Builds the request body that names a cart and one entry in it to delete, handing the Params and
 * the member's access token to the parent body.
 */
package com.ixvovo.mmrmshopapi.model.cart;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/** Deletes one entry of the cart. */
public class ShopDeleteFromCartBody extends BaseParameterBody<ShopDeleteFromCartBody.Params> {

    /**
     * Both values go to the parent through its setters; a Params whose ids were never set carries
     * 0 for each.
     */
    public ShopDeleteFromCartBody(Params params, String memberAccessToken) {
        setRequestParameter(params);
        setMemberAccessToken(memberAccessToken);
    }

    public static class Params {
        private int cart_id;
        private int entry_id;

        public void setCart_id(int cart_id) {
            this.cart_id = cart_id;
        }

        public void setEntry_id(int entry_id) {
            this.entry_id = entry_id;
        }
    }
}
