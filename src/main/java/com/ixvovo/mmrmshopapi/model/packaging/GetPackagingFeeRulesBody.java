/*
 * Builds the request body for listing a cart's packaging fee rules: the cart id is fixed when
 * Params is built, and the order promotion may be added by setter before the body is constructed
 * with the member's access token.
 */
package com.ixvovo.mmrmshopapi.model.packaging;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;
import com.ixvovo.mmrmshopapi.model.promotion.ShopOrderPromotionalActivityBean;

/** Asks for a cart's packaging fee rules under the chosen order discount. */
public class GetPackagingFeeRulesBody extends BaseParameterBody<GetPackagingFeeRulesBody.Params> {

    public GetPackagingFeeRulesBody(Params params, String memberAccessToken) {
        setRequestParameter(params);
        setMemberAccessToken(memberAccessToken);
    }

    public static class Params {
        private int cart_id;
        /**
         * Stays null unless setOrder_promotional_activity is called.
         */
        private ShopOrderPromotionalActivityBean order_promotional_activity;

        public Params(int cart_id) {
            this.cart_id = cart_id;
        }

        public void setOrder_promotional_activity(ShopOrderPromotionalActivityBean order_promotional_activity) {
            this.order_promotional_activity = order_promotional_activity;
        }
    }
}
