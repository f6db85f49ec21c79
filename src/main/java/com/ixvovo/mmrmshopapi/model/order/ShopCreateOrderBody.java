/*
 * Builds the request body that places an order from a cart. Params gathers the cart id, purchaser
 * details, remarks, e-invoice carrier, the amount to pay and the chosen point redemption, order
 * promotion and packaging fee rule; the constructor hands it with the member's access token to the
 * parent body.
 */
package com.ixvovo.mmrmshopapi.model.order;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;
import com.ixvovo.mmrmshopapi.model.promotion.ShopOrderPromotionalActivityBean;

import java.util.List;

/** Turns the member's cart into an order: purchaser, invoice, amount and the chosen discounts. */
public class ShopCreateOrderBody extends BaseParameterBody<ShopCreateOrderBody.Params> {

    public ShopCreateOrderBody(Params params, String memberAccessToken) {
        setRequestParameter(params);
        setMemberAccessToken(memberAccessToken);
    }

    public static class Params {
        private int cart_id;
        private String purchaser_name;
        private String purchaser_mobile;
        private String purchaser_tax_id_number;
        /**
         * A raw List, so any element type is accepted; nothing here checks what the remarks hold.
         */
        private List remark;
        private String einvoice_carrier_no;
        /**
         * A plain int, so an amount that was never set stays 0.
         */
        private int payment_amount;
        /**
         * The point and packaging fields are boxed so they can stay null when no point redemption
         * or packaging rule is chosen, unlike the int fields, which default to 0.
         */
        private Integer point_redemption_discount;
        private Integer point_redemption_rule_id;
        private ShopOrderPromotionalActivityBean order_promotional_activity;
        private Integer packaging_fee_rule_id;

        public void setCart_id(int cart_id) {
            this.cart_id = cart_id;
        }

        public void setPurchaser_name(String purchaser_name) {
            this.purchaser_name = purchaser_name;
        }

        public void setPurchaser_mobile(String purchaser_mobile) {
            this.purchaser_mobile = purchaser_mobile;
        }

        public void setPurchaser_tax_id_number(String purchaser_tax_id_number) {
            this.purchaser_tax_id_number = purchaser_tax_id_number;
        }

        public void setRemark(List remark) {
            this.remark = remark;
        }

        public void setEinvoice_carrier_no(String einvoice_carrier_no) {
            this.einvoice_carrier_no = einvoice_carrier_no;
        }

        public void setPayment_amount(int payment_amount) {
            this.payment_amount = payment_amount;
        }

        /**
         * Takes an int, so once called the field can't go back to null; leave it uncalled when no
         * points are used.
         */
        public void setPoint_redemption_discount(int point_redemption_discount) {
            this.point_redemption_discount = point_redemption_discount;
        }

        public void setPoint_redemption_rule_id(int point_redemption_rule_id) {
            this.point_redemption_rule_id = point_redemption_rule_id;
        }

        public void setOrder_promotional_activity(ShopOrderPromotionalActivityBean order_promotional_activity) {
            this.order_promotional_activity = order_promotional_activity;
        }

        /**
         * Takes an Integer, so null can be passed to clear a chosen rule.
         */
        public void setPackaging_fee_rule_id(Integer packaging_fee_rule_id) {
            this.packaging_fee_rule_id = packaging_fee_rule_id;
        }
    }
}
