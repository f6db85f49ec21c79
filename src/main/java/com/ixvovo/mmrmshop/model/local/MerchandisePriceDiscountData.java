package com.ixvovo.mmrmshop.model.local;

/**
 * One row of an entry's price breakdown: the original unit price, the selling unit price with its
 * amount, the row total, and for a promotion its title and type (1 scheduled, 2 other).
 */
public class MerchandisePriceDiscountData {
    private String originalUnitPrice;
    private String sellingUnitPriceAndAmount;
    private String total;
    private String promotionTitle;
    private int promotionType;

    public String getOriginalUnitPrice() {
        return originalUnitPrice;
    }

    public void setOriginalUnitPrice(String originalUnitPrice) {
        this.originalUnitPrice = originalUnitPrice;
    }

    public String getSellingUnitPriceAndAmount() {
        return sellingUnitPriceAndAmount;
    }

    public void setSellingUnitPriceAndAmount(String sellingUnitPriceAndAmount) {
        this.sellingUnitPriceAndAmount = sellingUnitPriceAndAmount;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getPromotionTitle() {
        return promotionTitle;
    }

    public void setPromotionTitle(String promotionTitle) {
        this.promotionTitle = promotionTitle;
    }

    public int getPromotionType() {
        return promotionType;
    }

    public void setPromotionType(int promotionType) {
        this.promotionType = promotionType;
    }
}
