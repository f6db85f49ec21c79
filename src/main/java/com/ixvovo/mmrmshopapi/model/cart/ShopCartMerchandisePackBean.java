/*
 * Holds one cart line as parsed data: the merchandise, the quantity, string prices, and the lists
 * of applied privileges and promotional activities. Object getters never return null. Missing
 * strings read as empty, missing merchandise as a fresh empty bean and missing lists as new empty
 * lists, so callers can chain calls without null checks. The numeric price getters pass the string
 * prices through PriceUtil.parsePrice.
 */
package com.ixvovo.mmrmshopapi.model.cart;

import com.ixvovo.mmrmshopapi.model.privilege.PrivilegeAppliedBean;
import com.ixvovo.mmrmshopapi.model.promotion.PromotionalActivityAppliedBean;

import util.PriceUtil;

import java.util.ArrayList;
import java.util.List;

public class ShopCartMerchandisePackBean {

    private int id;
    private ShopCartMerchandiseBean merchandise;
    @Deprecated
    private String unit_price;
    private String original_price;
    private String discounted_price;
    private int amount;
    private List<PrivilegeAppliedBean> privilege_applied;
    private List<PromotionalActivityAppliedBean> promotional_activity_applied;

    public int getAmount() {
        return amount;
    }

    /**
     * Any exception thrown while parsing the discounted price yields 0, so a result of 0 can mean
     * either a real zero price or a string that failed to parse.
     */
    public int getDiscountPriceNumeric() {
        try {
            return PriceUtil.parsePrice(getDiscounted_price());
        } catch (Exception e) {
            return 0;
        }
    }

    public String getDiscounted_price() {
        return discounted_price == null ? "" : discounted_price;
    }

    public int getId() {
        return id;
    }

    public ShopCartMerchandiseBean getMerchandise() {
        // While the field is null, each call builds a new empty bean that is not stored, so
        // changes made to the returned object are lost.
        return merchandise == null ? new ShopCartMerchandiseBean() : merchandise;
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
        // The empty list created for a null field is not kept, so adding to it leaves this bean
        // unchanged; call the setter first if additions must persist.
        return privilege_applied == null ? new ArrayList<>() : privilege_applied;
    }

    public List<PromotionalActivityAppliedBean> getPromotional_activity_applied() {
        return promotional_activity_applied == null ? new ArrayList<>() : promotional_activity_applied;
    }

    public String getUnit_price() {
        return unit_price == null ? "" : unit_price;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setDiscounted_price(String discounted_price) {
        this.discounted_price = discounted_price;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMerchandise(ShopCartMerchandiseBean merchandise) {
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

    public void setUnit_price(String unit_price) {
        this.unit_price = unit_price;
    }
}
