/*
 * Holds one row of the my coupon list as plain settable fields, kept beside originalData, the
 * server bean it was built from. Each String getter turns null into "", so a field never set reads
 * as empty text, while ints and booleans read 0 and false until set. The class itself fills no
 * field and does not keep them in step with originalData; whoever builds the row sets each one.
 */
package com.ixvovo.mmrmmycouponapi.model.local;

import com.ixvovo.mmrmmycouponapi.model.backend.MyCouponListBean;

/**
 * One row of the my coupon list: the member's coupon with what its coupon information, brand and
 * available stores say. Coupon type 1 is a coupon, 2 a funticket.
 */
public class MyCouponData {

    /**
     * Unlike the String fields, its getter has no fallback, so it reads null until setOriginalData
     * is called.
     */
    private MyCouponListBean originalData;
    /**
     * Reads "" when unset, which matches none of the status words MyCouponListBean lists.
     */
    private String couponStatus;
    private int couponAmount;
    /**
     * couponId names the coupon and myCouponId the member's own holding of it, matching coupon_id
     * and my_coupon_id in MyCouponListBean.
     */
    private int couponId;
    private int myCouponId;
    private boolean couponFromTransferred;
    /**
     * 1 for a coupon and 2 for a funticket per the class comment; it reads 0 until set, which is
     * neither.
     */
    private int couponType;
    /**
     * Meant for funticket rows; a coupon row that never sets it reads "".
     */
    private String funticketUrl;
    private String duration;
    private String transferAccount;
    private boolean singleBrand;
    private String brandName;
    private String brandImageUrl;
    private String title;
    private String couponImageUrl;
    /**
     * Reads false until set, so a row built without setting it reports that it cannot be
     * transferred.
     */
    private boolean canTransfer;
    private boolean all_brands_avaliable;
    /**
     * A count kept as text, so an unset value reads "" rather than 0 and needs parsing before any
     * arithmetic.
     */
    private String usableStoreAmount;

    public MyCouponListBean getOriginalData() {
        return originalData;
    }

    public void setOriginalData(MyCouponListBean originalData) {
        this.originalData = originalData;
    }

    public String getCouponStatus() {
        return null == couponStatus ? "" : couponStatus;
    }

    public void setCouponStatus(String couponStatus) {
        this.couponStatus = couponStatus;
    }

    public int getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(int couponAmount) {
        this.couponAmount = couponAmount;
    }

    public int getCouponId() {
        return couponId;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public int getMyCouponId() {
        return myCouponId;
    }

    public void setMyCouponId(int myCouponId) {
        this.myCouponId = myCouponId;
    }

    public boolean isCouponFromTransferred() {
        return couponFromTransferred;
    }

    public void setCouponFromTransferred(boolean couponFromTransferred) {
        this.couponFromTransferred = couponFromTransferred;
    }

    public int getCouponType() {
        return couponType;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public String getFunticketUrl() {
        return null == funticketUrl ? "" : funticketUrl;
    }

    public void setFunticketUrl(String funticketUrl) {
        this.funticketUrl = funticketUrl;
    }

    public String getDuration() {
        return null == duration ? "" : duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getTransferAccount() {
        return null == transferAccount ? "" : transferAccount;
    }

    public void setTransferAccount(String transferAccount) {
        this.transferAccount = transferAccount;
    }

    public boolean isSingleBrand() {
        return singleBrand;
    }

    public void setSingleBrand(boolean singleBrand) {
        this.singleBrand = singleBrand;
    }

    public String getBrandName() {
        return null == brandName ? "" : brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandImageUrl() {
        return null == brandImageUrl ? "" : brandImageUrl;
    }

    public void setBrandImageUrl(String brandImageUrl) {
        this.brandImageUrl = brandImageUrl;
    }

    public String getTitle() {
        return null == title ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCouponImageUrl() {
        return null == couponImageUrl ? "" : couponImageUrl;
    }

    public void setCouponImageUrl(String couponImageUrl) {
        this.couponImageUrl = couponImageUrl;
    }

    public boolean isCanTransfer() {
        return canTransfer;
    }

    public void setCanTransfer(boolean canTransfer) {
        this.canTransfer = canTransfer;
    }

    public boolean isAll_brands_avaliable() {
        return all_brands_avaliable;
    }

    public void setAll_brands_avaliable(boolean all_brands_avaliable) {
        this.all_brands_avaliable = all_brands_avaliable;
    }

    public String getUsableStoreAmount() {
        return null == usableStoreAmount ? "" : usableStoreAmount;
    }

    public void setUsableStoreAmount(String usableStoreAmount) {
        this.usableStoreAmount = usableStoreAmount;
    }
}
