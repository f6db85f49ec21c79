/*
 * Builds the request body that asks for the scheduled order promotional activity to be tried on
 * one cart. It holds only the cart id, and the member's access token is set alongside it.
 */
package com.ixvovo.mmrmshopapi.model.promotion;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/** Request body that tries the scheduled order promotional activity on a cart. */
public class PreApplyCartAvailableOrderPromotionalActivityBody extends BaseParameterBody<PreApplyCartAvailableOrderPromotionalActivityBody.Params> {

    public PreApplyCartAvailableOrderPromotionalActivityBody(Params params, String memberAccessToken) {
        setRequestParameter(params);
        setMemberAccessToken(memberAccessToken);
    }

    public static class Params {
        private int cart_id;

        public Params(int cart_id) {
            this.cart_id = cart_id;
        }
    }
}
