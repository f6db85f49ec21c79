/*
 * Holds one row of the task reward list. The view type fixed at construction picks the row kind.
 * Text fields a row does not use stay unset and read back as empty strings.
 */
package com.ixvovo.mmrmmission.model.local;

/**
 * A row of the task reward list. View types: 1 task title, 2 description, 3 coupon or point
 * reward, 4 divider.
 */
public class TaskRewardListData {

    /**
     * Final and set only by the constructor. A row of another kind needs a new object.
     */
    private final int viewType;
    private String title;
    /**
     * There is no ticket type or id here, unlike MilestoneRewardListData. A reward row therefore
     * cannot tell a coupon from a point through this object alone.
     */
    private String description;
    private String usageDuration;
    private String imageUrl;
    private String brandName;
    private String brandImageUrl;

    /**
     * Takes only the view type. Every text field starts unset until its setter runs.
     */
    public TaskRewardListData(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }

    public String getTitle() {
        return null == title ? "" : title;
    }

    public void setTitle(String title) {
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
}
