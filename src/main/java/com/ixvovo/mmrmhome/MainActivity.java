/*
 * Builds the home screen from configuration and intent extras: an information bar, ad carousel,
 * main buttons, optional drawer and modal ad, which onCreate assembles in a fixed order and
 * setupHomeLayout arranges by the configured home style. Ad items come with the launching intent
 * or from a CMS search that onResume reissues whenever the list is empty. The member card and
 * point detail actions set a pending flag when the user is signed out, and the next onResume
 * replays them if login has happened, then clears the flags. Listener classes route callbacks back
 * to the progress dialog and package-private handlers here.
 */
package com.ixvovo.mmrmhome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;

import util.BrightnessHelper;
import com.annimon.stream.Stream;
import form.FormAdapter;
import widget.AdImageScaleProvider;
import widget.DrawerMenu;
import config.AppConfigHolder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.LoginChecker;
import com.ixvovo.mmrmbase.buttonid.InformationButtonIdManager;
import com.ixvovo.mmrmbase.common.BuildConfigManager;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.formitem.InformationBar;
import com.ixvovo.mmrmbase.formitem.InformationItem;
import com.ixvovo.mmrmbase.helper.AppCommentsHelper;
import com.ixvovo.mmrmbase.helper.BaseMemberReflectHelper;
import com.ixvovo.mmrmbase.helper.ButtonHelper;
import com.ixvovo.mmrmbase.helper.InformationHelper;
import com.ixvovo.mmrmbase.helper.LinkBlockHelper;
import com.ixvovo.mmrmbase.helper.LocalConfigHelper;
import com.ixvovo.mmrmbase.helper.LoginCheckerReflectHelper;
import com.ixvovo.mmrmbase.helper.MemberReflectHelper;
import com.ixvovo.mmrmbase.helper.SchemeHelper;
import com.ixvovo.mmrmbase.model.backend.cms.CMSSearchListItemBean;
import com.ixvovo.mmrmbase.model.backend.cms.CMSSearchListItemBody;
import com.ixvovo.mmrmbase.model.backend.cms.CMSSearchListItemResponse;
import com.ixvovo.mmrmbase.model.local.ButtonBean;
import com.ixvovo.mmrmbase.model.local.InformationModel;
import com.ixvovo.mmrmcms.formitem.HomeAd;
import com.ixvovo.mmrmcms.formitem.ModalAd;
import com.ixvovo.mmrmcms.network.CMSAPI;
import com.ixvovo.mmrmhome.buttonid.HomeBottomButtonIdEnum;
import com.ixvovo.mmrmhome.buttonid.HomeButtonIdManager;
import com.ixvovo.mmrmhome.buttonid.HomeNavigationButtonManager;
import com.ixvovo.mmrmhome.formitem.MainButtons;
import com.ixvovo.mmrmhome.helper.HomeModuleEventHelper;
import com.ixvovo.mmrmmember.helper.InformationDataGetter;
import com.ixvovo.mmrmnetwork.model.LinkBean;
import com.ixvovo.mmrmnetwork.model.LinkBlockBean;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmnetwork.model.member.MemberSummaryResponse;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;
import com.ixvovo.wmaformview.FormView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Registered under a router path so other code can open it by path; mContext, the progress dialog
 * and the navigation-bar setters used throughout come from BaseActivity.
 */
@Route(path = "/home/MainActivity")
public class MainActivity extends BaseActivity {

    /**
     * Holds the components shown in the FormView that the style builders add to contentContainer;
     * in style 3 this includes the main buttons.
     */
    private FormAdapter topAdapter = new FormAdapter();
    /**
     * Attached to the layout's formView by setupHomeLayout; styles 1 and 2 put the main buttons
     * here, and style 3 leaves it empty.
     */
    private FormAdapter mainAdapter = new FormAdapter();
    private HomeAd homeAd;
    private MainButtons mainButtons;
    private InformationBar informationBar;
    private FormView formView;
    private FrameLayout contentContainer;
    private HomeNavigationButtonManager navigationButtonManager;
    private DrawerMenu sideMenu;
    /**
     * Home ad items: seeded from the intent, replaced by each CMS search result, and cleared in
     * onPause so the next onResume fetches again.
     */
    private List<CMSSearchListItemBean> cmsItems = new ArrayList<>();

    /**
     * Modal ad items, filled only from the intent and handed to the modal ad once in
     * initComponents.
     */
    private List<CMSSearchListItemBean> modalAdItems = new ArrayList<>();
    private LocalConfigHelper localConfigHelper;

    /**
     * Tags of in-flight home ad searches; bindCmsData runs only after onRequestDone has emptied
     * this list.
     */
    private List<String> pendingRequests = new ArrayList<>();
    private InformationHelper informationHelper;
    private ButtonHelper buttonHelper;
    /**
     * Deep link from the intent, opened on the first onResume and then blanked so that it opens
     * only once.
     */
    private String schemeUrl;

    /**
     * Set when point detail or the member card needed a login; onResume replays the action if the
     * user is now logged in, and clears both flags either way.
     */
    private boolean pendingPointDetail;
    private boolean pendingMemberCard;

    /**
     * Stops the carousel and drops both its data and the cached items, so returning to the screen
     * always triggers a fresh ad search in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (homeAd != null) {
            homeAd.clearData();
            homeAd.pauseAutoScroll();
        }
        cmsItems.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setGACurrentScreen(getString(R.string.GA_Screen_Home));
        if (homeAd != null) {
            homeAd.resumeAutoScroll();
        }
        // True after any pause, and on the first resume only when the intent brought no ads; for
        // example, three items from the intent skip this search once, and the next resume after a
        // pause requests them again.
        if (cmsItems.isEmpty()) {
            loadHomeAds();
        }
        // Replays whichever deferred action the user started while signed out; both run if both
        // flags are set.
        if (LoginChecker.isLogin(mContext)) {
            if (pendingMemberCard) {
                LoginChecker.loginCheckWithThirdPartyCheck(mContext, new LoginCheckerReflectHelper.MMRMLoginRetryListener() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onFinish() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onStateLogin() {
                        MemberReflectHelper.getInstance().showMemberCard(mContext);
                    }

                    @Override
                    public void onStateNonLogin() {
                        // 理論上不會回來這邊
                    }
                });
            }
            if (pendingPointDetail) {
                LoginChecker.loginCheckWithThirdPartyCheck(mContext, new LoginCheckerReflectHelper.MMRMLoginRetryListener() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onFinish() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onStateLogin() {
                        showPointDetail();
                    }

                    @Override
                    public void onStateNonLogin() {
                        // 理論上不會回來這邊
                    }
                });
            }
            // Logged in: hide the login cover, show the left information items and fetch their
            // source-backed titles.
            informationBar.setLoginCoverVisibility(false);
            homeAd.setLeftInformationBarVisibility(true);
            loadInformationTitles();
        } else {
            // Signed out: cover the information bar with the login prompt and hide the left
            // information items.
            informationBar.setLoginCoverVisibility(true);
            homeAd.setLeftInformationBarVisibility(false);
        }
        // Runs after the login branch on every resume, but schemeUrl is blanked after use, so only
        // the first resume opens it.
        openPendingScheme();
        // The flags are cleared even when login did not happen, so a deferred action survives only
        // one return; backing out of the login screen drops it.
        pendingMemberCard = false;
        pendingPointDetail = false;
    }

    @Override
    protected int getContentView() {
        return R.layout.home_activity_main;
    }

    /**
     * A back press closes an open drawer first; sideMenu is null when the navigation bar needs no
     * drawer, and then back behaves normally.
     */
    @Override
    public void onBackPressed() {
        if (sideMenu != null && sideMenu.isOpen()) {
            sideMenu.close();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Dismisses any progress dialog and, when the user is signed out, resets source-backed titles
     * to the placeholder text.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        dismissProgressDialog();
        if (!LoginChecker.isLogin(mContext)) {
            updateInformationTitles();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the views must exist before setupNavigationBar edits contentContainer's
        // layout params; readIntentExtras loads the config helpers and item lists that the
        // navigation bar and initComponents read; the components must exist before setupHomeLayout
        // places them; and bindCmsData fills the carousel they created.
        bindViews();
        readIntentExtras();
        setupNavigationBar();
        initComponents();
        setupHomeLayout();
        bindCmsData();
        checkMemberCardComments();
        if (BuildConfigManager.isDebug()) {
            showDebugInfoDialog();
        }
    }

    /**
     * Creates the three home components without placing them; the modal ad is handed the intent's
     * items right away.
     */
    private void initComponents() {
        // InformationBar
        informationBar = new InformationBar(mContext)
                .setBackgroundColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorResId("home_top_information_background")))
                //Click
                .setItemClickListener(informationModelBean -> onInformationItemClick(informationModelBean))
                //Color
                .setItemTopTitleColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorResId("home_top_information_top_title_text")))
                .setItemTopPrefixColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorResId("home_top_information_top_title_text")))
                .setItemTopSuffixColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorResId("home_top_information_top_title_text")))
                .setItemBottomTitleColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorResId("home_top_information_bottom_title_text")))
                .setItemBottomPrefixColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorResId("home_top_information_bottom_title_text")))
                .setItemBottomSuffixColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorResId("home_top_information_bottom_suffix_text")))
                .setNeedLoginTextColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorResId("foreground_text_main")))
                // data
                .setData(informationHelper.getHome().getTop())
                // Login cover click
                .setLoginCoverClickListener(this::checkLogin);
        // Built here because every style places it unchanged; mainButtons is built by the style
        // builders and homeAd by bindCmsData.
        informationBar.build();

        // Left informationBar
        homeAd = new HomeAd(mContext)
                .setLeftInformationData(informationHelper.getHome().getLeft())
                // Click
                .setLeftInformationItemListener(informationModelBean -> onInformationItemClick(informationModelBean))
                .setBrandImageHidden(localConfigHelper.getHomeAdBrandImageHidden())
                .setDateHidden(localConfigHelper.getHomeAdCaptionHidden())
                .setPagerControlType(localConfigHelper.getHomeAdPageControlStyle())
                .setAdClickListener(bean ->
                        onHomeAdClick(bean));

        // MainButtons
        List<ButtonBean> homeBottomButtons = Stream.of(buttonHelper.getHome().getMain_button()).filter(MainActivity::isBottomButton).toList();
        // Only buttons whose id appears in HomeBottomButtonIdEnum's list reach the main buttons;
        // other entries in the configured main_button list are dropped.
        mainButtons = new MainButtons(mContext, homeBottomButtons)
                .setClickListener(bean -> onBottomButtonClick(bean));

        // ModalAd
        ModalAd.newInstance(mContext)
                .setAdClickListener(bean -> onModalAdClick(bean))
                .showModalAd(modalAdItems);
    }

    /**
     * Logs the click through HomeModuleEventHelper, then opens the ad's link block with the
     * configured home-ad style, with HomeAdLinkListener driving the progress dialog.
     */
    private void onHomeAdClick(CMSSearchListItemBean bean) {
        HomeModuleEventHelper.getInstance().homeClickHomeAd(bean);
        LinkBlockBean link_block = bean.getLink_block();
        LinkBlockHelper.linkBlock(mContext, link_block, AppConfigHolder.getInstance().getSettings().getHomeADStyle(),
                new HomeAdLinkListener(this));
    }

    /**
     * Filter for initComponents: a button counts as a main button only if its button_id is one of
     * the ids HomeBottomButtonIdEnum lists.
     */
    private static boolean isBottomButton(ButtonBean bean) {
        return HomeBottomButtonIdEnum.getButtonIdList().contains(bean.getButton_id());
    }

    /**
     * HomeButtonIdManager handles the click; the two listener objects route member-only actions
     * back to this activity and route loading to the progress dialog.
     */
    private void onBottomButtonClick(ButtonBean bean) {
        HomeButtonIdManager.bottomButtonsItemClick(mContext, bean, new MainButtonClickListener(this), new BottomButtonProgressListener(this));
    }
    /**
     * Dispatch mirrors onBottomButtonClick, but DrawerItemListener also covers config features,
     * FAQ and member card; the drawer is closed before dispatch.
     */
    private void onDrawerButtonClick(ButtonBean bean) {
        sideMenu.close();
        HomeButtonIdManager.homeDrawerItemClick(mContext, bean, new DrawerItemListener(this), new DrawerProgressListener(this));
    }

    /**
     * The information bar goes into topAdapter first, and only when top information is configured,
     * so it sits above the ad that the style builders add next.
     */
    private void setupHomeLayout() {
        if (!informationHelper.getHome().getTop().isEmpty()) {
            // InformationBar
            topAdapter.addItem(informationBar);
        }

        // A style outside these four cases builds nothing, leaving only the empty mainAdapter on
        // formView.
        String homeStyle = AppConfigHolder.getInstance().getSettings().getHomeStyle();
        switch (homeStyle) {

            case "1":
                buildStyle1Layout();
                break;
            case "2":
                buildStyle2Layout();
                break;
            case "3":
                buildStyle3Layout();
                break;
            case "custom":
                // The custom style passes the unplaced components to an overridable hook;
                // mainButtons has not been built in this case.
                buildCustomLayout(informationBar, homeAd, mainButtons, contentContainer);
                break;
        }
        formView.setAdapter(mainAdapter);
    }

    /**
     * Empty here; a subclass can override it to arrange the components itself inside contentView,
     * which is contentContainer.
     */
    protected void buildCustomLayout(InformationBar informationBar, HomeAd homeAd, MainButtons mainButtons, FrameLayout contentView) {

    }

    /**
     * Style 1: the ad shows its description and a scaled image in the top FormView inside
     * contentContainer, and single-row buttons go in the layout's formView.
     */
    private void buildStyle1Layout() {
        // HomeAd
        homeAd.setAdDescriptionHidden(false);
        homeAd.setAdImageScale(AdImageScaleProvider.getScale());

        // MainButtons
        mainButtons.setBackgroundColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorResId("common_btn_background_tabbar_background")))
                .setTitleColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorResId("common_btn_background_tabbar_text")))
                .setIsMultiRow(false)
                .build();
        topAdapter.addItem(homeAd);
        mainAdapter.addItem(mainButtons);
        FormView familyView = new FormView(MainActivity.this);
        familyView.setOrientation(LinearLayout.VERTICAL);
        familyView.setAdapter(topAdapter);
        contentContainer.addView(familyView);
    }

    /**
     * Style 2: like style 1, but it hides the brand image and ad description, overriding the
     * brand-image setting from initComponents, and leaves the image scale unset.
     */
    private void buildStyle2Layout() {
        // HomeAd
        homeAd.setBrandImageHidden(true);
        homeAd.setAdDescriptionHidden(true);

        // MainButtons
        mainButtons.setBackgroundColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorResId("common_btn_background_tabbar_background")))
                .setTitleColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorResId("common_btn_background_tabbar_text")))
                .setIsMultiRow(false)
                .build();

        // Custom Form
        topAdapter.addItem(homeAd);
        mainAdapter.addItem(mainButtons);
        FormView familyView = new FormView(MainActivity.this);
        familyView.setOrientation(LinearLayout.VERTICAL);
        familyView.setAdapter(topAdapter);
        contentContainer.addView(familyView);
    }

    /**
     * Style 3: the ad and multi-row buttons share the top FormView, which is wrapped in a
     * ScrollView without a scrollbar so the stacked content can scroll; the per-row count comes
     * from local config.
     */
    private void buildStyle3Layout() {
        // HomeAd
        homeAd.setBrandImageHidden(true);
        homeAd.setAdDescriptionHidden(true);
        homeAd.setAdImageScale(AdImageScaleProvider.getScale());

        contentContainer.setBackgroundColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorResId("foreground_main")));

        // MainButtons
        mainButtons.setBackgroundColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorResId("common_btn_background_bottom_main_background")))
                .setTitleColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorResId("common_btn_background_bottom_main_text")))
                .setIsMultiRow(true)
                .setItemNumberPerRow(localConfigHelper.getHomeMainButtonsNumberPerRow())
                .build();

        // Custom Form
        topAdapter.addItem(homeAd);
        topAdapter.addItem(mainButtons);
        FormView familyView = new FormView(MainActivity.this);
        familyView.setOrientation(LinearLayout.VERTICAL);
        familyView.setAdapter(topAdapter);
        ScrollView scrollView = new ScrollView(MainActivity.this);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.addView(familyView);
        contentContainer.addView(scrollView);
    }

    /**
     * First caches the settings, information and button configs that later setup steps read, then
     * parses the intent's JSON lists of CMS items; a missing or empty extra leaves its list empty.
     */
    private void readIntentExtras() {
        localConfigHelper = AppConfigHolder.getInstance().getSettings();
        informationHelper = AppConfigHolder.getInstance().getInformationConfig();
        buttonHelper = AppConfigHolder.getInstance().getButtonConfig();
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            String homeCMSList = bundle.getString("home_cms_list");
            String modalADList = bundle.getString("home_modal_ad");
            // Kept for openPendingScheme; null when the extra is absent.
            schemeUrl = bundle.getString("home_scheme_url");
            if (!TextUtils.isEmpty(homeCMSList)) {
                cmsItems.addAll(BrightnessHelper.parseJsonList(homeCMSList, CMSSearchListItemBean.class));
            }
            if (!TextUtils.isEmpty(modalADList)) {
                modalAdItems.addAll(BrightnessHelper.parseJsonList(modalADList, CMSSearchListItemBean.class));
            }
        }
    }

    private void setupNavigationBar() {

        setNavTitleTextColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorResId("fixed_white")));
        // A transparent bar clears the BELOW rule (anchor 0) on contentContainer, so the content
        // starts at the top, under the bar.
        if (TextUtils.equals(localConfigHelper.getHomeNavigationBarType(), "transparent")) {
            // transparent處理
            ((RelativeLayout.LayoutParams) contentContainer.getLayoutParams()).addRule(RelativeLayout.BELOW, 0);
            setNavTransparent();
        } else {
            setNavBarBackgroundColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorResId("home_navigation_bar_background")));
        }
        // Only the values light and dark change the status bar; any other style value leaves it
        // unchanged.
        if (TextUtils.equals(AppConfigHolder.getInstance().getSettings().getHomeStatusBarStyle(), "light")) {
            BrightnessHelper.setLightStatusBar(mContext);
        }
        if (TextUtils.equals(AppConfigHolder.getInstance().getSettings().getHomeStatusBarStyle(), "dark")) {
            BrightnessHelper.setDarkStatusBar(mContext);
        }

        // The navigation bar's drawer button toggles sideMenu, which is created below only when
        // the manager reports that a drawer is needed.
        navigationButtonManager = new HomeNavigationButtonManager(mContext,
                buttonHelper.getHome().getNavigation_bar(), new HomeButtonIdManager.NavBarItemClickListener() {
            @Override
            public void onDrawerClick() {
                if (!sideMenu.isOpen()) {
                    sideMenu.open();
                } else {
                    sideMenu.close();
                }
            }

            @Override
            public void onMemberCardClick() {
                handleMemberCardClick();
            }
        });

        if (navigationButtonManager.isHomeDrawerNeed()) {
            sideMenu = new DrawerMenu((Activity) mContext, buttonHelper.getSideMenu().getMain_button());
            sideMenu.setItemClickListener(bean -> onDrawerButtonClick(bean));
            sideMenu.setup();
        }
    }

    /**
     * Runs at startup with the intent's items and again once all pending searches finish; with no
     * items the carousel is left untouched.
     */
    private void bindCmsData() {
        if (!cmsItems.isEmpty()) {
            if (!homeAd.isPause()) {
                homeAd.pauseAutoScroll();
            }
            homeAd.setCMSData(cmsItems);
            // Single-brand apps hide the brand image and label regardless of home style.
            if (AppConfigHolder.getInstance().getSettings().isSingleBrand()) {
                homeAd.setBrandImageHidden(true);
                homeAd.setBrandLabelHidden(true);
            }
            homeAd.build();
            // Collects distinct brand ids as strings for one brand-info lookup; for example, ids
            // 5, 5 and 7 become "5" and "7".
            List<String> brandIdList = Stream.of(cmsItems).map(bean -> String.valueOf(bean.getBrand_id())).distinct().toList();
            if (getBrandInfoProvider() != null) {
                getBrandInfoProvider().getBrandInformation(brandIdList, this::applyBrandInfoMap);
            }
        }
    }

    /**
     * Stream.of on a map walks its entries; each entry is applied using the brand_id inside its
     * value, not the map key.
     */
    private void applyBrandInfoMap(Map<Integer, BrandInformationBean> brandInfoList) {
        Stream.of(brandInfoList).forEach(this::applyBrandInfo);
    }

    private void applyBrandInfo(Map.Entry<Integer, BrandInformationBean> bean) {
        homeAd.setBrandInfo(bean.getValue().getBrand_id(), bean.getValue());
    }

    /**
     * Requests source-backed titles for the top items followed by the left items in one call; the
     * callback feeds both components.
     */
    private void loadInformationTitles() {
        List<InformationModel> list = new ArrayList<InformationModel>() {{
            addAll(informationHelper.getHome().getTop());
            addAll(informationHelper.getHome().getLeft());
        }};
        InformationDataGetter.getInstance().getInformationDataFormTitleSource(mContext, list, (topTitle, bottomTitle) -> applyTitleSource(topTitle, bottomTitle));
    }

    /**
     * Records searchListener's class name as a pending tag before the request so a done callback
     * can remove it; two overlapping calls add two entries, and each done callback's List.remove
     * drops only one.
     */
    protected void loadHomeAds() {
        CMSSearchListItemBody.Params params = new CMSSearchListItemBody.Params();
        params.setType("home_ad");
        CMSSearchListItemBody cmsSearchListItemBody = new CMSSearchListItemBody(params);
        pendingRequests.add(searchListener.getClass().getName());
        CMSAPI.getInstance().searchCMSListItem(cmsSearchListItemBody, new ApiCallback<>(mContext, searchListener));
    }

    /**
     * Resets every title that has a title_source to the localized placeholder; this relies on
     * informationBar and homeAd holding one item view per data entry at the same index.
     */
    private void updateInformationTitles() {
        List<InformationModel> topInformationData = informationHelper.getHome().getTop();
        List<InformationModel> leftInformationData = informationHelper.getHome().getLeft();

        for (int index = 0; index < topInformationData.size(); index++) {
            InformationModel item = topInformationData.get(index);
            InformationItem informationItem = informationBar.getInformationItem(index);
            if (!TextUtils.isEmpty(item.getTop().getTitle_source())) {
                informationItem.setTopTitleText(AppConfigHolder.getInstance().getString("g_info_titleplaceholder"));
            }
            if (!TextUtils.isEmpty(item.getBottom().getTitle_source())) {
                informationItem.setBottomTitleText(AppConfigHolder.getInstance().getString("g_info_titleplaceholder"));
            }
        }
        for (int index = 0; index < leftInformationData.size(); index++) {
            InformationModel item = leftInformationData.get(index);
            InformationItem informationItem = homeAd.getLeftInformationItemList().get(index);
            if (!TextUtils.isEmpty(item.getTop().getTitle_source())) {
                informationItem.setTopTitleText(AppConfigHolder.getInstance().getString("g_info_titleplaceholder"));
            }
            if (!TextUtils.isEmpty(item.getBottom().getTitle_source())) {
                informationItem.setBottomTitleText(AppConfigHolder.getInstance().getString("g_info_titleplaceholder"));
            }
        }
    }

    /**
     * Both components get the same title pair from each callback.
     */
    private void applyTitleSource(String topTitle, String bottomTitle) {
        informationBar.setTitleSourceData(topTitle, bottomTitle);
        homeAd.setTitleSourceData(topTitle, bottomTitle);
    }

    /**
     * Same link-block flow as the home ad, but with the modal-ad style and no click event logged.
     */
    private void onModalAdClick(CMSSearchListItemBean bean) {
        LinkBlockHelper.linkBlock(mContext, bean.getLink_block(), AppConfigHolder.getInstance().getSettings().getModalADStyle(),
                new ModalAdLinkListener(this));
    }

    private void checkLogin() {
        LoginChecker.loginCheck(mContext,"");
    }

    private void openPendingScheme() {
        if (!TextUtils.isEmpty(schemeUrl)) {
            SchemeHelper.openScheme(mContext, schemeUrl, new SchemeHelper.SchemeLoadListener() {
                @Override
                public void onStartLoad() {
                    showProgressDialog();
                }

                @Override
                public void onFinishLoad() {
                    dismissProgressDialog();
                }
            });
            schemeUrl = "";
        }
    }

    /**
     * Both views must be found: setupNavigationBar reads contentContainer's layout params, and
     * setupHomeLayout sets formView's adapter.
     */
    protected void bindViews() {
        formView = findViewById(R.id.formView);
        contentContainer = findViewById(R.id.contentContainer);
    }

    /**
     * Information items from both the bar and the left ad panel route here; coupon and point
     * detail actions come back to this activity.
     */
    private void onInformationItemClick(InformationModel informationModelBean) {
        InformationButtonIdManager.informationItemClick(mContext, informationModelBean, new InformationButtonIdManager.InformationClickListener() {
            @Override
            public void onMyCouponClick() {
                openMyCoupon();
            }

            @Override
            public void onPointDetailClick() {
                checkPointDetail();
            }
        });
    }

    /**
     * Binds the carousel only when no tracked search is still pending.
     */
    private void onRequestsFinished() {
        if (pendingRequests.isEmpty()) {
            bindCmsData();
        }
    }

    /**
     * Package-private so the listener classes can call it. When logged in, the card shows at once;
     * when signed out, pendingMemberCard is set before login starts, so onResume can show the card
     * on return.
     */
    final void handleMemberCardClick() {
        LoginChecker.loginCheckWithThirdPartyCheck(mContext, new LoginCheckerReflectHelper.MMRMLoginRetryListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onStateLogin() {
                MemberReflectHelper.getInstance().showMemberCard(mContext);
            }

            @Override
            public void onStateNonLogin() {
                pendingMemberCard = true;
                LoginChecker.loginCheck(mContext, "");
            }
        });
    }

    /**
     * Created at construction, so loadHomeAds can read its class name as the pending tag.
     */
    private ResponseCallback<CMSSearchListItemResponse> searchListener = new ResponseCallback<CMSSearchListItemResponse>() {

        public void handleResponse(CMSSearchListItemResponse responseEntity) {
            // Replaces rather than appends, so overlapping requests cannot duplicate items.
            cmsItems.clear();
            cmsItems.addAll(responseEntity.getData());
        }

        @Override
        public void onRequestSuccess(CMSSearchListItemResponse responseEntity) {
            handleResponse(responseEntity);
        }

        @Override
        public void onRequestDone(String apiTag) {
            // Removes the tag this callback was given and may rebind; binding happens here rather
            // than in onRequestSuccess, and failures only log.
            pendingRequests.remove(apiTag);
            onRequestsFinished();
        }

        @Override
        public void onRequestFailure(boolean isLogicError, String errorCode, String message) {
            Timber.d(message);
        }
    };

    protected void checkMemberCardComments() {
        AppCommentsHelper.getInstance().memberCardCheck(mContext);
    }

    /**
     * Fetches the member summary and, when there is at least one current point, opens the point
     * detail screen for the first entry's point_id; an empty list opens nothing.
     */
    private void showPointDetail() {
        MemberReflectHelper.getInstance().getMemberSummary(mContext, new BaseMemberReflectHelper.GetMemberSummaryListener() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onRequestDone() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(MemberSummaryResponse response) {
                if (!response.getData().getPoint_summary().getCurrent_point().isEmpty()) {
                    ARouter.getInstance().build(getString(R.string.route_mmrmmember_point_detail_MyPointDetailActivity))
                            .withInt("my_point_detail_point_id",
                                    response.getData().getPoint_summary().getCurrent_point().get(0).getPoint_id()).navigation(mContext);
                }
            }

            @Override
            public void onFailure(boolean isLogicError, String errorCode, String message) {
                Timber.d(message);
            }
        });
    }

    /**
     * Searches CMS items of type faq and opens the first link of the first item with the FAQ
     * style; an empty response or empty link list does nothing.
     */
    final void openFaq() {
        CMSSearchListItemBody.Params params = new CMSSearchListItemBody.Params();
        params.setType("faq");
        CMSSearchListItemBody cmsSearchListItemBody = new CMSSearchListItemBody(params);
        CMSAPI.getInstance().searchCMSListItem(cmsSearchListItemBody, new ApiCallback<>(mContext, new ResponseCallback<CMSSearchListItemResponse>() {
            @Override
            public void onRequestSuccess(CMSSearchListItemResponse responseEntity) {
                handleResponse(responseEntity);
            }

            public void handleResponse(CMSSearchListItemResponse responseEntity) {
                if (!responseEntity.isEmpty()) {
                    List<LinkBean> linkList = responseEntity.getData().get(0).getLink_block().getLinks();
                    if (!linkList.isEmpty()) {
                        LinkBlockHelper.linkBlock(mContext, linkList.get(0), AppConfigHolder.getInstance().getSettings().getFAQStyle(), new LinkBlockHelper.LinkBlockLoadListener() {
                            @Override
                            public void onStartLoad() {
                                showProgressDialog();
                            }

                            @Override
                            public void onFinishLoad() {
                                dismissProgressDialog();
                            }
                        });
                    }
                }
            }

            @Override
            public void onRequestDone(String apiTag) {
                // Dismisses the dialog when the request completes; the link-block load manages its
                // own dialog through the listener above.
                dismissProgressDialog();
            }

            @Override
            public void onRequestFailure(boolean isLogicError, String errorCode, String message) {
                Utility.showRequestFailureDialog(mContext, isLogicError, message);
            }
        }));
    }

    /**
     * Like handleMemberCardClick, but it shows the progress dialog during the check and sets
     * pendingPointDetail after starting login.
     */
    final void checkPointDetail() {
        LoginChecker.loginCheckWithThirdPartyCheck(mContext, new LoginCheckerReflectHelper.MMRMLoginRetryListener() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }

            @Override
            public void onStateLogin() {
                showPointDetail();
            }

            @Override
            public void onStateNonLogin() {
                LoginChecker.loginCheck(mContext, "");
                pendingPointDetail = true;
            }
        });
    }

    /**
     * Unlike point detail and the member card, no pending flag is set; the target route is passed
     * to the login check instead.
     */
    private void openMyCoupon() {
        LoginChecker.loginCheck(mContext, getString(R.string.route_mmrmcoupon_my_coupon_MyCouponsActivity));
    }
}
