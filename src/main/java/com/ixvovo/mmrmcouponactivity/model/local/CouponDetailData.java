/*
 * Gathers the values the coupon detail screen reads, filled in through setters by whoever builds
 * it. Every String getter turns null into "", so the screen can show any text field without a null
 * check. The raw bean, the meta list and the flags are returned as stored.
 */
package com.ixvovo.mmrmcouponactivity.model.local;

import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.ixvovo.mmrmnetwork.model.mycoupon.CouponInformationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * What the coupon detail screen shows: the coupon's information, its brand and where it can be
 * used.
 */
public class CouponDetailData {

    /**
     * Starts as an empty bean, so getOriginalData returns a bean even before setOriginalData runs.
     * If it is later set to null, null is returned.
     */
    private CouponInformationBean originalData = new CouponInformationBean();
    private String title;
    private String couponContent;
    private String couponImageUrl;
    private String brandName;
    private String brandImageUrl;
    private boolean singleBrand;
    private String duration;
    /**
     * Defaults to false, so a detail where this was never set reads as not transferable.
     */
    private boolean canTransfer;
    private String couponTotal;
    /**
     * Starts empty, but setMeta stores whatever it gets, including null. getMeta returns it
     * unchanged, without the null guard the String getters use.
     */
    private List<KeyValueBean> meta = new ArrayList<>();
    private boolean all_brands_avaliable;
    /**
     * Kept as ready-to-show text, like couponTotal; null reads back as "".
     */
    private String usableStoreAmount;

    public CouponInformationBean getOriginalData() {
        return originalData;
    }

    public void setOriginalData(CouponInformationBean originalData) {
        this.originalData = originalData;
    }

    public String getTitle() {
        // The same pattern holds for every String getter here: the field may hold null after a
        // setter call, but the getter never returns it.
        return null == title ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCouponContent() {
        return null == couponContent ? "" : couponContent;
    }

    public void setCouponContent(String couponContent) {
        this.couponContent = couponContent;
    }

    public String getCouponImageUrl() {
        return null == couponImageUrl ? "" : couponImageUrl;
    }

    public void setCouponImageUrl(String couponImageUrl) {
        this.couponImageUrl = couponImageUrl;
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

    public boolean isSingleBrand() {
        return singleBrand;
    }

    public void setSingleBrand(boolean singleBrand) {
        this.singleBrand = singleBrand;
    }

    public String getDuration() {
        return null == duration ? "" : duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public boolean isCanTransfer() {
        return canTransfer;
    }

    public void setCanTransfer(boolean canTransfer) {
        this.canTransfer = canTransfer;
    }

    public String getCouponTotal() {
        return null == couponTotal ? "" : couponTotal;
    }

    public void setCouponTotal(String couponTotal) {
        this.couponTotal = couponTotal;
    }

    public List<KeyValueBean> getMeta() {
        return meta;
    }

    public void setMeta(List<KeyValueBean> meta) {
        this.meta = meta;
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
