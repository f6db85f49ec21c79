/*
 * Builds the add-to-cart request. The constructor stores the Params as the request parameters and
 * takes the member access token from the caller, unlike bodies that read the token themselves.
 */
package com.ixvovo.mmrmshopapi.model.cart;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/** Adds an amount of one merchandise to the cart. */
public class ShopAddToCartBody extends BaseParameterBody<ShopAddToCartBody.Params> {

    public ShopAddToCartBody(Params params, String memberAccessToken) {
        setRequestParameter(params);
        setMemberAccessToken(memberAccessToken);
    }

    public static class Params {
        private int cart_id;
        /**
         * The number of units of the merchandise to add; it stays 0 unless setAmount is called.
         */
        private int amount;
        /**
         * The merchandise, as a ShopCartMerchandiseBean, that the amount applies to.
         */
        private ShopCartMerchandiseBean merchandise;

        public void setCart_id(int cart_id) {
            this.cart_id = cart_id;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setMerchandise(ShopCartMerchandiseBean merchandise) {
            this.merchandise = merchandise;
        }
    }
}
