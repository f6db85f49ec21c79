/*
 * Declares every local setting as an abstract method that takes no argument and returns the
 * setting's value, so a subclass must supply each one. The class holds no state and needs no order
 * of calls. The return type shows the kind of value: String for style, mode and type names,
 * boolean for show, hide and enable switches, int or Integer for counts and limits, Calendar for
 * the three birthday dates and a List<String> for the term types.
 */
package com.ixvovo.mmrmbase.config;

import java.util.Calendar;
import java.util.List;

/**
 * The app's local settings. The app names its subclass <package>.config.LocalConfig; the base reads each
 * value through its set* method (see LocalConfigHelper).
 */
public abstract class BaseLocalConfig {
    /**
     * Each String here is a name the subclass picks; no method in this class lists or checks the
     * accepted names, so a caller must handle one it does not know.
     */
    public abstract String setHomeStyle();
    public abstract String setHomeADStyle();
    public abstract String setHomeAdPageControlStyle();
    public abstract boolean setHomeAdCaptionHidden();
    public abstract boolean setHomeAdBrandImageHidden();
    public abstract boolean setParallaxImageDetailStatusBarPaddingEnabled();
    public abstract String setHomeStatusBarStyle();
    public abstract String setModalADStyle();
    public abstract String setHomeNavigationBarType();
    /**
     * Integer, not int, so this may return null, and a caller that unboxes it without a check
     * would throw a NullPointerException.
     */
    public abstract Integer setHomeMainButtonsNumberPerRow();
    public abstract String setEDMStyle();
    public abstract String setFAQStyle();
    public abstract String setFeatureImageShadowSettings();
    public abstract String setMemberLoginThirdPartyLoginSectionStyle();
    public abstract String setMemberPortalThirdPartyLoginSectionStyle();
    public abstract String setBrandHomeLinkStyle();
    public abstract String setBrandHomeSummaryContentMode();
    /**
     * Also boxed, so null is a possible answer, as with the other Integer settings.
     */
    public abstract Integer setWalkthroughVersion();
    public abstract boolean setMyRewardRefundFeatureHidden();
    public abstract boolean setMyCouponTransferHidden();
    public abstract boolean setMemberCardShakeMotionDisabled();
    public abstract String setMemberCardDefaultBarcodeType();
    public abstract String setMyCouponCardDefaultBarcodeType();
    /**
     * The subclass decides which type names the list holds and in what order.
     */
    public abstract List<String> setCheckReadTermsTypes();
    public abstract boolean setSingleBrand();
    /**
     * The three birthday dates are separate values, and nothing in this class relates the default
     * date to the minimum or the maximum.
     */
    public abstract Calendar setBirthdayMaxDate();
    public abstract Calendar setBirthdayMinDate();
    public abstract Calendar setBirthdayDefaultDate();
    public abstract boolean setMissionSharedHidden();
    public abstract boolean setAuthRelatedFormValidationDisabledForOldData();
    public abstract String setStoreListImageType();
    public abstract String setStoreListDefaultViewMode();
    public abstract boolean setStoreBrandImageHidden();
    public abstract String setMissionProgressType();
    public abstract boolean setMissionCategoryHidden();
    public abstract boolean setMissionAchievementsHidden();
    public abstract boolean setNewsListCategoryBarHidden();
    public abstract boolean setBrandHomeBrandContentHidden();
    public abstract boolean setBrandHomeNewsHidden();
    public abstract boolean setBrandHomeCouponActivityHidden();
    public abstract boolean setBrandHomePointActivityHidden();
    public abstract boolean setBrandHomeContactHidden();
    public abstract boolean setBrandHomeNearestStoreHidden();
    public abstract boolean setBrandSlideMenuInfiniteScrollDisable();
    public abstract boolean setCouponActivityListPointMarqueeClickDisable();
    public abstract boolean setMyCouponNumber();
    /**
     * These three limits are plain int, so unlike the Integer settings they always return a number
     * and never null.
     */
    public abstract int setCouponActivityCountdownLimit();
    public abstract int setPointActivityCountdownLimit();
    public abstract int setCouponActivityRedeemQtyLimit();
    public abstract boolean setMemberHomeHeaderLevelHidden();
    public abstract String setMemberForgetPasswordStyle();
    /**
     * Boxed like the other Integer settings, so null is possible here as well.
     */
    public abstract Integer setMemberVerifyResendSeconds();
    public abstract String setCouponActivityListDefaultViewMode();
    public abstract String setVoucherAvailableStoreListDefaultViewMode();
    public abstract String setSubscriptionPrivilegeAvailableStoreListDefaultViewMode();
    public abstract String setCouponAvailableStoreListDefaultViewMode();
    public abstract String setPointActivityListDefaultViewMode();
    public abstract String setMenuListDefaultViewMode();
    public abstract String setMenuListStyle();
    public abstract String setNewsListDefaultViewMode();
    public abstract String setNewsStyle();
    public abstract String setStoreDetailStyle();
    public abstract boolean setPointViewImageHidden();
    public abstract boolean setPointActivityPointViewImageHidden();
    public abstract String setMyPointDetailBottomBarStyle();
    public abstract String setMemberDefaultSecurityQuestion();
}
