/*
 * Shows a paged list of point activities with a filter drawer, view-mode switching and redeem
 * actions. A full reload chains requests: activity types, then a brand search, then the first page
 * through PointActivityGetter, whose results PointActivityGetterCallbackHandler writes back into
 * the package-visible fields here. The types, brand and page requests each add a tag to
 * pendingRequestTags and remove it when done. checkRequestsDone acts only once that list is empty:
 * it builds the drawer after a reload, then moves buffered activities, with brand title and image
 * filled from brandMap, into the adapter. refreshByState is the single entry point for reload,
 * next page and filtered search.
 */
package com.ixvovo.mmrmpointactivity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.WindowCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import stream.StreamHelper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.LoginChecker;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.FloatingButtonHelper;
import com.ixvovo.mmrmbase.helper.LoginCheckerReflectHelper;
import com.ixvovo.mmrmbase.helper.PointReflectHelper;
import com.ixvovo.mmrmbase.model.local.ImageBean;
import com.ixvovo.mmrmbase.model.local.SearchItemBean;
import com.ixvovo.mmrmbase.model.local.SearchOption;
import com.ixvovo.mmrmbase.model.local.SearchPointActivity;
import com.ixvovo.mmrmbase.widget.BasicListToolbar;
import com.ixvovo.mmrmbase.widget.SearchDrawer;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmpointactivity.helper.PointActivityController;
import com.ixvovo.mmrmpointactivity.helper.PointActivityGetter;
import com.ixvovo.mmrmpointactivity.helper.PointActivityRedeemHelper;
import com.ixvovo.mmrmpointactivity.model.backend.BriefPointActivityTypeBean;
import com.ixvovo.mmrmpointactivity.model.backend.BriefPointActivityTypeBody;
import com.ixvovo.mmrmpointactivity.model.backend.BriefPointActivityTypeResponse;
import com.ixvovo.mmrmpointactivity.model.backend.RedeemPointActivityResponse;
import com.ixvovo.mmrmpointactivity.model.backend.SearchPointActivityBody;
import com.ixvovo.mmrmpointactivity.model.local.PointActivityData;
import com.ixvovo.mmrmpointactivity.network.PointActivityAPI;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/pointactivity/PointActivityListActivity")
public class PointActivityListActivity extends BaseActivity {

    /**
     * Load states: LOAD_DATA is a full reload, LOAD_MORE is the next page, NO_MORE stops paging,
     * and SEARCH restarts paging with the drawer's filter. The callback handler switches between
     * LOAD_MORE and NO_MORE.
     */
    static final int STATE_LOAD_DATA = 11;
    static final int STATE_LOAD_MORE = 12;
    static final int STATE_NO_MORE = 13;
    static final int STATE_SEARCH = 14;

    /**
     * Maps a brand id to its BrandInformationBean. It is filled by cacheBrand and
     * onBrandInformationLoaded, read when filling activity brand fields and drawer brand options,
     * and never cleared on reload.
     */
    private Map brandMap = new HashMap<>();
    /**
     * Distinct brand ids from the last non-empty brand search, replaced as a whole each time. The
     * callback handler checks it for unloaded brands, and onOkClick compares its size with the
     * selected brand count.
     */
    List brands = new ArrayList<>();
    /**
     * Page items waiting for all outstanding requests to finish, so that brand info fetched for
     * them can be filled in before they reach the adapter.
     */
    List pendingActivities = new ArrayList<>();
    private List activityTypes = new ArrayList<>();
    /**
     * Null means the next page request rebuilds the defaults. Once built, the same object is
     * reused across pages with only its offset updated, so drawer filters persist while paging.
     */
    private SearchPointActivityBody.Params searchParams;
    // Tags of requests still running; the list is updated once all of them are done
    List pendingRequestTags = new ArrayList<>();

    PointActivityGetter pointActivityGetter;
    PointActivityAdapter pointActivityAdapter;
    private FloatingButtonHelper floatingButtonHelper;
    private SearchDrawer searchDrawer;
    private BasicListToolbar toolbar;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private com.ixvovo.wmacommonkit.widget.LoadMoreScrollListener loadMoreListener;
    private TextView myPointButton;
    private PointActivityRedeemHelper redeemHelper;
    private PointActivityData selectedActivity;
    private SearchPointActivity searchPointActivity;

    /**
     * Set by a full reload so that the drawer items are built once, after types and brands have
     * both arrived.
     */
    private boolean searchDataPending;
    int loadState;
    /**
     * Start of the next page. The callback handler sets it from each response, and a reload or
     * search resets it to 0.
     */
    int offset;
    /**
     * Set when a redeem needed login. onResume retries the redeem once if the user is then logged
     * in, and clears the flag on every resume.
     */
    private boolean awaitingLogin;

    /**
     * onRequestDone removes the tag it is given. For the dialog to close, that tag must equal the
     * class-name tag added in loadPointActivityTypes.
     */
    private ResponseCallback briefTypeCallback = new ResponseCallback() {
        @Override
        public void onRequestSuccess(Object response) {
            onTypesLoaded((BriefPointActivityTypeResponse) response);
        }

        @Override
        public void onRequestFailure(boolean isSystemError, String errorCode, String errorMessage) {
            Utility.showRequestFailureDialog(mContext, isSystemError, errorMessage);
            setErrorStatus(true);
        }

        @Override
        public void onRequestDone(String tag) {
            pendingRequestTags.remove(tag);
            checkRequestsDone();
        }
    };

    /**
     * The brand search runs whether or not types came back. With no types, onBrandsLoaded never
     * requests a page, so the reload ends with the empty status.
     */
    private void onTypesLoaded(BriefPointActivityTypeResponse resp) {
        if (!resp.isEmpty()) {
            activityTypes.addAll(resp.getData());
        } else {
            setEmptyStatus(true);
        }
        searchBrands();
    }

    /**
     * Does nothing when no provider exists, in which case no brand tag is added and the chain
     * stops after types. The tag is the provider's class name, the same one
     * requestBrandInformation uses.
     */
    private void searchBrands() {
        if (getBrandInfoProvider() != null) {
            showProgressDialog();
            final String tag = getBrandInfoProvider().getClass().getName();
            pendingRequestTags.add(tag);
            getBrandInfoProvider().searchBrandWithInformation(mContext, false, (brandList, matchCount) ->
                    onBrandsLoaded(tag, brandList, matchCount),
                    (isSysError, code, msg) -> onBrandsFailed(tag, isSysError, code, msg));
        }
    }

    /**
     * The map step caches each bean in brandMap as the stream is evaluated. An empty result keeps
     * the previous brands and requests no page. The page request starts before this tag is
     * removed.
     */
    private void onBrandsLoaded(String tag, List brandList, Integer matchCount) {
        if (!brandList.isEmpty()) {
            brands = StreamHelper.of(brandList).map(obj -> cacheBrand((BrandInformationBean) obj)).distinct().toList();
            if (!activityTypes.isEmpty()) {
                requestNextPage();
            }
        }
        pendingRequestTags.remove(tag);
        checkRequestsDone();
    }

    private void onBrandsFailed(String tag, boolean isSysError, String code, String msg) {
        Utility.showRequestFailureDialog(mContext, isSysError, msg);
        setErrorStatus(true);
        pendingRequestTags.remove(tag);
        checkRequestsDone();
    }

    /**
     * For a duplicate id, the later bean overwrites the earlier one in brandMap, and distinct then
     * keeps a single id.
     */
    private Integer cacheBrand(BrandInformationBean brand) {
        brandMap.put(brand.getBrand_id(), brand);
        return brand.getBrand_id();
    }

    /**
     * Called on every completion path. It runs only when no tag remains, then closes the dialog
     * and refresh spinner, builds the drawer once after a reload, and flushes buffered activities
     * even if none are waiting.
     */
    final void checkRequestsDone() {
        if (pendingRequestTags.isEmpty()) {
            dismissProgressDialog();
            if (swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
            if (searchDataPending) {
                searchDataPending = false;
                bindSearchItems();
            }
            appendPendingActivities();
        }
    }

    /**
     * Only items with id 1, 3 or 7 get options, and the drawer is built only when the config has
     * items. The status bar is reset either way.
     */
    private void bindSearchItems() {
        if (!searchPointActivity.getItems().isEmpty()) {
            StreamHelper.of(searchPointActivity.getItems())
                    .filter(item -> isFilterableItem(item))
                    .forEach(item -> buildFilterItem(item));
            searchDrawer.setData(searchPointActivity).build();
        }
        resetStatusBar(getNavBarLayout());
    }

    private static boolean isFilterableItem(SearchItemBean item) {
        return item.getItem_id() == 1 || item.getItem_id() == 3 || item.getItem_id() == 7;
    }

    /**
     * Id 1 gets brands, 3 gets redeem types and 7 gets view modes. isFilterableItem must list the
     * same ids.
     */
    private void buildFilterItem(SearchItemBean item) {
        if (item.getItem_id() == 1) fillBrandOptions(item);
        if (item.getItem_id() == 3) fillRedeemTypeOptions(item);
        if (item.getItem_id() == 7) fillViewModeOptions(item);
    }

    /**
     * Every option starts selected, so with all brands cached the selected count equals
     * brands.size(), which onOkClick treats as no brand filter.
     */
    private void fillBrandOptions(SearchItemBean item) {
        List options = new ArrayList<>();
        StreamHelper.of(brands).forEach(brandId -> addBrandOption(options, (Integer) brandId));
        item.setOptions(options);
        item.setSelected_options(options);
    }

    /**
     * A brand id missing from brandMap gets no option, so the option count can be lower than
     * brands.size().
     */
    private void addBrandOption(List options, Integer brandId) {
        BrandInformationBean brand = (BrandInformationBean) brandMap.get(brandId);
        if (brand != null) {
            SearchOption option = new SearchOption();
            option.setOption_id(brandId);
            option.setOption_type(1);
            option.setOption_title(brand.getTitle());
            ImageBean image = new ImageBean();
            image.setNormal(brand.getFeature_image_small().getUrl());
            option.setImage(image);
            options.add(option);
        }
    }

    private void fillRedeemTypeOptions(SearchItemBean item) {
        List options = new ArrayList<>();
        StreamHelper.of(activityTypes).forEach(type -> addRedeemTypeOption(options, (BriefPointActivityTypeBean) type));
        item.setOptions(options);
        item.setSelected_options(options);
    }

    /**
     * Any redeem_type other than the two cases falls through and adds nothing, and the new option
     * is discarded.
     */
    private void addRedeemTypeOption(List options, BriefPointActivityTypeBean type) {
        SearchOption option = new SearchOption();
        option.setOption_type(2);
        switch (type.getRedeem_type()) {
            case "free":
                option.setOption_id(1024);
                option.setOption_key("free");
                option.setOption_title(getString(config.AppConfigHolder.getInstance().getStringId("pointactivitylist_free")));
                options.add(option);
                break;
            case "redeem_code":
                option.setOption_id(2048);
                option.setOption_key("redeem_code");
                option.setOption_title(getString(config.AppConfigHolder.getInstance().getStringId("pointactivitylist_redeemcode")));
                options.add(option);
                break;
        }
    }

    /**
     * The selection follows the configured default view mode. If that value is neither card nor
     * list, no option is selected. The ids 103 and 104 are the same values passed to the adapter
     * and toolbar.
     */
    private void fillViewModeOptions(SearchItemBean item) {
        ImageBean cardIcon = new ImageBean();
        cardIcon.setNormal(getResources().getResourceEntryName(config.AppConfigHolder.getInstance().getDrawableId("btn_filter_view_big_n")));
        cardIcon.setSelected(getResources().getResourceEntryName(config.AppConfigHolder.getInstance().getDrawableId("btn_filter_view_big_h")));
        SearchOption cardOption = new SearchOption();
        cardOption.setOption_id(103);
        cardOption.setImage(cardIcon);

        ImageBean listIcon = new ImageBean();
        listIcon.setNormal(getResources().getResourceEntryName(config.AppConfigHolder.getInstance().getDrawableId("btn_filter_view_list_n")));
        listIcon.setSelected(getResources().getResourceEntryName(config.AppConfigHolder.getInstance().getDrawableId("btn_filter_view_list_h")));
        SearchOption listOption = new SearchOption();
        listOption.setOption_id(104);
        listOption.setImage(listIcon);

        item.setOptions(new ArrayList<SearchOption>() {{
            add(cardOption);
            add(listOption);
        }});
        if (TextUtils.equals(config.AppConfigHolder.getInstance().getAppConfig().getPointActivityListDefaultViewMode(), "card"))
            item.setSelected_option(cardOption);
        if (TextUtils.equals(config.AppConfigHolder.getInstance().getAppConfig().getPointActivityListDefaultViewMode(), "list"))
            item.setSelected_option(listOption);
    }

    /**
     * Clearing after addAll keeps the next flush from adding the same items again.
     */
    private void appendPendingActivities() {
        StreamHelper.of(pendingActivities).forEach(obj -> fillBrandInfo((PointActivityData) obj));
        pointActivityAdapter.addAll(pendingActivities);
        pendingActivities.clear();
    }

    /**
     * When the brand is not cached, the item's brand title and image stay unset.
     */
    private void fillBrandInfo(PointActivityData activityData) {
        BrandInformationBean brand = (BrandInformationBean) brandMap.get(activityData.getBrandId());
        if (brand != null) {
            activityData.setBrandTitle(brand.getTitle());
            activityData.setBrandImageUrl(brand.getFeature_image_small().getUrl());
        }
    }

    /**
     * Registers the same tag as searchBrands. onBrandInformationLoaded removes it after merging
     * the returned map.
     */
    final void requestBrandInformation(List brandList) {
        showProgressDialog();
        pendingRequestTags.add(getBrandInfoProvider().getClass().getName());
        getBrandInfoProvider().getBrandInformation(brandList, obj -> onBrandInformationLoaded(obj));
    }

    /**
     * First step of a full reload. onTypesLoaded continues the chain.
     */
    private void loadPointActivityTypes() {
        BriefPointActivityTypeBody body = new BriefPointActivityTypeBody();
        showProgressDialog();
        pendingRequestTags.add(briefTypeCallback.getClass().getName());
        PointActivityAPI.getInstance().briefPointActivityType(body, new ApiCallback(mContext, briefTypeCallback));
    }

    /**
     * Default filter: the current offset and every loaded redeem type, with no brand ids. For
     * example, types free and redeem_code give redeem_types of free and redeem_code.
     */
    private SearchPointActivityBody.Params buildSearchParams() {
        SearchPointActivityBody.Params params = new SearchPointActivityBody.Params();
        params.setOffset(offset);
        List types = StreamHelper.of(activityTypes)
                .map(t -> ((BriefPointActivityTypeBean)t).getRedeem_type())
                .toList();
        params.setRedeem_types(types);
        return params;
    }

    /**
     * Only the offset is refreshed on reuse, so filters set by onOkClick survive later pages.
     */
    private void requestNextPage() {
        if (searchParams == null) searchParams = buildSearchParams();
        searchParams.setOffset(offset);
        pointActivityGetter.startRequest(searchParams, false);
    }

    /**
     * The callback handler gets this activity and shares its fields. loadState starts at
     * LOAD_DATA, so an early load-more triggers a reload.
     */
    private void initHelpers() {
        loadState = STATE_LOAD_DATA;
        searchPointActivity = config.AppConfigHolder.getInstance().getSearchConfig().getPointActivity();
        floatingButtonHelper = new FloatingButtonHelper(mContext);
        pointActivityGetter = new PointActivityGetter(mContext);
        pointActivityGetter.setPointActivityGetterCallback(new PointActivityGetterCallbackHandler(this));
        redeemHelper = new PointActivityRedeemHelper(mContext);
        redeemHelper.setRedeemListener(new PointActivityRedeemHelper.PointActivityRedeemListener() {
            @Override
            public void onRedeemSuccess(RedeemPointActivityResponse resp) {
                // The redeem result is passed to the result screen as a JSON string extra.
                String json = new Gson().toJson(resp.getData());
                ARouter.getInstance()
                        .build(PointActivityListActivity.this.getString(R.string.route_point_activity_redeem_result))
                        .withString("point_activity_redeem_result_json", json)
                        .navigation(PointActivityListActivity.this.mContext);
            }

            @Override
            public void onStartLoad() {
                PointActivityListActivity.this.showProgressDialog();
            }

            @Override
            public void onFinishLoad() {
                PointActivityListActivity.this.dismissProgressDialog();
            }
        });
    }

    private void initSearchDrawer() {
        searchDrawer = new SearchDrawer(mContext)
                .addDrawerListener(new DrawerLayout.DrawerListener() {
                    @Override
                    public void onDrawerSlide(View drawerView, float slideOffset) {}

                    @Override
                    public void onDrawerOpened(View view) {
                        // The floating button is hidden while the drawer is open and shown again
                        // when it closes.
                        floatingButtonHelper.hide();
                    }

                    @Override
                    public void onDrawerClosed(View view) {
                        floatingButtonHelper.show();
                    }

                    @Override
                    public void onDrawerStateChanged(int newState) {}
                })
                .setDrawerButtonClickListener(new SearchDrawer.SearchDrawerButtonClickListener() {
                    @Override
                    public void onOkClick(String selectedOptions) {
                        // Starts from the defaults and overrides them with the drawer's JSON.
                        // Brand ids apply only when some, but not all, brands are chosen: 3 of 5
                        // filters, while 5 of 5 sends none. A null parse keeps the defaults.
                        // searchParams is replaced even if refreshByState then ignores the search,
                        // so the next page request uses it.
                        searchParams = buildSearchParams();
                        SearchPointActivityBody.Params parsedParams =
                                new Gson().fromJson(selectedOptions, SearchPointActivityBody.Params.class);
                        if (parsedParams != null) {
                            if (!parsedParams.getBrand_ids().isEmpty()
                                    && parsedParams.getBrand_ids().size() != brands.size()) {
                                searchParams.setBrand_ids(parsedParams.getBrand_ids());
                            }
                            if (!parsedParams.getRedeem_types().isEmpty()) {
                                searchParams.setRedeem_types(parsedParams.getRedeem_types());
                            }
                        }
                        refreshByState(STATE_SEARCH);
                    }

                    @Override
                    public void onItemClick(SearchItemBean item) {}

                    @Override
                    public void onCancelClick() {}

                    @Override
                    public void onViewModeChange(int viewMode) {
                        // Only the two known modes are applied, and the toolbar is kept in step.
                        // The toolbar's own switch updates the drawer in the same way.
                        if (viewMode == 103 || viewMode == 104) {
                            pointActivityAdapter.setViewMode(viewMode);
                            toolbar.setSwitchButtonSelected(viewMode);
                        }
                    }
                });
    }

    private void initViews() {
        setNavTitleText(config.AppConfigHolder.getInstance().getStringId("pointactivitylist_title"));
        addNavRightButton(config.AppConfigHolder.getInstance().getDrawableId("btn_activity_nav_point_n"), this::onNavPointClick);
        setEmptyViewContent(config.AppConfigHolder.getInstance().getDrawableId("img_activity_empty_n_n"),
                getString(config.AppConfigHolder.getInstance().getStringId("pointactivitylist_empty")));
        style.ViewStyler.applyStyle(myPointButton);
        setOnEmptyViewClickListener(this::onEmptyViewClick);
        setOnErrorViewClickListener(this::onErrorViewClick);
        // The filter button is shown only when the search config has items.
        toolbar.setFilterTextButtonVisibility(!searchPointActivity.getItems().isEmpty());
        toolbar.setFilterTextTitle(config.AppConfigHolder.getInstance().getStringId("pointactivitylist_b_filter"));
        toolbar.setSwitchButtonGroupType(202);
        toolbar.setClickListener(new BasicListToolbar.BasicListToolbarButtonClickListener() {
            @Override
            public void onFilterButtonClick() {
                searchDrawer.openDrawer();
            }

            @Override
            public void onSwitchButtonClick(int viewMode) {
                if (viewMode == 104 || viewMode == 103) {
                    pointActivityAdapter.setViewMode(viewMode);
                    searchDrawer.setViewMode(viewMode);
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(this::onRefresh);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        androidx.recyclerview.widget.DividerItemDecoration divider = new androidx.recyclerview.widget.DividerItemDecoration(mContext, layoutManager.getOrientation());
        divider.setDrawable(theme.AppConfigManager.getInstance().getDividerDrawable());
        pointActivityAdapter = new PointActivityAdapter(mContext);
        // Card mode is the fallback. The configured default below overrides both the toolbar and
        // the adapter.
        pointActivityAdapter.setViewMode(103);
        pointActivityAdapter.setShowBrand(!config.AppConfigHolder.getInstance().getAppConfig().isSingleBrand());
        pointActivityAdapter.setFooterState(true);
        pointActivityAdapter.setItemListener(new PointActivityAdapter.PointActivityItemListener() {
            @Override
            public void onRedeemClick(PointActivityData data) {
                selectedActivity = data;
                onActivityRedeem();
            }

            @Override
            public void onDetailClick(PointActivityData data) {
                ARouter.getInstance()
                        .build(PointActivityListActivity.this.getString(R.string.route_point_activity_detail))
                        .withInt("point_activity_detail_activity_id", data.getActivityId())
                        .navigation(PointActivityListActivity.this.mContext);
            }
        });
        loadMoreListener = new com.ixvovo.wmacommonkit.widget.LoadMoreScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage, RecyclerView view) {
                // Skipped while the swipe refresh runs or after the last page. LOAD_DATA, meaning
                // no page has been answered since the reload, asks for a full reload, and any
                // other state, including SEARCH, asks for the next page.
                if (!swipeRefreshLayout.isRefreshing() && loadState != STATE_NO_MORE) {
                    if (loadState == STATE_LOAD_DATA) refreshByState(STATE_LOAD_DATA);
                    else refreshByState(STATE_LOAD_MORE);
                }
            }
        };
        // The scroll listener uses the same layoutManager that is set on the RecyclerView.
        recyclerView.setAdapter(pointActivityAdapter);
        recyclerView.addItemDecoration(divider);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(loadMoreListener);
        if (TextUtils.equals(config.AppConfigHolder.getInstance().getAppConfig().getPointActivityListDefaultViewMode(), "card")) {
            toolbar.setSwitchButtonSelected(103);
            pointActivityAdapter.setViewMode(103);
        }
        if (TextUtils.equals(config.AppConfigHolder.getInstance().getAppConfig().getPointActivityListDefaultViewMode(), "list")) {
            toolbar.setSwitchButtonSelected(104);
            pointActivityAdapter.setViewMode(104);
        }
        myPointButton.setOnClickListener(this::onMyPointClick);
    }

    private void onBrandInformationLoaded(Map brandMap) {
        // Merges into the cache without removing older entries, then releases the provider tag so
        // buffered items can be flushed.
        this.brandMap.putAll(brandMap);
        pendingRequestTags.remove(getBrandInfoProvider().getClass().getName());
        checkRequestsDone();
    }

    private void onNavPointClick(View view) {
        PointReflectHelper.getInstance().openMyPointPage(mContext);
    }

    private void onEmptyViewClick(View view) {
        refreshByState(STATE_LOAD_DATA);
    }

    private void onErrorViewClick(View view) {
        refreshByState(STATE_LOAD_DATA);
    }

    private void onRefresh() {
        refreshByState(STATE_LOAD_DATA);
    }

    private void onMyPointClick(View view) {
        openMyPointPage();
    }

    // Ignored while any request is still running
    private void refreshByState(int state) {
        if (pendingRequestTags.isEmpty()) {
            // loadState is set before the request starts, so the callback handler's LOAD_MORE or
            // NO_MORE later replaces it.
            loadState = state;
            switch (state) {
                case STATE_LOAD_DATA:
                    // A full reload clears the types, the drawer and the list, then loads types,
                    // then brands, then the first page. brandMap is kept and searchParams goes back
                    // to the defaults, matching the rebuilt drawer.
                    searchDataPending = true;
                    offset = 0;
                    searchParams = null;
                    searchDrawer.clearData();
                    activityTypes.clear();
                    pointActivityAdapter.setNoMoreData(false);
                    pointActivityAdapter.clear();
                    loadMoreListener.resetState();
                    loadPointActivityTypes();
                    break;
                case STATE_LOAD_MORE:
                    // Keeps the current list and offset and appends the next page.
                    requestNextPage();
                    break;
                case STATE_SEARCH:
                    // Keeps types, brands and the drawer, and restarts from offset 0 with the
                    // current searchParams, so the drawer's filter applies from the first page.
                    offset = 0;
                    pointActivityAdapter.setNoMoreData(false);
                    pointActivityAdapter.clear();
                    loadMoreListener.resetState();
                    requestNextPage();
                    break;
            }
        }
    }

    protected void onActivityRedeem() {
        checkLoginAndRedeem();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_point_activity_list;
    }

    protected void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recycler_view);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        myPointButton = findViewById(R.id.my_point_button);
    }

    protected void openMyPointPage() {
        PointReflectHelper.getInstance().openMyPointPage(mContext);
    }

    protected void checkLoginAndRedeem() {
        // Does nothing without a selected activity. If not logged in, the selection is kept and
        // awaitingLogin is set, so onResume can retry the same redeem after login.
        if (selectedActivity != null) {
            LoginChecker.loginCheckWithThirdPartyCheck(mContext, new LoginCheckerReflectHelper.MMRMLoginRetryListener() {
                @Override
                public void onStart() {
                    PointActivityListActivity.this.showProgressDialog();
                }

                @Override
                public void onFinish() {
                    PointActivityListActivity.this.dismissProgressDialog();
                }

                @Override
                public void onStateLogin() {
                    redeemHelper.redeemPointActivity(PointActivityListActivity.this.selectedActivity);
                    // Clearing the selection stops a later resume from redeeming the same activity
                    // again.
                    PointActivityListActivity.this.selectedActivity = null;
                }

                @Override
                public void onStateNonLogin() {
                    awaitingLogin = true;
                    LoginChecker.loginCheck(mContext, "");
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the screen only when the drawer is closed.
        if (searchDrawer.isDrawerOpen()) searchDrawer.closeDrawer();
        else super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views are bound before initViews uses them, initHelpers sets
        // searchPointActivity before initViews reads it, and the drawer and load listener exist
        // before the reload clears them.
        super.onCreate(savedInstanceState);
        bindViews();
        initHelpers();
        initViews();
        initSearchDrawer();
        refreshByState(STATE_LOAD_DATA);
    }

    @Override
    protected void initStaturBarAndNavigationBar() {
        // Applies only on API level 35 and above. The window content is laid out behind the system
        // bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            setStatusBar(null);
            setNavigationBar(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setGACurrentScreen(getString(R.string.screen_point_activity_list));
        // The static flag is consumed once. It is cleared even when refreshByState ignores the
        // reload because requests are still running.
        if (PointActivityController.POINT_ACTIVITY_LIST_REFRESH) {
            PointActivityController.POINT_ACTIVITY_LIST_REFRESH = false;
            refreshByState(STATE_LOAD_DATA);
        }
        // The retry happens only on the first resume after the login prompt, because the flag is
        // cleared on every resume.
        if (LoginChecker.isLogin(mContext) && awaitingLogin) {
            onActivityRedeem();
        }
        awaitingLogin = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is created in initViews, so it can be null if the screen is destroyed before
        // that runs.
        if (pointActivityAdapter != null) {
            pointActivityAdapter.release();
        }
    }
}
