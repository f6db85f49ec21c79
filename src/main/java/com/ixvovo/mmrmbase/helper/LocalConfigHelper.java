package com.ixvovo.mmrmbase.helper;

import android.content.Context;

import java.util.Calendar;

import config.AppConfigHolder;

import com.ixvovo.mmrmbase.config.BaseAndroidLocalConfig;
import com.ixvovo.mmrmbase.config.BaseLocalConfig;

/**
 * Reads the app's local settings. The app supplies them as the classes config.LocalConfig and
 * config.AndroidLocalConfig in its own package; each getter returns that class's set* value.
 */
public class LocalConfigHelper {
    private final BaseLocalConfig config;
    private final BaseAndroidLocalConfig androidConfig;

    public LocalConfigHelper(Context context) {
        config = (BaseLocalConfig) create(context, "LocalConfig");
        androidConfig = (BaseAndroidLocalConfig) create(context, "AndroidLocalConfig");
    }

    private static Object create(Context context, String simpleName) {
        try {
            return Class.forName(context.getPackageName() + ".config." + simpleName).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("the app has no config." + simpleName, e);
        }
    }

    /** The id of the app's string resource of that name (the shop's screens read texts so). */
    public int getString(String name) {
        return AppConfigHolder.getInstance().getStringId(name);
    }

    /** The app's text of that string resource (a module's route, say). */
    public String getString(int resId) {
        return AppConfigHolder.getInstance().getContext().getString(resId);
    }

    /** The colour value of the app's colour resource of that name. */
    public Integer getColor(String name) {
        return AppConfigHolder.getInstance().getColor(name);
    }

    /** The theme's colours by role. */
    public config.ColorScheme getTheme() {
        return AppConfigHolder.getInstance().getColorScheme();
    }

    /** The id of the app's string resource of that name, like getString. */
    public int getStringId(String name) {
        return getString(name);
    }

    /** The colour value (not the id) of the colour of that name: callers hand it to setTextColor. */
    public int getColorId(String name) {
        return getColor(name);
    }

    public int getDrawableId(String name) {
        return getResourceId(name);
    }

    /** The id of the app's drawable resource of that name. */
    public int getResourceId(String name) {
        return AppConfigHolder.getInstance().getDrawableId(name);
    }

    /** The brand settings (single brand or not), which these local settings hold. */
    public LocalConfigHelper getBrandSettings() {
        return this;
    }

    /** Whether screens keep their text at its own size, whatever the device's font scale. */
    public boolean isFixedFontScale() {
        return androidConfig.setFixedFontScale();
    }

    public String getHomeStyle() {
        return config.setHomeStyle();
    }

    public String getHomeADStyle() {
        return config.setHomeADStyle();
    }

    public String getModalADStyle() {
        return config.setModalADStyle();
    }

    public String getFAQStyle() {
        return config.setFAQStyle();
    }

    public String getHomeAdPageControlStyle() {
        return config.setHomeAdPageControlStyle();
    }

    public boolean getHomeAdCaptionHidden() {
        return config.setHomeAdCaptionHidden();
    }

    public boolean getHomeAdBrandImageHidden() {
        return config.setHomeAdBrandImageHidden();
    }

    /** Whether a detail screen with a parallax image keeps the status bar's height free above it. */
    public boolean isParallaxImageDetailStatusBarPaddingEnabled() {
        return config.setParallaxImageDetailStatusBarPaddingEnabled();
    }

    public String getHomeStatusBarStyle() {
        return config.setHomeStatusBarStyle();
    }

    public String getHomeNavigationBarType() {
        return config.setHomeNavigationBarType();
    }

    public int getHomeMainButtonsNumberPerRow() {
        return config.setHomeMainButtonsNumberPerRow();
    }

    /** "text" or "icon": the point detail's bottom bar style. */
    public String getMyPointDetailBottomBarStyle() {
        return config.setMyPointDetailBottomBarStyle();
    }

    public boolean isSingleBrand() {
        return config.setSingleBrand();
    }

    /** "card" or "list": the coupon activity list's first view. */
    public String getCouponActivityListDefaultViewMode() {
        return config.setCouponActivityListDefaultViewMode();
    }

    /** "card" or "list": how the point activity list opens. */
    public String getPointActivityListDefaultViewMode() {
        return config.setPointActivityListDefaultViewMode();
    }

    /** Whether tapping the coupon activity list's point marquee does nothing. */
    public boolean isCouponActivityListPointMarqueeClickDisable() {
        return config.setCouponActivityListPointMarqueeClickDisable();
    }

    /** Whether my coupons hide transfers (the transferred tab). */
    public boolean getMyCouponTransferHidden() {
        return config.setMyCouponTransferHidden();
    }

    /** "card" or "list": the menu list's first view. */
    public String getMenuListDefaultViewMode() {
        return config.setMenuListDefaultViewMode();
    }

    /** "store", "brand" or "none": which image a store list row shows. */
    public String getStoreListImageType() {
        return config.setStoreListImageType();
    }

    /** "list" or "map": the store list's first view. */
    public String getStoreListDefaultViewMode() {
        return config.setStoreListDefaultViewMode();
    }

    /** "list" or "map": the first view of the stores where a voucher can be used. */
    public String getVoucherAvailableStoreListDefaultViewMode() {
        return config.setVoucherAvailableStoreListDefaultViewMode();
    }

    /** "list" or "map": the first view of the stores where a subscription privilege can be used. */
    public String getSubscriptionPrivilegeAvailableStoreListDefaultViewMode() {
        return config.setSubscriptionPrivilegeAvailableStoreListDefaultViewMode();
    }

    public boolean getStoreBrandImageHidden() {
        return config.setStoreBrandImageHidden();
    }

    /** "hide" hides the shadows over feature images. */
    public String getFeatureImageShadowSettings() {
        return config.setFeatureImageShadowSettings();
    }

    public Calendar getBirthdayMinDate() {
        return config.setBirthdayMinDate();
    }

    public Calendar getBirthdayMaxDate() {
        return config.setBirthdayMaxDate();
    }

    public Calendar getBirthdayDefaultDate() {
        return config.setBirthdayDefaultDate();
    }

    public String getMemberDefaultSecurityQuestion() {
        return config.setMemberDefaultSecurityQuestion();
    }

    /** "standard" or "simple": which store detail screen the app opens. */
    public String getStoreDetailType() {
        return config.setStoreDetailStyle();
    }

    /** "qrcode" or "linear": which code the member card shows first. */
    public String getMemberCardDefaultBarcodeType() {
        return config.setMemberCardDefaultBarcodeType();
    }

    /** Whether the member home's header leaves out the member's level. */
    public boolean getMemberHomeHeaderLevelHidden() {
        return config.setMemberHomeHeaderLevelHidden();
    }

    public boolean getMissionSharedHidden() {
        return config.setMissionSharedHidden();
    }

    /** How mission progress is counted: "sum" of all progress, or "unique" tasks done. */
    public String getMissionProgressType() {
        return config.setMissionProgressType();
    }

    public boolean getMissionCategoryHidden() {
        return config.setMissionCategoryHidden();
    }

    public boolean getMissionAchievementsHidden() {
        return config.setMissionAchievementsHidden();
    }

    /** Whether the sign-in related old values (an old password) are checked only for being filled. */
    public boolean isAuthRelatedFormValidationDisabledForOldData() {
        return config.setAuthRelatedFormValidationDisabledForOldData();
    }
}
