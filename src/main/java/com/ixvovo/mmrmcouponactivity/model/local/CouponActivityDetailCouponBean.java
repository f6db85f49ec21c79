/*
 * Holds the display values of one coupon row; only the coupon id is given at construction, and
 * setters fill in the rest. The text fields start as empty strings, so a row shows blanks rather
 * than null until they are set. The numbers and flags start at 0 and false.
 */
package com.ixvovo.mmrmcouponactivity.model.local;

/**
 * One coupon row of the coupon activity detail page: the coupon's title, image, brand, duration and
 * count, its type (1 = a normal coupon, 2 = a special one) and where it can be used.
 */
public class CouponActivityDetailCouponBean {

    /**
     * Fixed at construction; it is the only field with no setter.
     */
    private final int couponId;
    private boolean singleBrand;
    private int brandId;
    private String couponName = "";
    private String couponImageUrl = "";
    /**
     * Kept as display text, not a number, so the count is formatted before it is set.
     */
    private String couponTotal = "";
    private String couponDuration = "";
    /**
     * Starts at 0, which is neither of the two types, until setCouponType runs.
     */
    private int couponType;
    /**
     * Set independently of singleBrand and brandId; this class keeps no link between them.
     */
    private boolean all_brands_avaliable;
    /**
     * Display text for the stores where the coupon can be used; empty until set.
     */
    private String couponAvailableStore = "";

    public CouponActivityDetailCouponBean(int couponId) {
        this.couponId = couponId;
    }

    public int getCouponId() {
        return couponId;
    }

    public boolean isSingleBrand() {
        return singleBrand;
    }

    public void setSingleBrand(boolean singleBrand) {
        this.singleBrand = singleBrand;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getCouponImageUrl() {
        return couponImageUrl;
    }

    public void setCouponImageUrl(String couponImageUrl) {
        this.couponImageUrl = couponImageUrl;
    }

    public String getCouponTotal() {
        return couponTotal;
    }

    public void setCouponTotal(String couponTotal) {
        this.couponTotal = couponTotal;
    }

    public String getCouponDuration() {
        return couponDuration;
    }

    public void setCouponDuration(String couponDuration) {
        this.couponDuration = couponDuration;
    }

    public int getCouponType() {
        return couponType;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public boolean isAll_brands_avaliable() {
        return all_brands_avaliable;
    }

    public void setAll_brands_avaliable(boolean allBrandsAvaliable) {
        this.all_brands_avaliable = allBrandsAvaliable;
    }

    public String getCouponAvailableStore() {
        return couponAvailableStore;
    }

    public void setCouponAvailableStore(String couponAvailableStore) {
        this.couponAvailableStore = couponAvailableStore;
    }
}
