/*
 * Holds one coupon's display values for the reward detail screen. Only the id is fixed, by the
 * constructor; every other field is filled afterwards through its setter. The string fields start
 * as empty strings, so an unset field shows nothing rather than null. The setters store exactly
 * what they receive, so passing null puts null back.
 */
package com.ixvovo.mmrmreward.model.local;

/**
 * A coupon a reward gives, as the reward detail shows it: name, image, brand, how many, how long
 * it is good for, its type (1 a coupon, 2 a fun ticket) and where it can be used.
 */
public class MyRewardDetailCouponBean {

    /**
     * Final and set once in the constructor, so it is the one value that stays fixed for the life
     * of the bean.
     */
    private final int couponId;
    /**
     * Stays 0 until setBrandId is called.
     */
    private int brandId;
    private String couponName = "";
    private String couponImageUrl = "";
    private String couponTotal = "";
    private String couponDuration = "";
    /**
     * Starts at 1, the coupon type, so a bean whose type is never set counts as a coupon rather
     * than a fun ticket.
     */
    private int couponType = 1;
    /**
     * False until setAll_brands_avaliable is called.
     */
    private boolean all_brands_avaliable;
    private String couponAvailableStore = "";

    public MyRewardDetailCouponBean(int couponId) {
        this.couponId = couponId;
    }

    public int getCouponId() {
        return couponId;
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

    public void setAll_brands_avaliable(boolean allBrandsAvailable) {
        this.all_brands_avaliable = allBrandsAvailable;
    }

    public String getCouponAvailableStore() {
        return couponAvailableStore;
    }

    public void setCouponAvailableStore(String couponAvailableStore) {
        this.couponAvailableStore = couponAvailableStore;
    }
}
