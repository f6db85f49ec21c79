/*
 * Builds the request asking how much of a cart may be paid with points of a given type and code,
 * under the chosen order discount and packaging fee rule. Params is filled through its setters
 * before being passed in.
 */
package com.ixvovo.mmrmshopapi.model.shop;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;
import com.ixvovo.mmrmshopapi.model.promotion.ShopOrderPromotionalActivityBean;

/** Asks how much a cart may take off with points of a code, under the chosen discount and packaging. */
public class GetShopCalculatingPointRedemptionBody extends BaseParameterBody<GetShopCalculatingPointRedemptionBody.Params> {

    /**
     * Takes the token first and the params second, the reverse order of the other request bodies.
     */
    public GetShopCalculatingPointRedemptionBody(String memberAccessToken, Params params) {
        setRequestParameter(params);
        setMemberAccessToken(memberAccessToken);
    }

    public static class Params {
        private int cart_id;
        private String point_type;
        private String point_code;
        /**
         * Boxed, so it can stay null when no packaging rule is chosen, while an unset cart_id
         * stays 0.
         */
        private Integer packaging_fee_rule_id;
        private ShopOrderPromotionalActivityBean order_promotional_activity;

        public void setCart_id(int cart_id) {
            this.cart_id = cart_id;
        }

        public void setPoint_type(String point_type) {
            this.point_type = point_type;
        }

        public void setPoint_code(String point_code) {
            this.point_code = point_code;
        }

        public void setPackaging_fee_rule_id(Integer packaging_fee_rule_id) {
            this.packaging_fee_rule_id = packaging_fee_rule_id;
        }

        public void setOrder_promotional_activity(ShopOrderPromotionalActivityBean order_promotional_activity) {
            this.order_promotional_activity = order_promotional_activity;
        }
    }
}
