/*
 * Wraps one coupon activity bean together with values the screens fill in later: brand title and
 * image, content, coupon and voucher id lists, and the server time used for the status. Most
 * getters read straight through to the bean, so the bean must not be null. The later fields stay
 * null until their setter runs.
 */
package com.ixvovo.mmrmcouponactivity.model.local;

import com.ixvovo.mmrmbase.model.backend.couponactivity.CouponActivityInformationBean;
import com.ixvovo.mmrmbase.model.backend.couponactivity.PointConditionBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One coupon activity as the list and detail screens show it: the server's bean with the brand's
 * title and image, and its status at the server's time of the search (the device's time when
 * there is none): "unopened" before its start, "opening" until its end, then "closed".
 */
public class CouponActivityData {

    /**
     * Taken from the constructor argument, not from the bean. The Integer is unboxed on
     * assignment, so a null id throws.
     */
    private final int activityId;
    private final CouponActivityInformationBean information;
    private String brandTitle;
    private String brandImageUrl;
    /**
     * When null or empty, the status falls back to the device clock.
     */
    private String systemDatetime;
    private String activityContent;
    private List activityCouponIdList;
    private List activityVoucherIdList;

    public CouponActivityData(Integer activityId, CouponActivityInformationBean information) {
        this.activityId = activityId;
        this.information = information;
    }

    public int getActivityId() {
        return activityId;
    }

    public int getBrandId() {
        return information.getBrand_id();
    }

    public String getActivityTitle() {
        return information.getTitle();
    }

    public String getActivityImageUrl() {
        return information.getFeature_image().getUrl();
    }

    public String getActivityRedeemType() {
        return information.getRedeem_type();
    }

    public String getActivityStartDatetime() {
        return information.getStart_datetime();
    }

    public String getActivityEndDatetime() {
        return information.getEnd_datetime();
    }

    public List<PointConditionBean> getPointCondition() {
        return information.getPoint_condition();
    }

    public List<PointConditionBean> getExternalPointCondition() {
        return information.getExternal_point_condition();
    }

    public List getMeta() {
        return information.getMeta();
    }

    public String getActivityStatus() {
        // The device time is formatted as fixed-width "yyyy-MM-dd HH:mm:ss", with Locale.US
        // keeping the digits ASCII. Plain string comparison orders times correctly only when the
        // start and end strings use the same form.
        String now = systemDatetime == null || systemDatetime.isEmpty()
                ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) : systemDatetime;
        // A start equal to now is not before it, so the activity already counts as opening. An
        // empty start compares below any time and never reads as unopened.
        if (now.compareTo(getActivityStartDatetime()) < 0) {
            return "unopened";
        }
        // An empty end means no end, so the activity stays opening forever. An end equal to now
        // still counts as opening; the activity turns closed only once now is later.
        if (!getActivityEndDatetime().isEmpty() && now.compareTo(getActivityEndDatetime()) > 0) {
            return "closed";
        }
        return "opening";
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

    public void setSystemDatetime(String systemDatetime) {
        this.systemDatetime = systemDatetime;
    }

    public String getActivityContent() {
        return activityContent;
    }

    public void setActivityContent(String activityContent) {
        this.activityContent = activityContent;
    }

    public List getActivityCouponIdList() {
        return activityCouponIdList;
    }

    public void setActivityCouponIdList(List activityCouponIdList) {
        this.activityCouponIdList = activityCouponIdList;
    }

    public List getActivityVoucherIdList() {
        return activityVoucherIdList;
    }

    public void setActivityVoucherIdList(List activityVoucherIdList) {
        this.activityVoucherIdList = activityVoucherIdList;
    }
}
