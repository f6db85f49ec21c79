/*
 * Builds and runs the home screen: a navigation bar, an information bar, a home ad carousel with
 * left information items, main buttons, an optional drawer and a modal ad. onCreate reads the
 * config helpers and intent extras, builds the widgets, arranges them by the configured home style
 * and binds any ad list passed in. onResume fetches CMS ad items when the list is empty, and for a
 * logged-in member it fetches level and point data into the left items. onPause clears the ad
 * data, so the next resume fetches it again. The ads bind only after every CMS request tracked in
 * pendingRequests is done, and small listener classes route clicks and progress back into the
 * activity.
 */
package com.pelmelia.app.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.pelmelia.app.model.backend.LevelInfoBean;
import com.pelmelia.app.model.backend.QueryMemberInfoBody;
import com.pelmelia.app.model.backend.QueryMemberInfoResponse;
import com.pelmelia.app.model.backend.QueryMemberPointBody;
import com.pelmelia.app.model.backend.QueryMemberPointResponse;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.LoginChecker;
import com.ixvovo.mmrmbase.buttonid.InformationButtonIdManager;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.formitem.InformationBar;
import com.ixvovo.mmrmbase.formitem.InformationItem;
import com.ixvovo.mmrmbase.helper.ButtonHelper;
import com.ixvovo.mmrmbase.helper.InformationHelper;
import com.ixvovo.mmrmbase.helper.LinkBlockHelper;
import com.ixvovo.mmrmbase.helper.LocalConfigHelper;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.helper.MemberReflectHelper;
import com.ixvovo.mmrmbase.helper.PointReflectHelper;
import com.ixvovo.mmrmbase.helper.SchemeHelper;
import com.ixvovo.mmrmbase.model.backend.cms.CMSSearchListItemBean;
import com.ixvovo.mmrmbase.model.backend.cms.CMSSearchListItemBody;
import com.ixvovo.mmrmbase.model.backend.cms.CMSSearchListItemResponse;
import com.ixvovo.mmrmbase.model.local.ButtonBean;
import com.ixvovo.mmrmbase.model.local.InformationModel;
import com.ixvovo.mmrmbase.model.local.NavigationBar;
import com.ixvovo.mmrmbase.provider.BaseBrandInfoProvider;
import com.ixvovo.mmrmcms.formitem.HomeAd;
import com.ixvovo.mmrmcms.formitem.ModalAd;
import com.ixvovo.mmrmcms.network.CMSAPI;
import com.ixvovo.mmrmhome.buttonid.DrawerButtonIdEnum;
import com.ixvovo.mmrmhome.buttonid.HomeButtonIdManager;
import com.ixvovo.mmrmhome.formitem.MainButtons;
import com.ixvovo.mmrmmember.helper.InformationDataGetter;
import com.ixvovo.mmrmnetwork.model.LinkBean;
import com.ixvovo.mmrmnetwork.model.LinkBlockBean;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;
import com.ixvovo.wmaformview.FormView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import api.CardApiClient;
import config.AppConfigHolder;
import deeplink.ApiListener;
import deeplink.DeepLinkHandler;
import form.FormAdapter;
import res.ColorRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;
import stream.IntStreamHelper;
import stream.StreamHelper;
import timber.log.Timber;
import util.BrightnessHelper;
import widget.AdImageScaleProvider;
import widget.DrawerMenu;

@Route(path = "/app/CustomMainActivity")
public class CustomMainActivity extends BaseActivity {
    /**
     * Taken from AppConfigHolder in readIntentExtras, which must run before any method that reads
     * these helpers.
     */
    private LocalConfigHelper localConfigHelper;
    private InformationHelper informationHelper;
    private ButtonHelper buttonHelper;
    /**
     * topAdapter feeds an inner FormView placed in contentLayout, and bottomAdapter feeds the
     * layout's formView. Which widgets go into each adapter depends on the home style.
     */
    private FormAdapter topAdapter = new FormAdapter();
    private FormAdapter bottomAdapter = new FormAdapter();
    private FormView formView;
    private FrameLayout contentLayout;
    private InformationBar informationBar;
    private HomeAd homeAd;
    private MainButtons mainButtons;
    /**
     * Raw list of CMSSearchListItemBean. It is seeded from the "home_cms_list" extra, replaced by
     * each CMS response and cleared in onPause.
     */
    private List cmsList = new ArrayList();
    /**
     * Modal ad items from the "home_modal_ad" extra, handed to the modal ad once in initViews.
     */
    private List modalAdList = new ArrayList();
    /**
     * Scheme from the "home_scheme_url" extra, opened by openPendingScheme on resume.
     */
    private String schemeUrl;
    /**
     * Tags of CMS requests still in flight. Every tag is the same string, the cmsListCallback
     * class name, so each request adds one copy and List.remove drops one copy. With the home ad
     * and FAQ requests both pending, the first completion leaves one entry, and only the second
     * empties the list and lets bindHomeAdData run.
     */
    private List pendingRequests = new ArrayList();
    private LevelInfoBean levelInfo;
    /**
     * Created only when the left navigation bar holds a button with id 1, and null otherwise. The
     * nav bar listeners that toggle it rely on it being set.
     */
    DrawerMenu drawerMenu;
    /**
     * Set when a member card is asked for while the user is logged out. onResume shows the card if
     * the user is now logged in, and it clears the flag at the end of every resume.
     */
    boolean pendingMemberCard;
    /**
     * Injected by the ARouter syringe and may be null, so bindHomeAdData checks it.
     */
    BaseBrandInfoProvider brandInfoProvider;
    /**
     * Shared by ad requests. Each response's items replace cmsList, and each finished
     * request removes its tag and then tries to bind.
     */
    private ResponseCallback cmsListCallback = new ResponseCallback() {
        public void handleCmsList(CMSSearchListItemResponse res) {
            // Clearing first means the latest response replaces intent-supplied items or an
            // earlier response instead of adding to them.
            cmsList.clear();
            cmsList.addAll(res.getData());
        }

        public void onRequestSuccess(Object response) {
            handleCmsList((CMSSearchListItemResponse)response);
        }

        public void onRequestFailure(boolean retry, String requestTag, String errorMsg) {
            Timber.d(errorMsg);
        }

        public void onRequestDone(String requestTag) {
            pendingRequests.remove(requestTag);
            onRequestsFinished();
        }
    };
    /**
     * Fills the level name into a left information item after login. Failure and completion are
     * ignored, and this request is not tracked in pendingRequests.
     */
    private ResponseCallback memberInfoCallback = new ResponseCallback() {
        public void handleMemberInfo(QueryMemberInfoResponse res) {
            if (!res.isPayloadEmpty()) {
                // An empty payload leaves the titles untouched. Otherwise the current level name
                // goes into the top title of the first left item whose button id is 3, and
                // findPointItemIndex assumes such an item exists.
                levelInfo = res.getPayload().getLevelInfo();
                homeAd.getLeftInformationItemList().get(findPointItemIndex()).setTopTitleText(levelInfo.getCurrentLevelName());
            }

        }

        public void onRequestSuccess(Object response) {
            handleMemberInfo((QueryMemberInfoResponse)response);
        }

        public void onRequestFailure(boolean retry, String requestTag, String errorMsg) {
        }

        public void onRequestDone(String requestTag) {
        }
    };
    /**
     * Fills the point count into a left information item. Like the member info callback, it
     * ignores failure and is not tracked in pendingRequests.
     */
    private ResponseCallback memberPointCallback = new ResponseCallback() {
        public void handleMemberPoint(QueryMemberPointResponse res) {
            if (!res.isPayloadEmpty()) {
                // The point count is written as a decimal string into the bottom title of the
                // first left item whose button id is 1. An empty payload changes nothing.
                homeAd.getLeftInformationItemList().get(findMemberItemIndex()).setBottomTitleText(String.valueOf(res.getPayload().getMember_point().getPoint()));
            }

        }

        public void onRequestSuccess(Object response) {
            handleMemberPoint((QueryMemberPointResponse)response);
        }

        public void onRequestFailure(boolean retry, String requestTag, String errorMsg) {
        }

        public void onRequestDone(String requestTag) {
        }
    };

    /**
     * Runs the login check with an empty message. It is used when the information bar's login
     * cover is tapped.
     */
    private void checkLogin() {
        LoginChecker.loginCheck(this.mContext, "");
    }

    private void openAdLink(CMSSearchListItemBean bean) {
        LinkBlockBean linkBlock = bean.getLink_block();
        // A home ad tap follows the ad's link block in the configured home ad style, and the
        // progress dialog shows while it loads.
        LinkBlockHelper.linkBlock(this.mContext, linkBlock, AppConfigHolder.getInstance().getLocalConfigHelper().getHomeADStyle(), new LinkBlockProgressListener(this));
    }

    private void onBottomButtonClicked(ButtonBean bean) {
        HomeButtonIdManager.bottomButtonsItemClick(this.mContext, bean, new MainButtonClickListener(this), new MainProgressListener(this));
    }

    private void openModalAdLink(CMSSearchListItemBean bean) {
        // A modal ad tap uses the overload that takes no style argument.
        LinkBlockHelper.linkBlock(this.mContext, bean.getLink_block(), new LinkBlockDialogListener(this));
    }

    /**
     * Called back with the resolved title sources. The top bar and the ad's left items both
     * receive the same pair.
     */
    private void applyTitleSource(String infoSource, String containerSource) {
        this.informationBar.setTitleSourceData(infoSource, containerSource);
        this.homeAd.setTitleSourceData(infoSource, containerSource);
    }

    /**
     * True for button id 1. setupNavigationBar uses it to decide whether a drawer is built.
     */
    private static boolean isMemberCardButton(ButtonBean bean) {
        return bean.getButton_id() == 1;
    }

    private void onDrawerItemClicked(ButtonBean bean) {
        // Closes the drawer first, then dispatches the item through HomeButtonIdManager with
        // drawer-specific click and progress callbacks.
        this.drawerMenu.close();
        HomeButtonIdManager.homeDrawerItemClick(this.mContext, bean, new DrawerItemClickListener(this), new HomeProgressListener(this));
    }

    private void onNavLeftItemClicked(ButtonBean bean, View view) {
        // Left nav items use NavBarItemListener, and right items use NavBarDrawerListener. Both
        // toggle the drawer and forward member card requests in the same way.
        HomeButtonIdManager.navigationBarItemClick(this.mContext, bean, new NavBarItemListener(this));
    }

    private void addNavLeftButton(ButtonBean bean) {
        // The lambda captures the bean, so each button dispatches its own configuration.
        this.addNavLeftButtonImage(bean.getImage().getNormalResId(this.mContext), (view) -> {
            this.onNavLeftItemClicked(bean, view);
        });
    }

    private void onNavRightItemClicked(ButtonBean bean, View view) {
        HomeButtonIdManager.navigationBarItemClick(this.mContext, bean, new NavBarDrawerListener(this));
    }

    private void addNavRightButton2(ButtonBean bean) {
        this.addNavRightButton(bean.getImage().getNormalResId(this.mContext), (view) -> {
            this.onNavRightItemClicked(bean, view);
        });
    }

    private void applyBrandInfo(java.util.Map.Entry entry) {
        // The brand info is stored under the bean's own brand id, not under the map key.
        homeAd.setBrandInfo(((BrandInformationBean)entry.getValue()).getBrand_id(), (BrandInformationBean)entry.getValue());
    }

    private void onBrandInfoLoaded(Map allBrandInfo) {
        // Applies every entry of the map returned by the brand provider to homeAd.
        StreamHelper.ofMap(allBrandInfo).forEach((item) -> {
            applyBrandInfo((java.util.Map.Entry)item);
        });
    }

    private void requireLoginForCoupon() {
        // Same check as checkLogin, but with the coupon login message.
        LoginChecker.loginCheck(this.mContext, this.getString(StringRes.couponLoginMessage));
    }

    /**
     * Package-private so that the listener classes in this package can call it.
     */
    final void openPointDetail() {
        PointReflectHelper.getInstance().openMyPointPage(this.mContext);
    }

    private void loadHomeAd() {
        CMSSearchListItemBody.Params homeAdParams = new CMSSearchListItemBody.Params();
        // Requests CMS items of type "home_ad". Their response replaces cmsList through
        // cmsListCallback.
        homeAdParams.setType("home_ad");
        CMSSearchListItemBody requestBody = new CMSSearchListItemBody(homeAdParams);
        // The tag must be added before the request is sent, because onRequestDone removes one copy
        // and then checks whether the list is empty.
        this.pendingRequests.add(this.cmsListCallback.getClass().getName());
        CMSAPI.getInstance().searchCMSListItem(requestBody, new ApiCallback(this.mContext, this.cmsListCallback));
    }

    /**
     * Fetches the FAQ CMS item and opens the first link of its link block in the configured FAQ
     * style. It shares the home ad tag in pendingRequests, so while it is in flight a finished
     * home ad request does not bind the ads.
     */
    final void loadFaq() {
        CMSSearchListItemBody.Params params = new CMSSearchListItemBody.Params();
        params.setType("faq");
        CMSSearchListItemBody request = new CMSSearchListItemBody(params);
        this.pendingRequests.add(this.cmsListCallback.getClass().getName());
        CMSAPI.getInstance().searchCMSListItem(request, new ApiCallback(this.mContext, new ResponseCallback() {
            public void handleFaqResponse(CMSSearchListItemResponse faqResponse) {
                // Nothing opens when the response is empty or the first item's link block has no
                // links. Only the first item and its first link are used.
                if (!faqResponse.isEmpty()) {
                    List bean = faqResponse.getData().get(0).getLink_block().getLinks();
                    if (!bean.isEmpty()) {
                        LinkBlockHelper.linkBlock(CustomMainActivity.this.mContext, (LinkBean)bean.get(0), AppConfigHolder.getInstance().getLocalConfigHelper().getFAQStyle(), new LinkBlockHelper.LinkBlockLoadListener() {
                            public void onStartLoad() {
                                CustomMainActivity.this.showProgressDialog();
                            }

                            public void onFinishLoad() {
                                CustomMainActivity.this.dismissProgressDialog();
                            }
                        });
                    }

                }
            }

            // Besides dismissing the dialog, completion removes one copy of the shared tag and may
            // bind the home ads, just as a home ad completion does.
            public void onRequestDone(String requestTag) {
                CustomMainActivity.this.dismissProgressDialog();
                CustomMainActivity.this.pendingRequests.remove(CustomMainActivity.this.cmsListCallback.getClass().getName());
                CustomMainActivity.this.onRequestsFinished();
            }

            public void onRequestSuccess(Object response) {
                handleFaqResponse((CMSSearchListItemResponse)response);
            }

            // Unlike the home ad callback, a failure here shows a failure dialog to the user.
            public void onRequestFailure(boolean retry, String requestTag, String errorMsg) {
                Utility.showRequestFailureDialog(CustomMainActivity.this.mContext, retry, errorMsg);
            }
        }));
    }

    private void loadMemberInfo() {
        // Sends an empty request body, and memberInfoCallback handles the reply.
        QueryMemberInfoBody body = new QueryMemberInfoBody(new QueryMemberInfoBody.RequestBody());
        CardApiClient.getInstance().queryMemberInfo(body, new ApiCallback(this.mContext, this.memberInfoCallback));
    }

    private void loadMemberPoint() {
        // Sends an empty request body, and memberPointCallback handles the reply.
        QueryMemberPointBody body = new QueryMemberPointBody(new QueryMemberPointBody.RequestBody());
        CardApiClient.getInstance().queryMemberPoint(body, new ApiCallback(this.mContext, this.memberPointCallback));
    }

    /**
     * Does nothing while cmsList is empty. Otherwise it pauses auto-scroll if it is running, hands
     * the items over, hides the brand image and label for a single-brand config and builds the
     * widget. It then asks the brand provider about the brand ids it found.
     */
    private void bindHomeAdData() {
        if (!this.cmsList.isEmpty()) {
            if (!this.homeAd.isPause()) {
                this.homeAd.pauseAutoScroll();
            }

            this.homeAd.setCMSData(this.cmsList);
            if (AppConfigHolder.getInstance().getLocalConfigHelper().isSingleBrand()) {
                this.homeAd.setBrandImageHidden(true);
                this.homeAd.setBrandLabelHidden(true);
            }

            homeAd.build();
            // Collects each brand id only once. For example, items with brand ids A, A and B ask
            // the provider for [A, B].
            List brandIdList = StreamHelper.of(cmsList).map(item -> ((CMSSearchListItemBean) item).getBrand_id()).distinct().toList();
            if (null != brandInfoProvider) {
                brandInfoProvider.getBrandInformation(brandIdList, (brandInfoMap) -> this.onBrandInfoLoaded(brandInfoMap));
            }
        }

    }

    /**
     * Shows the member card at once when the login check passes. Otherwise it records the request
     * so that onResume can show it after login.
     */
    final void onMemberCardRequested() {
        if (LoginChecker.loginCheck(this.mContext, "")) {
            MemberReflectHelper.getInstance().showMemberCard(this.mContext);
        } else {
            this.pendingMemberCard = true;
        }

    }

    // Binds the ads only once no CMS request is pending any more.
    private void onRequestsFinished() {
        if (this.pendingRequests.isEmpty()) {
            this.bindHomeAdData();
        }

    }

    private void handleDeepLink(Intent intent) {
        // Logs the URI of any listener the handler returns. Nothing else is done with the result
        // here.
        DeepLinkHandler.getInstance().handle(intent).ifPresent(item -> logDeepLink(item));
    }

    /**
     * Used after a new intent while the user is logged out. Each top or bottom title that has a
     * title source is reset to the logged-out placeholder. Top data index i maps to bar item i,
     * and left data index i maps to left item i. Titles without a source keep their text.
     */
    private void refreshInformationTitles() {
        List topDataList = this.informationHelper.getHome().getTop();
        List leftDataList = this.informationHelper.getHome().getLeft();
        int index;
        InformationModel model;
        InformationItem item;
        for(index = 0; index < topDataList.size(); ++index) {
            model = (InformationModel)topDataList.get(index);
            item = this.informationBar.getInformationItem(index);
            if (!TextUtils.isEmpty(model.getTop().getTitle_source())) {
                item.setTopTitleText(StringRes.loggedOutPlaceholder);
            }

            if (!TextUtils.isEmpty(model.getBottom().getTitle_source())) {
                item.setBottomTitleText(StringRes.loggedOutPlaceholder);
            }
        }

        for(index = 0; index < leftDataList.size(); ++index) {
            model = (InformationModel)leftDataList.get(index);
            item = this.homeAd.getLeftInformationItemList().get(index);
            if (!TextUtils.isEmpty(model.getTop().getTitle_source())) {
                item.setTopTitleText(StringRes.loggedOutPlaceholder);
            }

            if (!TextUtils.isEmpty(model.getBottom().getTitle_source())) {
                item.setBottomTitleText(StringRes.loggedOutPlaceholder);
            }
        }

    }

    protected int getContentView() {
        // Layout that holds the homeFormView and homeContainer views looked up in bindViews.
        return LayoutRes.activityCustomMain;
    }

    /**
     * Must run before setupHomeStyle, which adds views to contentLayout and sets the adapter of
     * formView.
     */
    private void bindViews() {
        this.formView = this.findViewById(IdRes.homeFormView);
        this.contentLayout = this.findViewById(IdRes.homeContainer);
    }

    /**
     * Returns the index of the first left item with button id 3. Both index finders assume a
     * matching item exists.
     */
    private int findPointItemIndex() {
        List dataList = this.informationHelper.getHome().getLeft();
        return IntStreamHelper.range(0, dataList.size()).filter((index) -> {
            return isPointButton(dataList, index);
        }).findFirst().getAsInt();
    }

    /**
     * Returns the index of the first left item with button id 1, which memberPointCallback writes
     * into.
     */
    private int findMemberItemIndex() {
        List dataList = this.informationHelper.getHome().getLeft();
        return IntStreamHelper.range(0, dataList.size()).filter((index) -> {
            return isMemberButton(dataList, index);
        }).findFirst().getAsInt();
    }

    private void openPendingScheme() {
        if (!TextUtils.isEmpty(this.schemeUrl)) {
            // Shows the progress dialog while the scheme loads.
            SchemeHelper.openScheme(this.mContext, this.schemeUrl, new SchemeHelper.SchemeLoadListener() {
                public void onStartLoad() {
                    CustomMainActivity.this.showProgressDialog();
                }

                public void onFinishLoad() {
                    CustomMainActivity.this.dismissProgressDialog();
                }
            });
            // Blanking the scheme after opening it keeps a later resume from opening it again.
            this.schemeUrl = "";
        }

    }

    /**
     * Hook for the "custom" home style. Subclasses override it to place the widgets in
     * contentLayout1 themselves. The default does nothing, and in that case topAdapter is never
     * attached to a view.
     */
    protected void buildCustomLayout(InformationBar informationBar1, HomeAd homeAd1, MainButtons mainButtons1, FrameLayout contentLayout1) {
    }

    /**
     * Default style: keeps the ad description and scales the ad image. homeAd goes into a vertical
     * inner FormView inside contentLayout, and the single-row main buttons go into the bottom
     * formView.
     */
    private void setupDefaultLayout() {
        this.homeAd.setAdDescriptionHidden(false);
        this.homeAd.setAdImageScale(AdImageScaleProvider.getScale());
        this.mainButtons.setBackgroundColor(ContextCompat.getColor(this.mContext, ColorRes.mainButtonsBackground)).setTitleColor(ContextCompat.getColor(this.mContext, ColorRes.homeBaseColor)).setIsMultiRow(false).build();
        this.topAdapter.addItem(this.homeAd);
        this.bottomAdapter.addItem(this.mainButtons);
        FormView innerFormView1 = new FormView(this);
        innerFormView1.setOrientation(1);
        innerFormView1.setAdapter(this.topAdapter);
        this.contentLayout.addView(innerFormView1);
    }

    /**
     * Uses the same placement as the default style, but hides the brand image and ad description
     * and leaves the image scale unset.
     */
    private void setupLayoutStyleTwo() {
        this.homeAd.setBrandImageHidden(true);
        this.homeAd.setAdDescriptionHidden(true);
        this.mainButtons.setBackgroundColor(ContextCompat.getColor(this.mContext, ColorRes.mainButtonsBackground)).setTitleColor(ContextCompat.getColor(this.mContext, ColorRes.homeBaseColor)).setIsMultiRow(false).build();
        this.topAdapter.addItem(this.homeAd);
        this.bottomAdapter.addItem(this.mainButtons);
        FormView innerFormView = new FormView(this);
        innerFormView.setOrientation(1);
        innerFormView.setAdapter(this.topAdapter);
        this.contentLayout.addView(innerFormView);
    }

    /**
     * Puts homeAd and a multi-row button grid together in one scrolling inner form, with the
     * number per row taken from config. The bottom adapter stays empty.
     */
    private void setupLayoutStyleThree() {
        this.homeAd.setBrandImageHidden(true);
        this.homeAd.setAdDescriptionHidden(true);
        this.homeAd.setAdImageScale(AdImageScaleProvider.getScale());
        this.contentLayout.setBackgroundColor(ContextCompat.getColor(this.mContext, ColorRes.homeBaseColor));
        this.mainButtons.setBackgroundColor(ContextCompat.getColor(this.mContext, ColorRes.homeBaseColor)).setTitleColor(ContextCompat.getColor(this.mContext, ColorRes.mainButtonsGridTitle)).setIsMultiRow(true).setItemNumberPerRow(this.localConfigHelper.getHomeMainButtonsNumberPerRow()).build();
        this.topAdapter.addItem(this.homeAd);
        this.topAdapter.addItem(this.mainButtons);
        FormView innerFormView = new FormView(this);
        innerFormView.setOrientation(1);
        innerFormView.setAdapter(this.topAdapter);
        ScrollView scrollView = new ScrollView(this);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.addView(innerFormView);
        this.contentLayout.addView(scrollView);
    }

    /**
     * Runs after initViews because it adds the created widgets to adapters. The information bar is
     * added only when top data exists, and it is added first, so in the built-in styles it sits
     * above the ad.
     */
    private void setupHomeStyle() {
        if (TextUtils.equals(this.localConfigHelper.getHomeNavigationBarType(), "transparent")) {
            this.setNavTransparent();
        }

        if (!this.informationHelper.getHome().getTop().isEmpty()) {
            this.topAdapter.addItem(this.informationBar);
        }

        String style_id = AppConfigHolder.getInstance().getLocalConfigHelper().getHomeStyle();
        byte styleIndex = -1;
        // Maps the style id to an index: "1", "2", "3" and "custom" give 0 to 3, and each case
        // confirms the match with equals. Any other id keeps -1, and no style layout is built.
        switch(style_id.hashCode()) {
            case 49:
                if (style_id.equals("1")) {
                    styleIndex = 0;
                }
                break;
            case 50:
                if (style_id.equals("2")) {
                    styleIndex = 1;
                }
                break;
            case 51:
                if (style_id.equals("3")) {
                    styleIndex = 2;
                }
                break;
            case -1349088399:
                if (style_id.equals("custom")) {
                    styleIndex = 3;
                }
        }

        switch(styleIndex) {
            case 0:
                this.setupDefaultLayout();
                break;
            case 1:
                this.setupLayoutStyleTwo();
                break;
            case 2:
                this.setupLayoutStyleThree();
                break;
            case 3:
                this.buildCustomLayout(this.informationBar, this.homeAd, this.mainButtons, this.contentLayout);
        }

        // Always attached, even when the style left the bottom adapter empty.
        this.formView.setAdapter(this.bottomAdapter);
    }

    private void onInformationItemClicked(InformationModel targetModel) {
        // A coupon tap requires login and shows the coupon message, while a point detail tap opens
        // the point page.
        InformationButtonIdManager.informationItemClick(this.mContext, targetModel, new InformationButtonIdManager.InformationClickListener() {
            public void onMyCouponClick() {
                CustomMainActivity.this.requireLoginForCoupon();
            }

            public void onPointDetailClick() {
                CustomMainActivity.this.openPointDetail();
            }
        });
    }

    /**
     * The helpers are loaded even when there are no extras. When extras are present, they seed
     * cmsList and modalAdList from JSON lists and set the pending scheme. Empty strings are
     * skipped.
     */
    private void readIntentExtras() {
        this.localConfigHelper = AppConfigHolder.getInstance().getLocalConfigHelper();
        this.informationHelper = AppConfigHolder.getInstance().getInformationHelper();
        this.buttonHelper = AppConfigHolder.getInstance().getButtonHelper();
        if (this.getIntent() != null && this.getIntent().getExtras() != null) {
            String cmsListStr = this.getIntent().getExtras().getString("home_cms_list");
            String modalAdStr = this.getIntent().getExtras().getString("home_modal_ad");
            this.schemeUrl = this.getIntent().getExtras().getString("home_scheme_url");
            if (!TextUtils.isEmpty(cmsListStr)) {
                this.cmsList.addAll(BrightnessHelper.parseJsonList(cmsListStr, CMSSearchListItemBean.class));
            }

            if (!TextUtils.isEmpty(modalAdStr)) {
                this.modalAdList.addAll(BrightnessHelper.parseJsonList(modalAdStr, CMSSearchListItemBean.class));
            }

        }
    }

    /**
     * Builds the information bar from the top data and the home ad from the left data and local
     * config flags. It builds the main buttons from the home button config and shows the modal ad
     * at once with whatever modalAdList holds.
     */
    private void initViews() {
        (this.informationBar = new InformationBar(this.mContext).setBackgroundColor(ContextCompat.getColor(this.mContext, ColorRes.homeBaseColor)).setItemClickListener((model) -> {
            this.onInformationItemClicked(model);
        }).setItemTopTitleColor(ContextCompat.getColor(this.mContext, ColorRes.infoTopTitle)).setItemTopPrefixColor(ContextCompat.getColor(this.mContext, ColorRes.infoAffix)).setItemTopSuffixColor(ContextCompat.getColor(this.mContext, ColorRes.infoAffix)).setItemBottomTitleColor(ContextCompat.getColor(this.mContext, ColorRes.infoBottomTitle)).setItemBottomPrefixColor(ContextCompat.getColor(this.mContext, ColorRes.infoAffix)).setItemBottomSuffixColor(ContextCompat.getColor(this.mContext, ColorRes.infoBottomSuffix)).setNeedLoginTextColor(ContextCompat.getColor(this.mContext, ColorRes.infoNeedLoginText)).setData(this.informationHelper.getHome().getTop()).setLoginCoverClickListener(() -> {
            checkLogin();
        })).build();
        this.homeAd = new HomeAd(this.mContext).setLeftInformationData(this.informationHelper.getHome().getLeft()).setLeftInformationItemListener((targetModel) -> {
            this.onInformationItemClicked(targetModel);
        }).setBrandImageHidden(this.localConfigHelper.getHomeAdBrandImageHidden()).setDateHidden(this.localConfigHelper.getHomeAdCaptionHidden()).setPagerControlType(this.localConfigHelper.getHomeAdPageControlStyle()).setAdClickListener((data) -> {
            this.openAdLink(data);
        });
        this.mainButtons = new MainButtons(this.mContext, this.buttonHelper.getHome().getMain_button()).setClickListener((bean) -> {
            this.onBottomButtonClicked(bean);
        });
        ModalAd.newInstance(this.mContext).setAdClickListener((data) -> {
            this.openModalAdLink(data);
        }).showModalAd(this.modalAdList);
    }

    private void loadInformationTitles() {
        // Combines the top items and then the left items, in that order, using an anonymous
        // ArrayList subclass initialiser.
        ArrayList allDataList = new ArrayList() {
            {
                this.addAll(informationHelper.getHome().getTop());
                this.addAll(informationHelper.getHome().getLeft());
            }
        };
        InformationDataGetter.getInstance().getInformationDataFormTitleSource(this.mContext, allDataList, (infoSource, containerSource) -> {
            this.applyTitleSource(infoSource, containerSource);
        });
    }

    /**
     * Needs buttonHelper, so it runs after readIntentExtras. A status bar style of "light" or
     * "dark" applies that style, and any other value leaves the status bar as it is.
     */
    private void setupNavigationBar() {
        this.setNavTitleTextColor(ContextCompat.getColor(this.mContext, ColorRes.homeBaseColor));
        this.setNavBarBackgroundColor(ContextCompat.getColor(this.mContext, ColorRes.navBarBackground));
        if (TextUtils.equals(AppConfigHolder.getInstance().getLocalConfigHelper().getHomeStatusBarStyle(), "light")) {
            BrightnessHelper.setLightStatusBar(this.mContext);
        }

        if (TextUtils.equals(AppConfigHolder.getInstance().getLocalConfigHelper().getHomeStatusBarStyle(), "dark")) {
            BrightnessHelper.setDarkStatusBar(this.mContext);
        }

        NavigationBar navigationBar = this.buttonHelper.getHome().getNavigation_bar();
        // The drawer and its item clicks are set up only when some left nav button has id 1.
        if (StreamHelper.of(navigationBar.getLeft()).anyMatch((item) -> isMemberCardButton(item)) && !navigationBar.getLeft().isEmpty()) {
            this.drawerMenu = new DrawerMenu((Activity)this.mContext, this.buttonHelper.getSideMenu().getMain_button());
            Timber.d("idList: %s", (new Gson()).toJson(DrawerButtonIdEnum.getButtonIdList()));
            this.drawerMenu.setItemClickListener((bean) -> {
                this.onDrawerItemClicked(bean);
            });
            this.drawerMenu.setup();
        }

        StreamHelper.of(navigationBar.getLeft()).forEach((item) -> {
            this.addNavLeftButton(item);
        });
        // A nonzero center image resource takes precedence over the title. When there is neither,
        // the title is left unset.
        if (navigationBar.getCenter().getImage().getNormalResId(this.mContext) != 0) {
            this.setNavTitleImage(navigationBar.getCenter().getImage().getNormalResId(this.mContext));
        } else if (!TextUtils.isEmpty(navigationBar.getCenter().getTitle(this.mContext))) {
            this.setNavTitleText(navigationBar.getCenter().getTitle(this.mContext));
        }

        StreamHelper.of(navigationBar.getRight()).forEach((item) -> {
            this.addNavRightButton2(item);
        });
    }

    /**
     * Back first closes an open drawer. Only a closed or missing drawer lets the activity handle
     * back.
     */
    public void onBackPressed() {
        if (this.drawerMenu != null && this.drawerMenu.isOpen()) {
            this.drawerMenu.close();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * The order matters. Views are looked up, helpers and extras are read, and the nav bar and
     * widgets are built. They are then arranged by style, and any intent-supplied ads are bound
     * before the deep link is handled.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.bindViews();
        this.readIntentExtras();
        this.setupNavigationBar();
        this.initViews();
        this.setupHomeStyle();
        this.bindHomeAdData();
        this.handleDeepLink(this.getIntent());
    }

    /**
     * Only dismisses the dialog and, when the user is logged out, resets the sourced titles. The
     * new intent itself is not read here.
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.dismissProgressDialog();
        if (!MemberHelper.isLogin(this.mContext)) {
            this.refreshInformationTitles();
        }

    }

    /**
     * Because onPause clears cmsList, every resume after a pause fetches the ads again. The first
     * resume after onCreate skips the fetch when the intent supplied items.
     */
    protected void onResume() {
        super.onResume();
        this.setGACurrentScreen(this.getString(StringRes.homeScreenName));
        if (this.homeAd != null) {
            this.homeAd.resumeAutoScroll();
        }

        if (this.cmsList.isEmpty()) {
            this.loadHomeAd();
        }

        // For a logged-in member, this shows a card requested before login, fetches level and
        // points, hides the login cover, shows the left items and loads title sources. When logged
        // out, the two visibilities are reversed.
        if (MemberHelper.isLogin(this.mContext)) {
            if (this.pendingMemberCard) {
                MemberReflectHelper.getInstance().showMemberCard(this.mContext);
            }

            this.loadMemberInfo();
            this.loadMemberPoint();
            this.informationBar.setLoginCoverVisibility(false);
            this.homeAd.setLeftInformationBarVisibility(true);
            this.loadInformationTitles();
        } else {
            this.informationBar.setLoginCoverVisibility(true);
            this.homeAd.setLeftInformationBarVisibility(false);
        }

        this.openPendingScheme();
        // Cleared after every resume, so a card request survives only until the next resume.
        this.pendingMemberCard = false;
    }

    /**
     * Clears both the widget's data and cmsList, which makes the next onResume fetch the ads
     * again.
     */
    protected void onPause() {
        super.onPause();
        if (this.homeAd != null) {
            this.homeAd.clearData();
            this.homeAd.pauseAutoScroll();
        }

        this.cmsList.clear();
    }

    private static void logDeepLink(ApiListener apiListener) {
        // Both the listener and its URI may be null, and then nothing is logged.
        if (apiListener != null) {
            Uri uri = apiListener.getUri();
            if (uri != null) {
                Timber.d("deep link: %s", uri.toString());
            }
        }

    }

    private static boolean isPointButton(List dataList, int targetIndex) {
        // Reads the button id of the left data item at targetIndex and matches id 3.
        return ((InformationModel)dataList.get(targetIndex)).getButton().getButton_id() == 3;
    }

    private static boolean isMemberButton(List dataList, int targetIndex) {
        // Same lookup, matching id 1.
        return ((InformationModel)dataList.get(targetIndex)).getButton().getButton_id() == 1;
    }
}
