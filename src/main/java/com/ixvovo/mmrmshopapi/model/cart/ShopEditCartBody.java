/*
 * Builds the request body for changing one cart entry: the cart and entry ids, the new amount, and
 * the entry's merchandise as a ShopCartMerchandiseBean tree of blocks, items and spec option ids,
 * passed with the member's access token to the parent body.
 */
package com.ixvovo.mmrmshopapi.model.cart;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/** Changes the amount or the merchandise of one entry of the cart. */
public class ShopEditCartBody extends BaseParameterBody<ShopEditCartBody.Params> {

    public ShopEditCartBody(Params params, String memberAccessToken) {
        setRequestParameter(params);
        setMemberAccessToken(memberAccessToken);
    }

    public static class Params {
        private int cart_id;
        private int entry_id;
        /**
         * Left unset, the amount stays 0, as do both ids; nothing here checks the range.
         */
        private int amount;
        /**
         * Stays null when setMerchandise is not called.
         */
        private ShopCartMerchandiseBean merchandise;

        public void setCart_id(int cart_id) {
            this.cart_id = cart_id;
        }

        public void setEntry_id(int entry_id) {
            this.entry_id = entry_id;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setMerchandise(ShopCartMerchandiseBean merchandise) {
            this.merchandise = merchandise;
        }
    }
}
