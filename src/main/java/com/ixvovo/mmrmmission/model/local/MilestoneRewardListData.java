/*
 * Holds one row of the milestone reward list. The view type is fixed at construction, and every
 * other field is set afterwards through setters. A row uses only the fields its type needs.
 * Strings left unset read back as empty, while ints and booleans read back as 0 and false, so any
 * row can be read without null checks.
 */
package com.ixvovo.mmrmmission.model.local;

/**
 * A row of the milestone reward list. View types: 1 progress needed, 2 progress reached or not,
 * 3 reward (ticket type 1 coupon, 2 point).
 */
public class MilestoneRewardListData {

    /**
     * Final and set only in the constructor. To change a row's kind you must build a new row.
     */
    private final int viewType;
    private int ticketType;
    private int id;
    /**
     * A CharSequence, so formatted text can be passed in as well as a String. An unset title still
     * reads back as empty text.
     */
    private CharSequence title;
    private String description;
    private String usageDuration;
    private String imageUrl;
    private int brandId;
    private String brandName;
    private String brandImageUrl;
    /**
     * hasLimit, rewardStock and complete are stored as given. Nothing here derives one from
     * another or checks them against redeemStatus.
     */
    private boolean hasLimit;
    private boolean rewardStock;
    private boolean complete;
    /**
     * Reads back as empty when never set. That matches neither of the two redeem status strings
     * that MyRewardRedeemStatusBean documents, so callers comparing against those must treat empty
     * as unknown.
     */
    private String redeemStatus;

    /**
     * Takes only the view type. Every other field starts unset until its setter runs.
     */
    public MilestoneRewardListData(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }

    public int getTicketType() {
        return ticketType;
    }

    public void setTicketType(int ticketType) {
        this.ticketType = ticketType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public CharSequence getTitle() {
        return null == title ? "" : title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public String getDescription() {
        return null == description ? "" : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUsageDuration() {
        return null == usageDuration ? "" : usageDuration;
    }

    public void setUsageDuration(String usageDuration) {
        this.usageDuration = usageDuration;
    }

    public String getImageUrl() {
        return null == imageUrl ? "" : imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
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

    public boolean isHasLimit() {
        return hasLimit;
    }

    public void setHasLimit(boolean hasLimit) {
        this.hasLimit = hasLimit;
    }

    public boolean isRewardStock() {
        return rewardStock;
    }

    public void setRewardStock(boolean rewardStock) {
        this.rewardStock = rewardStock;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public String getRedeemStatus() {
        return null == redeemStatus ? "" : redeemStatus;
    }

    public void setRedeemStatus(String redeemStatus) {
        this.redeemStatus = redeemStatus;
    }
}
