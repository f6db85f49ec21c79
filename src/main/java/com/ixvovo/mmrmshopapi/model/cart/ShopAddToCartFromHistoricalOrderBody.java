package com.ixvovo.mmrmshopapi.model.cart;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/** Adds the merchandise of one of the member's past orders to the cart, for the cart's service type. */
public class ShopAddToCartFromHistoricalOrderBody extends BaseParameterBody<ShopAddToCartFromHistoricalOrderBody.Params> {

    public ShopAddToCartFromHistoricalOrderBody(Params params, String memberAccessToken) {
        setRequestParameter(params);
        setMemberAccessToken(memberAccessToken);
    }

    public static class Params {
        private int cart_id;
        private String order_no;
        private String type;

        public Params(int cart_id, String order_no) {
            this.cart_id = cart_id;
            this.order_no = order_no;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
