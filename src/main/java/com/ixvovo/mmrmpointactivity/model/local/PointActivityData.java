/*
 * Adapts a server activity bean to a list row. Every activity field is read through the bean on
 * demand, and only the brand's title and image URL are kept as this object's own mutable state.
 */
package com.ixvovo.mmrmpointactivity.model.local;

import com.ixvovo.mmrmpointactivity.model.backend.SearchPointActivityResponse;

/** One row of the point activity list: the activity as the server sent it, with its brand's title and image filled in by the list. */
public class PointActivityData {

    private final SearchPointActivityResponse.PointActivityBean activity;
    /**
     * Starts as "" rather than null, so a row can show before its brand is known.
     */
    private String brandTitle = "";
    private String brandImageUrl = "";

    /**
     * The bean must not be null, since each activity getter reads through it.
     */
    public PointActivityData(SearchPointActivityResponse.PointActivityBean activity) {
        this.activity = activity;
    }

    public int getActivityId() {
        return activity.getActivity_id();
    }

    /**
     * Boxed from the bean's int, so it is never null; it is 0 when the server omitted the brand.
     */
    public Integer getBrandId() {
        return activity.getBrand_id();
    }

    public String getTitle() {
        return activity.getTitle();
    }

    public String getRedeemType() {
        return activity.getRedeem_type();
    }

    public int getPointAmount() {
        return activity.getPoint_amount();
    }

    public String getRemark() {
        return activity.getRemark();
    }

    public String getBrandTitle() {
        return brandTitle;
    }

    public void setBrandTitle(String brandTitle) {
        this.brandTitle = brandTitle;
    }

    public String getBrandImageUrl() {
        return brandImageUrl;
    }

    public void setBrandImageUrl(String brandImageUrl) {
        this.brandImageUrl = brandImageUrl;
    }
}
