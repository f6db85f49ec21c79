/*
 * Holds one order line as parsed data: the merchandise, a status, the quantity, string prices, and
 * the privileges and promotional activities applied to it. Object getters never return null.
 * Missing strings read as empty, missing merchandise as a fresh empty bean and missing lists as
 * new empty lists. The numeric price getters parse the strings with PriceUtil.parsePrice and turn
 * any exception into 0.
 */
package com.ixvovo.mmrmshopapi.model.order;

import com.ixvovo.mmrmshopapi.model.privilege.PrivilegeAppliedBean;
import com.ixvovo.mmrmshopapi.model.promotion.PromotionalActivityAppliedBean;

import util.PriceUtil;

import java.util.ArrayList;
import java.util.List;

public class ShopOrderMerchandisePackBean {

    private ShopOrderMerchandiseBean merchandise;
    private String status; //訂單內容商品狀態
    @Deprecated
    private String unit_price; //商品單價
    private String original_price; //商品原價
    private String discounted_price; //商品折扣後金額
    private int amount; //商品數量
    private List<PrivilegeAppliedBean> privilege_applied; // 適用的商品優惠
    private List<PromotionalActivityAppliedBean> promotional_activity_applied; // 適用的商品促案

    public int getAmount() {
        return amount;
    }

    /**
     * Any exception thrown while parsing yields 0, so a 0 result cannot tell a zero price from an
     * unparsable one.
     */
    public int getDiscountedPriceNumeric() {
        try {
            return PriceUtil.parsePrice(getDiscounted_price());
        } catch (Exception e) {
            return 0;
        }
    }

    public String getDiscounted_price() {
        return discounted_price == null ? "" : discounted_price;
    }

    public ShopOrderMerchandiseBean getMerchandise() {
        // The empty bean built for a null field is not stored, so edits to it do not persist
        // across calls.
        return merchandise == null ? new ShopOrderMerchandiseBean() : merchandise;
    }

    /**
     * Uses the same fallback as the discounted price: any parsing exception for the original price
     * yields 0.
     */
    public int getOriginalPriceNumeric() {
        try {
            return PriceUtil.parsePrice(getOriginal_price());
        } catch (Exception e) {
            return 0;
        }
    }

    public String getOriginal_price() {
        return original_price == null ? "" : original_price;
    }

    public List<PrivilegeAppliedBean> getPrivilege_applied() {
        // New empty lists returned for null fields are not stored; adding to them does not change
        // this bean.
        return privilege_applied == null ? new ArrayList<>() : privilege_applied;
    }

    public List<PromotionalActivityAppliedBean> getPromotional_activity_applied() {
        return promotional_activity_applied == null ? new ArrayList<>() : promotional_activity_applied;
    }

    /**
     * A missing status reads as an empty string, so compare with equals rather than testing for
     * null.
     */
    public String getStatus() {
        return status == null ? "" : status;
    }

    @Deprecated
    public String getUnit_price() {
        return unit_price == null ? "" : unit_price;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setDiscounted_price(String discounted_price) {
        this.discounted_price = discounted_price;
    }

    public void setMerchandise(ShopOrderMerchandiseBean merchandise) {
        this.merchandise = merchandise;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public void setPrivilege_applied(List<PrivilegeAppliedBean> privilege_applied) {
        this.privilege_applied = privilege_applied;
    }

    public void setPromotional_activity_applied(List<PromotionalActivityAppliedBean> promotional_activity_applied) {
        this.promotional_activity_applied = promotional_activity_applied;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Deprecated
    public void setUnit_price(String unit_price) {
        this.unit_price = unit_price;
    }
}
