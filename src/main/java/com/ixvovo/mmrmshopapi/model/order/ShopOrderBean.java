/*
 * Holds a shop order as read from the server and gives null-tolerant access to it. Most text
 * fields come back as empty strings and lists as new empty lists when missing, and price strings
 * are turned into ints through PriceUtil.parsePrice. The setting, point_redemption and
 * packaging_fee getters return what is stored, which may be null. The nested Setting,
 * OrderDiscount and Purchaser classes apply the same empty defaults to their own fields.
 */
package com.ixvovo.mmrmshopapi.model.order;

import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.ixvovo.mmrmshopapi.model.myorder.ExtraColumnBean;
import com.ixvovo.mmrmshopapi.model.promotion.ShopOrderRefundCouponBean;
import com.ixvovo.mmrmshopapi.model.shop.DeliverySettingBean;

import util.PriceUtil;

import java.util.ArrayList;
import java.util.List;

/** A shop order: its number, status, setting, entries, amounts, refunds and purchaser. */
public class ShopOrderBean {

    private String order_no;
    private String type;
    private String order_status;
    private String created_time;
    private String updated_time;
    private String estimated_datetime;
    /**
     * Prices arrive as strings: sub_total and shipping_fee have only int getters, while
     * payment_amount has both a string and an int getter.
     */
    private String sub_total;
    private String shipping_fee;
    private String payment_amount;
    private String credit_card_discount_amount;
    private String einvoice_carrier_no;
    /**
     * Held as an int, so a missing refund amount reads as 0 rather than as empty text.
     */
    private int refund_amount;
    private Setting setting;
    private List<ShopOrderMerchandisePackBean> entries;
    private List<ExtraColumnBean> extra_columns;
    private ShopOrderPointRedemptionBean point_redemption;
    private ShopOrderPackagingFeeBean packaging_fee;
    private OrderDiscount order_discount;
    private List<ShopOrderRefundCouponBean> refund_coupon;
    private List<ShopOrderRefundFormBean> refund_forms;
    private Purchaser purchaser;

    public String getOrder_no() {
        return order_no == null ? "" : order_no;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public String getOrder_status() {
        return order_status == null ? "" : order_status;
    }

    public String getCreated_time() {
        return created_time == null ? "" : created_time;
    }

    public String getUpdated_time() {
        return updated_time == null ? "" : updated_time;
    }

    public String getEstimated_datetime() {
        return estimated_datetime == null ? "" : estimated_datetime;
    }

    /**
     * The conversion is left to PriceUtil.parsePrice; what a missing or malformed string turns
     * into is decided there.
     */
    public int getIntSubTotal() {
        return PriceUtil.parsePrice(sub_total);
    }

    public int getIntShippingFee() {
        return PriceUtil.parsePrice(shipping_fee);
    }

    /**
     * Gives the raw text, empty when missing; getIntPaymentAmount gives the parsed number of the
     * same field.
     */
    public String getPayment_amount() {
        return payment_amount == null ? "" : payment_amount;
    }

    public int getIntPaymentAmount() {
        return PriceUtil.parsePrice(payment_amount);
    }

    public String getCredit_card_discount_amount() {
        return credit_card_discount_amount == null ? "" : credit_card_discount_amount;
    }

    public String getEinvoice_carrier_no() {
        return einvoice_carrier_no == null ? "" : einvoice_carrier_no;
    }

    public int getRefund_amount() {
        return refund_amount;
    }

    /**
     * Unlike the other object getters, this returns null when the order has no setting, so callers
     * must check it.
     */
    public Setting getSetting() {
        return setting;
    }

    /**
     * Each missing list returns a new empty list per call, so adding to the result does not change
     * the order.
     */
    public List<ShopOrderMerchandisePackBean> getEntries() {
        return entries == null ? new ArrayList<>() : entries;
    }

    public List<ExtraColumnBean> getExtra_columns() {
        return extra_columns == null ? new ArrayList<>() : extra_columns;
    }

    /** null when the order used no points. */
    public ShopOrderPointRedemptionBean getPoint_redemption() {
        return point_redemption;
    }

    /** null when the order has no packaging fee. */
    public ShopOrderPackagingFeeBean getPackaging_fee() {
        return packaging_fee;
    }

    /**
     * A missing discount gives a new OrderDiscount whose amount reads as empty, the same as no
     * discount.
     */
    public OrderDiscount getOrder_discount() {
        return order_discount == null ? new OrderDiscount() : order_discount;
    }

    public List<ShopOrderRefundCouponBean> getRefund_coupon() {
        return refund_coupon == null ? new ArrayList<>() : refund_coupon;
    }

    public List<ShopOrderRefundFormBean> getRefund_forms() {
        return refund_forms == null ? new ArrayList<>() : refund_forms;
    }

    public Purchaser getPurchaser() {
        return purchaser == null ? new Purchaser() : purchaser;
    }

    /** Where and how the order is served: brand, store, "takeaway" or "delivery", and the address. */
    public static class Setting {
        private int brand_id;
        private int store_id;
        private String type;
        private DeliverySettingBean delivery_setting;

        public int getBrand_id() {
            return brand_id;
        }

        public int getStore_id() {
            return store_id;
        }

        public String getType() {
            return type == null ? "" : type;
        }

        public DeliverySettingBean getDelivery_setting() {
            // A missing address gives a new empty DeliverySettingBean rather than null.
            return delivery_setting == null ? new DeliverySettingBean() : delivery_setting;
        }
    }

    /** The whole-order discount; an empty amount means none. */
    public static class OrderDiscount {
        /**
         * Kept as text with no int getter, so callers must parse it themselves.
         */
        private String amount;

        public String getAmount() {
            return amount == null ? "" : amount;
        }
    }

    /** The purchaser's tax id and the remarks filled in at checkout. */
    public static class Purchaser {
        private String purchaser_tax_id_number;
        private List<KeyValueBean> remark;

        public String getPurchaser_tax_id_number() {
            return purchaser_tax_id_number == null ? "" : purchaser_tax_id_number;
        }

        public List<KeyValueBean> getRemark() {
            return remark == null ? new ArrayList<>() : remark;
        }
    }
}
