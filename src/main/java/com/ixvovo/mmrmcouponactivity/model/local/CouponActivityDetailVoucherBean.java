/*
 * Holds the display values of one voucher row; only the voucher id is given at construction. The
 * text fields start empty and brandId starts at 0. Unlike the coupon row, it has no type,
 * single-brand or store fields.
 */
package com.ixvovo.mmrmcouponactivity.model.local;

/** One voucher row of the coupon activity detail page: the voucher's title, image, brand, duration and count. */
public class CouponActivityDetailVoucherBean {

    /**
     * Fixed at construction, with no setter.
     */
    private final int voucherId;
    private int brandId;
    private String voucherName = "";
    private String voucherImageUrl = "";
    /**
     * A display string, so the count is already formatted when it arrives.
     */
    private String voucherTotal = "";
    /**
     * Display text, empty until setVoucherDuration runs.
     */
    private String voucherDuration = "";

    public CouponActivityDetailVoucherBean(int voucherId) {
        this.voucherId = voucherId;
    }

    public int getVoucherId() {
        return voucherId;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public String getVoucherName() {
        return voucherName;
    }

    public void setVoucherName(String voucherName) {
        this.voucherName = voucherName;
    }

    public String getVoucherImageUrl() {
        return voucherImageUrl;
    }

    public void setVoucherImageUrl(String voucherImageUrl) {
        this.voucherImageUrl = voucherImageUrl;
    }

    public String getVoucherTotal() {
        return voucherTotal;
    }

    public void setVoucherTotal(String voucherTotal) {
        this.voucherTotal = voucherTotal;
    }

    public String getVoucherDuration() {
        return voucherDuration;
    }

    public void setVoucherDuration(String voucherDuration) {
        this.voucherDuration = voucherDuration;
    }
}
