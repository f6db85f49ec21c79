package com.pelmelia.app.config;

import com.ixvovo.mmrmbase.config.BaseLocalConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Every set* method here only returns a fixed value. Nothing is stored, and each call builds the
 * value afresh.
 */
public class LocalConfig extends BaseLocalConfig {

    /**
     * [O] 首頁排版風格 (1: long scroll, 2: ad + main 2 row)
     * Home page layout style (1: long scroll, 2: ad + main 2 row)
     *
     * @return 1: long scroll, 2: ad + main 2 row
     */
    @Override
    public String setHomeStyle() {

        // "2" selects the ad plus two-row main layout described above.
        return "2";
    }

    /**
     * [O] 首頁 AD style (support storage key: "", "standard")
     * Home page ad ui style.
     *
     * @return (support storage key: "", "standard")
     */
    @Override
    public String setHomeADStyle() {

        return "standard";
    }

    /**
     * [O] 首頁 AD 分頁控制柄 style (support storage key: "", "number")
     * Home page ad page control style (support storage key: "", "number")
     *
     * @return (support storage key: "", "number")
     */
    @Override
    public String setHomeAdPageControlStyle() {

        return "number";
    }

    /**
     * [C] 隱藏首頁 AD caption
     * Hide the ad caption in home page ad.
     *
     * @return Return true and the caption will be hidden.
     */
    @Override
    public boolean setHomeAdCaptionHidden() {

        return false;
    }

    /**
     * [C] 隱藏首頁 AD 的 brand image icon
     * Hide the ad brand image icon in home page ad.
     *
     * @return Return true and the ad brand image icon will be hidden.
     */
    @Override
    public boolean setHomeAdBrandImageHidden() {

        return true;
    }

    @Override
    public boolean setParallaxImageDetailStatusBarPaddingEnabled() {

        return false;
    }
    /**
     * [O] 首頁 Status bar style (storage key: "", "light", "dark")
     */
    @Override
    public String setHomeStatusBarStyle() {

        return "light";
    }

    /**
     * [C] Modal ad style (storage key: "", "standard", "image")
     * modal advertisement style, image only or standard
     *
     * @return (storage key: "", "standard", "image")
     */
    @Override
    public String setModalADStyle() {

        return "standard";
    }

    /**
     * [O] 首頁 Navigation Bar 樣式 (1: 預設, 2: 透明)
     * home navigation bar style (1: default, 2: transparent)
     *
     *
     * @return 1: default, 2: transparent
     */
    public String setHomeNavigationBarType() {

        // Unlike its neighbours this has no @Override, so the compiler does not check that it
        // matches a base method.
        return "default";
    }

    @Override
    public Integer setHomeMainButtonsNumberPerRow() {

        // Three main buttons per home row.
        return 3;
    }

    /**
     * [O] 訊息中心的 EDM 列表/內頁樣式
     * Picture type: Item list and content page show the edm thumbnail large image.
     * Text type: Item list and content page show the edm title and desc text.
     *
     *
     * @return Options: Picture, Text
     */
    @Override
    public String setEDMStyle() {

        return "picture";
    }

    @Override
    public String setFAQStyle() {

        return "simple";
    }

    @Override
    public String setFeatureImageShadowSettings() {

        return "hide";
    }

    /**
     * [O] 會員登入 ADLogin 三方登入排版 (支援 key : full_width, two_column)
     * Full_width: Layout is full width & horizontal, Options: Full width, 2 columns
     *
     *
     * @return Options: full_width, two_column
     */
    @Override
    public String setMemberLoginThirdPartyLoginSectionStyle() {

        return "two_column";
    }

    /**
     * [O] MemberPortal 三方登入排版 (支援 key : full_width, two_column)
     * Full_width: Layout is full width & horizontal, Options: Full width, 2 columns
     *
     *
     * @return Options: full_width, two_column
     */
    @Override
    public String setMemberPortalThirdPartyLoginSectionStyle() {

        return "full_width";
    }

    @Override
    public String setBrandHomeLinkStyle() {

        return "alert";
    }

    /**
     * [C] 品牌資訊展示內容模式 (fit, full)
     *
     *
     * @return Options: fit, full
     */
    @Override
    public String setBrandHomeSummaryContentMode() {

        return "fit";
    }

    @Override
    public Integer setWalkthroughVersion() {

        // Walkthrough version is 0.
        return 0;
    }

    @Override
    public boolean setMyRewardRefundFeatureHidden() {

        return true;
    }

    @Override
    public boolean setMyCouponTransferHidden() {

        return false;
    }

    /**
     * [C] 電子卡券搖一搖功能
     * Disable shake to open member card.
     *
     *
     * @return Return true, and shake to open member card feature will disappear.
     */
    @Override
    public boolean setMemberCardShakeMotionDisabled() {

        return false;
    }

    /**
     * [C] 設定電子卡券預設的條碼類型 (支援 key :  ""(barcode), "barcode", "qrcode")
     * You can set member card default barcode type here. Options: barcode, qrcode
     *
     *
     * @return You can set member card default barcode type here. Options: barcode, qrcode
     */
    @Override
    public String setMemberCardDefaultBarcodeType() {

        return "qrcode";
    }

    @Override
    public String setMyCouponCardDefaultBarcodeType() {

        return "qrcode";
    }

    @Override
    public List<String> setCheckReadTermsTypes() {

        // Double-brace initialisation creates an anonymous ArrayList subclass holding only
        // "register". A new list is returned on each call.
        return new ArrayList<String>() {{this.add("register");}};
    }

    @Override
    public boolean setSingleBrand() {

        return false;
    }

    /**
     * [O] 註冊時的生日設定最大範圍
     * Max date for setting of birth day during register
     */
    @Override
    public Calendar setBirthdayMaxDate() {

        // Calendar.getInstance() gives the current moment at call time. The latest allowed
        // birthday is therefore "now" whenever this is read, not a fixed date.
        return Calendar.getInstance();
    }

    /**
     * [O] 註冊時的生日設定最小範圍
     * Min date for setting of birth day during register
     */
    @Override
    public Calendar setBirthdayMinDate() {

        // Null here and for the default date. Of the three birthday settings, only the maximum
        // gets a value.
        return null;
    }

    /**
     * [O] 註冊時的生日設定指定日
     * Default date of birthday during register
     */
    @Override
    public Calendar setBirthdayDefaultDate() {

        return null;
    }

    @Override
    public boolean setMissionSharedHidden() {

        return true;
    }

    /**
     * [O] 新增星號欄位後，已存在資料是否不進行必填檢核
     */
    @Override
    public boolean setAuthRelatedFormValidationDisabledForOldData() {

        return false;
    }

    /**
     * [C] 商店列表/分頁，照片尺寸
     * @return support storage key: store
     */
    @Override
    public String setStoreListImageType() {
        return "store";
    }

    /**
     * [C] 商店列表顯示模式
     * Shop list display mode. list, card.
     *
     * @return shop list display mode. list, card.
     */
    @Override
    public String setStoreListDefaultViewMode() {
        return "list";
    }

    /**
     * [C] 商店首頁列表品牌圖
     * Show store head image.
     *
     * @return Return false, then head Image will show with the backend setting.
     */
    @Override
    public boolean setStoreBrandImageHidden() {
        return false;
    }

    /**
     * [O] 設定打卡任務進度溝通 (sum, current)
     */
    @Override
    public String setMissionProgressType() {

        return "sum";
    }

    @Override
    public boolean setMissionCategoryHidden() {
        return true;
    }

    @Override
    public boolean setMissionAchievementsHidden() {
        return false;
    }

    @Override
    public boolean setNewsListCategoryBarHidden() {
        return false;
    }

    /**
     * 品牌首頁 首頁品牌風格簡介Html的顯示／隱藏。
     * @return true為隱藏，false為顯示
     */
    @Override
    public boolean setBrandHomeBrandContentHidden() {
        return false;
    }

    /**
     * 品牌首頁 最新消息的顯示／隱藏。
     * @return true為隱藏，false為顯示
     */
    @Override
    public boolean setBrandHomeNewsHidden() {
        return false;
    }

    /**
     * 品牌首頁 折價券活動的顯示／隱藏。
     * @return true為隱藏，false為顯示
     */
    @Override
    public boolean setBrandHomeCouponActivityHidden() {
        return false;
    }

    /**
     * 品牌首頁 集點活動的顯示／隱藏。
     * @return true為隱藏，false為顯示
     */
    @Override
    public boolean setBrandHomePointActivityHidden() {
        return true;
    }

    /**
     * 品牌首頁聯絡品牌的顯示／隱藏。
     * @return true為隱藏，false為顯示
     */
    @Override
    public boolean setBrandHomeContactHidden() {
        return false;
    }

    /**
     * 品牌首頁 離我最近店家的顯示／隱藏。
     * @return true為隱藏，false為顯示
     */
    @Override
    public boolean setBrandHomeNearestStoreHidden() {
        return false;
    }

    /**
     * 首頁側邊攔關注品牌列表時，是否要停用infiniteScroll
     */
    @Override
    public boolean setBrandSlideMenuInfiniteScrollDisable() {
        return false;
    }

    /**
     * [C] 折價券活動 消耗集點Marquee超過點，是否能點擊
     */
    @Override
    public boolean setCouponActivityListPointMarqueeClickDisable() {
        return false;
    }

    /**
     * [C] 查看折價券各卡卷的張數 ( true:顯示折價券張數,false:顯示折價券不用數字 )
     */
    @Override
    public boolean setMyCouponNumber() {
        return false;
    }

    /**
     * [C] Set coupon activity count down time limit.
     *
     *
     * @return 86400 * 5(second)
     */
    @Override
    public int setCouponActivityCountdownLimit() {
        // 86400 seconds per day times 5 gives 432000 seconds, which is five days.
        return 86400 * 5;
    }

    /**
     * [C] Set point activity count down time limit.
     *
     *
     * @return 86400 * 5(second)
     */
    @Override
    public int setPointActivityCountdownLimit() {
        // Same five-day limit as coupon activities: 432000 seconds.
        return 86400 * 5;
    }

    /**
     * [C] Set redeem qty limit 0 means unlimited, (optional: 0, >0)
     *
     *
     * @return optional: 0, limit the redeem qty when the value is larger than 0
     */
    @Override
    public int setCouponActivityRedeemQtyLimit() {
        // 0 means unlimited redeem quantity. Any value above 0 becomes the cap.
        return 0;
    }

    /**
     * [C] 是否隱藏meme頁面上的等級
     *
     *
     * @return true: hide membership level, otherwise false
     */
    @Override
    public boolean setMemberHomeHeaderLevelHidden() {
        return false;
    }

    /**
     * [C] 忘記密碼時預設的帳號驗證類別
     *
     *
     * @return example: sms, email
     */
    @Override
    public String setMemberForgetPasswordStyle() {
        return "sms";
    }

    /**
     * [C] Member verification resend seconds limit.
     *
     *
     * @return seconds
     */
    @Override
    public Integer setMemberVerifyResendSeconds() {
        // 120 seconds, two minutes, before a verification code can be resent.
        return 120;
    }

    @Override
    public String setCouponActivityListDefaultViewMode() {
        return "card";
    }

    @Override
    public String setVoucherAvailableStoreListDefaultViewMode() {
        return "list";
    }

    @Override
    public String setSubscriptionPrivilegeAvailableStoreListDefaultViewMode() {
        return "list";
    }

    @Override
    public String setCouponAvailableStoreListDefaultViewMode() {
        return "list";
    }

    @Override
    public String setPointActivityListDefaultViewMode() {
        return "card";
    }

    @Override
    public String setMenuListDefaultViewMode() {
        return "card";
    }

    @Override
    public String setMenuListStyle() {
        return "fusion";
    }

    @Override
    public String setNewsListDefaultViewMode() {
        return "card";
    }

    @Override
    public String setNewsStyle() {
        return "standard";
    }

    @Override
    public String setStoreDetailStyle() {
        return "standard";
    }

    /**
     * [C] Hide the image on the point view.
     */
    @Override
    public boolean setPointViewImageHidden() {
        return true;
    }

    /**
     * [C] Hide the image on the point activity point view.
     */
    @Override
    public boolean setPointActivityPointViewImageHidden() {
        return true;
    }

    /**
     * [O] MyPoint detail using bottom bar(光儲) or not
     */
    @Override
    public String setMyPointDetailBottomBarStyle(){
        return "icon";
    }

    /**
     * [C] 設定會員登入時忘記密碼所顯示的security選項
     */
    @Override
    public String setMemberDefaultSecurityQuestion() {
        // Null, so no default security question is supplied.
        return null;
    }

}
