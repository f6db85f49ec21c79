/*
 * Shows stores in a detail card and two fragments that the user can switch between, with a filter
 * drawer that narrows the search. Startup runs onCreate's setup steps, then asks for a location
 * and starts a type 11 load: brand information first, then a store search built from the loaded
 * brand ids, with StoreInfoCallback adding the results to storeList. Each running request adds a
 * key to pendingRequests and removes it when it ends. finishLoading completes a load only once
 * that list is empty, and requestStores ignores new requests until then. The list is drawn only
 * after both the load has finished and the list fragment has reported a reset, in either order.
 * Drawer OK starts a type 14 search with the chosen filter, and the view mode decides which
 * fragment and whether the card are visible.
 */
package com.ixvovo.mmrmstore;

import adapter.StoreCardAdapter;

import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.WindowCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.annimon.stream.Stream;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.AreaHelper;
import com.ixvovo.mmrmbase.helper.FloatingButtonHelper;
import com.ixvovo.mmrmbase.helper.LocationPermissionHelper;
import com.ixvovo.mmrmbase.model.local.CityBean;
import com.ixvovo.mmrmbase.model.local.ImageBean;
import com.ixvovo.mmrmbase.model.local.SearchItemBean;
import com.ixvovo.mmrmbase.model.local.SearchOption;
import com.ixvovo.mmrmbase.model.local.SearchStore;
import com.ixvovo.mmrmbase.model.local.StoreListData;
import com.ixvovo.mmrmbase.widget.BasicListToolbar;
import com.ixvovo.mmrmbase.widget.SearchDrawer;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmnetwork.model.store.SearchStoreBody;
import com.ixvovo.mmrmstore.helper.StoreInfoGetter;
import com.ixvovo.mmrmstore.helper.StoreModuleEventHelper;
import com.ixvovo.mmrmstore.widget.StoreListToolbar;
import com.ixvovo.wmaformview.FormView;

import config.AppConfigHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import form.FormAdapter;

@Route(path = "/store/StoreActivity")
public class StoreActivity extends BaseActivity {

    private StoreListToolbar toolbar;

    private FrameLayout container;

    private FormView formView;

    private SearchDrawer searchDrawer;

    /**
     * Shown in view mode 102, together with the card when there are stores.
     */
    private StoreMapFragment2 listFragment;

    /**
     * Shown in view mode 104, where the card is hidden.
     */
    private StoreMapFragment mapFragment;

    private StoreCardAdapter storeAdapter;

    private FloatingButtonHelper floatingButtonHelper;

    /**
     * Filter configuration from the app config; its items decide whether the filter controls
     * appear and what the drawer offers.
     */
    private SearchStore searchStore;

    /**
     * Null until the first search or the first drawer OK, then kept across loads so the last
     * filter stays in effect.
     */
    private SearchStoreBody.Params searchParams;

    /**
     * Stays null when location fails or permission is rejected; stores then get no distance and
     * are not sorted.
     */
    private Location location;

    /**
     * requestType is 11 or 14 (see requestStores). viewMode is 102 or 104, from the default mode at
     * start. selectedBrandId is -1 when no brand was passed in.
     */
    private int requestType, selectedStoreId, viewMode, selectedBrandId;

    /**
     * Both must be true before refreshWhenReady draws the list: loadFinished is set by
     * finishLoading, fragmentReady by the list fragment's reset.
     */
    private boolean loadFinished, fragmentReady;

    StoreInfoGetter storeInfoGetter;

    /**
     * Ids of the brands from the last type 11 load, cleared at its start; also the default brand
     * filter for searches.
     */
    List<Integer> brandIds;
    /**
     * Brand details by brand id, filled by cacheBrand and onBrandInfoLoaded and never cleared, so
     * entries from earlier loads remain.
     */
    Map<Integer, BrandInformationBean> brandMap;
    /**
     * Stores of the current load, cleared each time requestStores accepts a request and appended
     * to by StoreInfoCallback.
     */
    List<StoreListData> storeList;
    // Requests still running, keyed by the class name of the object serving them
    List<String> pendingRequests;

    public StoreActivity() {
        brandMap = new HashMap<>();
        storeList = new ArrayList<>();
        brandIds = new ArrayList<>();
        pendingRequests = new ArrayList<>();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_store;
    }

    /**
     * Protected hook passed to the brand provider; here it always asks for false.
     */
    protected boolean shouldFetchBrandInfo() {
        return false;
    }

    @Override
    protected void initStaturBarAndNavigationBar() {
        // Edge-to-edge layout is set up only on API 35 and above; older versions keep the default
        // bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            setStatusBar(null);
            setNavigationBar(false);
        }
    }

    protected void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        container = findViewById(R.id.container);
        formView = findViewById(R.id.recycler_view);
    }

    /**
     * Protected hook applied to brand details from loadBrandInformation; here it returns the map
     * unchanged.
     */
    protected Map<Integer, BrandInformationBean> transformBrandMap(Map<Integer, BrandInformationBean> data) {
        return data;
    }

    /**
     * Protected hook applied to each batch of converted stores; here it returns the list
     * unchanged.
     */
    protected List<StoreListData> transformStoreList(Map<Integer, BrandInformationBean> brandMap, List<StoreListData> data) {
        return data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: initToolbar reads searchStore set by initData, and requestLocation leads
        // to requestStores, which uses searchDrawer from initSearchDrawer.
        bindViews();
        initData();
        initToolbar();
        initSearchDrawer();
        initFragments();
        requestLocation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setGACurrentScreen(getString(R.string.store_list_screen_name));
    }

    @Override
    protected void onDestroy() {
        System.gc();

        super.onDestroy();
    }

    private void initData() {
        // The brand passed in under "store_brand_id" narrows the first search; -1 means no brand
        // filter.
        if (getIntent() != null && getIntent().getExtras() != null) {
            selectedBrandId = getIntent().getExtras().getInt("store_brand_id", -1);
        } else {
            selectedBrandId = -1;
        }

        floatingButtonHelper = new FloatingButtonHelper(mContext);

        searchStore = AppConfigHolder.getInstance()
                .getAppData()
                .getStore();

        storeInfoGetter = new StoreInfoGetter(mContext);
        // The callback writes results straight into this activity's fields.
        storeInfoGetter.setStoreInfoGetterCallback(new StoreInfoCallback(this));
    }

    private void initToolbar() {
        setNavTitleText(AppConfigHolder.getInstance().getStringResId("storelist_title"));
        // Tapping the error view restarts a full type 11 load; the empty view has no click action.
        setOnErrorViewClickListener(this::onErrorRetry);
        setOnEmptyViewClickListener(null, false);
        setEmptyViewContent(AppConfigHolder.getInstance().getDrawableResId("img_store_empty_n_n"),
                getString(AppConfigHolder.getInstance().getStringResId("storelist_empty")));
        toolbar.setBackgroundColor(AppConfigHolder.getInstance().getColorResId("common_filter_bar_background"));

        // Filter and badge controls appear only when the search configuration has items.
        if (!searchStore.getItems().isEmpty()) {
            toolbar.setBadgeTextVisibility(true);
            toolbar.setFilterTextButtonVisibility(true);
            toolbar.setFilterTextTitle(AppConfigHolder.getInstance().getStringResId("storelist_b_filter"));

            bindFilterOptions();
        } else {
            toolbar.setBadgeTextVisibility(false);
            toolbar.setFilterTextButtonVisibility(false);
        }

        toolbar.setSwitchButtonGroupType(201);
        toolbar.setClickListener(new BasicListToolbar.BasicListToolbarButtonClickListener() {
            @Override
            public void onFilterButtonClick() {
                StoreModuleEventHelper.getInstance().storeClickSearch();
                searchDrawer.openDrawer();
            }

            @Override
            public void onSwitchButtonClick(int viewMode) {
                searchDrawer.setViewMode(viewMode);

                switchViewMode(viewMode);
            }
        });

        storeAdapter = new StoreCardAdapter(mContext);
        // Images are shown unless the image type is "none".
        storeAdapter.setShowImage(!TextUtils.equals(AppConfigHolder.getInstance()
                .getStoreConfig()
                .getStoreListImageType(), "none"));
        // Brand marks need both a multi-brand app and image type "store"; for example, type
        // "store" with several brands shows them, while type "none" shows neither images nor
        // brands.
        storeAdapter.setShowBrand(!AppConfigHolder.getInstance()
                .getStoreConfig()
                .isSingleBrand() && TextUtils.equals(AppConfigHolder.getInstance()
                .getStoreConfig()
                .getStoreListImageType(), "store"));
        storeAdapter.setItemClickListener(this::openSelectedStoreDetail);
        FormAdapter adapter = new FormAdapter();
        adapter.addAdapter(storeAdapter);

        formView.setAdapter(adapter);

        // Any default other than "list", including an unset one, shows the card and selects 102.
        if (TextUtils.equals(AppConfigHolder.getInstance()
                .getStoreConfig()
                .getStoreListDefaultViewMode(), "list")) {
            formView.setVisibility(View.GONE);
            toolbar.setSwitchButtonSelected(104);
            viewMode = 104;
        } else {
            formView.setVisibility(View.VISIBLE);
            toolbar.setSwitchButtonSelected(102);
            viewMode = 102;
        }
    }

    private void initSearchDrawer() {
        searchDrawer = new SearchDrawer(mContext)
                .addDrawerListener(new DrawerLayout.DrawerListener() {
                    @Override
                    public void onDrawerSlide(View view, float v) {
                    }

                    @Override
                    public void onDrawerOpened(View view) {
                        // The floating button is hidden while the drawer is open; on close it
                        // comes back only in view mode 104.
                        setFloatingButtonVisible(false);
                    }

                    @Override
                    public void onDrawerClosed(View view) {
                        setFloatingButtonVisible(true);
                    }

                    @Override
                    public void onDrawerStateChanged(int i) {
                    }
                })
                .setDrawerButtonClickListener(new SearchDrawer.SearchDrawerButtonClickListener() {
                    @Override
                    public void onItemClick(SearchItemBean searchItemBean) {
                    }

                    @Override
                    public void onCancelClick() {

                    }

                    @Override
                    public void onViewModeChange(int index) {
                        // Keeps the toolbar's switch in step with a mode picked in the drawer.
                        toolbar.setSwitchButtonSelected(index);
                        switchViewMode(index);
                    }

                    @Override
                    public void onOkClick(String filterParams) {
                        // The drawer returns its filter as JSON, which replaces any earlier
                        // searchParams.
                        searchParams = new Gson().fromJson(filterParams, SearchStoreBody.Params.class);
                        // Empty or full selection both count as all brands; for example, with
                        // three loaded brands, picking three shows the all-brands text and picking
                        // two shows the specific-brands text.
                        if (searchParams.getBrand_ids()
                                .isEmpty() || searchParams.getBrand_ids()
                                .size() == brandIds.size()) {
                            toolbar.setBrandButtonText(AppConfigHolder.getInstance()
                                    .getStringResId("storelist_allbrands"));
                        } else {
                            toolbar.setBrandButtonText(AppConfigHolder.getInstance()
                                    .getStringResId("storelist_specificbrands"));
                        }

                        // An empty brand choice is widened to every loaded brand id before
                        // searching.
                        if (searchParams.getBrand_ids()
                                .isEmpty()) {
                            searchParams.setBrand_ids(brandIds);
                        }

                        // The filter event is logged only when the drawer shows just the brand
                        // option list (item 1).
                        if (searchDrawer.isOnlySearchOptionDrawer() && searchDrawer.getVisibleSearchOptionDrawerItemId() == 1) {
                            StoreModuleEventHelper.getInstance()
                                    .storeListDidSetFilter(searchParams);
                        }

                        requestStores(14);
                    }
                });
    }

    private void initFragments() {
        listFragment = new StoreMapFragment2();
        listFragment.setStoreSelectionListener(new StoreMapFragment2.MapEventListener() {
            @Override
            public void onMapReset() {
                // The reset marks the fragment ready; if the load is already finished, the list is
                // drawn now.
                fragmentReady = true;
                refreshWhenReady();
            }

            @Override
            public void onStoreSelected(int storeId) {
                // Selections that arrive before any store is loaded are ignored.
                if (!storeList.isEmpty()) {
                    selectedStoreId = storeId;

                    updateSelectedStore();
                }
            }
        });

        mapFragment = new StoreMapFragment();
        mapFragment.setListener(new StoreMapFragment.StoreMapFragmentListener() {
            @Override
            public void onReady() {
                // Same image rules as the card adapter.
                mapFragment.setShowImages(!TextUtils.equals(AppConfigHolder.getInstance()
                        .getStoreConfig()
                        .getStoreListImageType(), "none"));
                mapFragment.setShowBrandImages(!AppConfigHolder.getInstance()
                        .getStoreConfig()
                        .isSingleBrand() && TextUtils.equals(AppConfigHolder.getInstance()
                        .getStoreConfig()
                        .getStoreListImageType(), "store"));
            }

            @Override
            public void onItemClick(int storeId) {
                openStoreDetail(storeId);
            }
        });

        // Both fragments share the container, and show or hide decides which one is visible. Any
        // default mode other than "list" shows the map.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(container.getId(), mapFragment);
        transaction.add(container.getId(), listFragment);
        if (!TextUtils.equals(AppConfigHolder.getInstance()
                .getStoreConfig()
                .getStoreListDefaultViewMode(), "list")) {
            transaction.show(listFragment);
            transaction.hide(mapFragment);
        }
        if (TextUtils.equals(AppConfigHolder.getInstance()
                .getStoreConfig()
                .getStoreListDefaultViewMode(), "list")) {
            transaction.hide(listFragment);
            transaction.show(mapFragment);
        }

        transaction.commit();
    }

    private void requestLocation() {
        showProgressDialog();
        LocationPermissionHelper.registerHelper(this, new LocationPermissionHelper.LocationPermissionListener() {
            @Override
            public void onRequestLocationSuccess(Location l) {
                // Every outcome starts the same type 11 load; only success stores a location.
                location = l;

                requestStores(11);
            }

            @Override
            public void onRequestLocationFailure() {
                requestStores(11);
            }

            @Override
            public void onPermissionReject() {
                requestStores(11);
            }
        }).startCheck();
    }

    // 11: reload brands and then stores, 14: search stores with the current filter
    private void requestStores(int requestType) {
        // While any request is pending, a new request is dropped, not queued.
        if (pendingRequests.isEmpty()) {
            this.requestType = requestType;
            // Each accepted request starts from an empty store list, so results never mix across
            // loads.
            storeList.clear();

            switch (this.requestType) {
                case 11: {
                    // A type 11 load rebuilds the brand list and the drawer contents from scratch.
                    brandIds.clear();
                    searchDrawer.clearData();

                    loadBrandInfo();

                    break;
                }
                case 14: {
                    searchStores();

                    break;
                }
            }
        }

    }

    private void searchStores() {
        // Built on the first search only; later searches reuse the params, including any filter
        // from the drawer.
        if (searchParams == null) {
            searchParams = buildSearchParams();
        }

        // A passed-in brand replaces the brand filter with that single id while selectedBrandId is
        // not -1; finishLoading resets it after a type 11 load.
        if (selectedBrandId != -1) {
            searchParams.setBrand_ids(new ArrayList<Integer>() {{
                add(selectedBrandId);
            }});
        }

        storeInfoGetter.searchStore(searchParams, "summary");
    }

    private SearchStoreBody.Params buildSearchParams() {
        SearchStoreBody.Params params = new SearchStoreBody.Params();
        // Defaults to all brand ids loaded so far.
        params.setBrand_ids(brandIds);

        return params;
    }

    final void loadBrandInformation(List<Integer> brandIds) {
        // Called from StoreInfoCallback with the brand ids of the loaded stores; without a
        // provider nothing is requested or added to pendingRequests.
        if (getBrandInfoProvider() != null) {
            showProgressDialog();
            // Key shared with onBrandInfoLoaded, which removes it; pendingRequests is a list, so
            // the same key can be pending more than once and each removal drops one copy.
            pendingRequests.add(getBrandInfoProvider().getClass().getName());
            getBrandInfoProvider().getBrandInformation(brandIds, shouldFetchBrandInfo(), this::onBrandInfoLoaded);
        }
    }

    private void loadBrandInfo() {
        if (getBrandInfoProvider() != null) {
            showProgressDialog();

            // The key is captured so both callbacks remove exactly the entry added here.
            String key = getBrandInfoProvider().getClass().getName();
            pendingRequests.add(key);
            getBrandInfoProvider().searchBrandWithInformation(mContext,
                    shouldFetchBrandInfo(),
                    (searchBrandInfoBeans, i) -> onBrandsLoaded(key, searchBrandInfoBeans, i),
                    (showAlert, customizeName, s) -> handleBrandInfoFailure(key, showAlert, customizeName, s));
        }
    }

    private void onBrandsLoaded(String key, List<BrandInformationBean> searchBrandInfoBeans, Integer i) {
        setErrorStatus(false);

        // cacheBrand stores each bean and yields its id; distinct drops repeats, so beans for ids
        // 3, 3, 5 add 3 and 5, and brandMap keeps the last bean for 3.
        brandIds.addAll(Stream.of(searchBrandInfoBeans)
                .map(this::cacheBrand)
                .distinct()
                .toList());
        // The store search starts before this request's key is removed, so if the search registers
        // its own pending key during this call, finishLoading below waits for it.
        searchStores();

        pendingRequests.remove(key);
        finishLoading();
    }

    private void handleBrandInfoFailure(String key, boolean showAlert, String customizeName, String s) {
        // On failure the store search is never started; the load ends in error state with an empty
        // store list.
        Utility.showRequestFailureDialog(mContext, showAlert, s);
        setErrorStatus(true);

        pendingRequests.remove(key);
        finishLoading();
    }

    private Integer cacheBrand(BrandInformationBean b) {
        brandMap.put(b.getBrand_id(), b);

        return b.getBrand_id();
    }

    private void refreshWhenReady() {
        // Whichever of the load and the fragment reset comes last triggers the draw.
        if (loadFinished && fragmentReady) {
            if (location != null) {
                // The fragment gets the location before the store list it will show.
                listFragment.onLocationUpdate(location);
            }

            refreshStoreList();
        }
    }

    /**
     * With no stores the card and both fragments are cleared.
     */
    private void refreshStoreList() {
        // Each store is given its brand data and distance before sorting and display.
        if (!storeList.isEmpty()) {
            Stream.of(storeList)
                    .forEach(this::fillStoreData);

            if (location != null) {
                Collections.sort(storeList, new DistanceComparator());
            }

            // With a location this is the nearest store; without one it is the first in load
            // order.
            StoreListData defaultSelectedData = storeList.get(0);
            selectedStoreId = defaultSelectedData.getStoreId();
            updateSelectedStore();
            mapFragment.setStores(storeList);
            listFragment.showStores(storeList, defaultSelectedData.getStoreId());
        } else {
            // 0 marks that no store is selected when the list is empty.
            selectedStoreId = 0;
            storeAdapter.setStoreName("")
                    .setTel("")
                    .setStoreAddress("")
                    .setDistanceText("")
                    .setDisplayImageUrl("");
            mapFragment.setStores(storeList);
            listFragment.showStores(storeList, selectedStoreId);
        }

        // Badge shows the number of stores, for example "0" after an empty result.
        toolbar.setBadgeText(String.valueOf(storeList.size()));
    }

    private void fillStoreData(StoreListData s) {
        BrandInformationBean brand = brandMap.get(s.getBrandId());
        // A store whose brand is not cached gets the values of a new, empty brand bean.
        if (brand == null) {
            brand = new BrandInformationBean();
        }
        s.setBrandName(brand.getTitle());
        s.setBrandImageUrl(brand.getFeature_image_small()
                .getUrl());
        s.setMapPinUnselect(brand.getMap_pin_unselect());
        s.setMapPinSelected(brand.getMap_pin_selected());

        if (location != null) {
            // Distance is computed only when a location is known.
            s.setDistance(StoreListData.getDistanceNumber(location, s.getStoreLocation()));
        }

        s.setStoreImageType(AppConfigHolder.getInstance()
                .getStoreConfig()
                .getStoreListImageType());
    }

    private void bindFilterOptions() {
        // Only the first brand item (id 1) sets up the brand button.
        Stream.of(searchStore.getItems())
                .filter(StoreActivity::isBrandItem)
                .findFirst()
                .ifPresent(this::setupBrandButton);
    }

    private static boolean isBrandItem(SearchItemBean s) {
        return s.getItem_id() == 1;
    }

    private void setupBrandButton(SearchItemBean s) {
        // Single-brand apps hide the brand button; others show it labelled as all brands and open
        // the brand options on tap.
        if (AppConfigHolder.getInstance()
                .getStoreConfig()
                .isSingleBrand()) {
            toolbar.setBrandButtonVisibility(false);
        } else {
            toolbar.setBrandButtonVisibility(true);
            toolbar.setBrandButtonText(AppConfigHolder.getInstance()
                    .getStringResId("storelist_allbrands"));
            toolbar.setBrandButtonClickListener(() -> openBrandDrawer());
        }
    }

    private void openBrandDrawer() {
        // Opens the drawer at the brand item (id 1).
        searchDrawer.openOptionDrawer(1);
    }

    private void updateSelectedStore() {
        // If no store has the selected id, the card keeps its previous content.
        Stream.of(storeList)
                .filter(this::isSelectedStore)
                .findFirst()
                .ifPresent(this::bindStoreItem);
    }

    private boolean isSelectedStore(StoreListData s) {
        return s.getStoreId() == selectedStoreId;
    }

    private void bindStoreItem(StoreListData s) {
        storeAdapter.setStoreName(s.getStoreName())
                .setTel(s.getStoreTel())
                .setBrandImageUrl(s.getBrandImageUrl())
                .setShowBrand(!AppConfigHolder.getInstance()
                        .getStoreConfig()
                        .isSingleBrand() && TextUtils.equals(AppConfigHolder.getInstance()
                        .getStoreConfig()
                        .getStoreListImageType(), "store"))
                .setStoreAddress(s.getStoreAddress())
                .setDistanceText(s.getDistanceText(mContext))
                .setDisplayImageUrl(s.getDisplayImageUrl());
    }

    private void setFloatingButtonVisible(boolean visible) {
        // The floating button can be visible only in mode 104; any other mode always hides it.
        if (viewMode == 104) {
            if (visible) {
                floatingButtonHelper.show();
            } else {
                floatingButtonHelper.hide();
            }
        } else {
            floatingButtonHelper.hide();
        }
    }

    // 102: map view, 104: list view
    private void switchViewMode(int viewMode) {
        // Repeated selection of the current mode does nothing, so no extra fragment transactions
        // are committed.
        if (this.viewMode == viewMode) {
            return;
        }

        this.viewMode = viewMode;

        if (viewMode == 102) {
            setFloatingButtonVisible(false);
            // The card is shown only when there are stores to fill it.
            if (!storeList.isEmpty()) {
                formView.setVisibility(View.VISIBLE);
            }

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(mapFragment);
            transaction.show(listFragment);
            transaction.commit();
        }

        if (viewMode == 104) {
            setFloatingButtonVisible(true);
            formView.setVisibility(View.GONE);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(listFragment);
            transaction.show(mapFragment);
            transaction.commit();
        }
    }

    private void onErrorRetry(View view) {
        // Retry always performs a full type 11 reload.
        requestStores(11);
    }

    private void openSelectedStoreDetail(View view) {
        // The card always opens whichever store is currently selected.
        openStoreDetail(selectedStoreId);
    }

    private void openStoreDetail(int id) {
        // The detail type chooses the route and its id extra; types other than "standard" or
        // "simple" open nothing.
        if (TextUtils.equals(AppConfigHolder.getInstance().getStoreConfig().getStoreDetailType(), "standard")) {
            ARouter.getInstance()
                    .build(getString(R.string.route_standard_store_detail))
                    .withInt("std_style_store_detail_store_id", id)
                    .navigation(mContext);
        }
        if (TextUtils.equals(AppConfigHolder.getInstance().getStoreConfig().getStoreDetailType(), "simple")) {
            ARouter.getInstance()
                    .build(getString(R.string.route_simple_store_detail))
                    .withInt("simple_style_store_detail_store_id", id)
                    .navigation(mContext);
        }
    }

    private void addViewModeOptions(SearchItemBean searchItem) {
        ImageBean listImageBean = new ImageBean();
        // The drawer receives resource entry names of the configured drawables, not resource ids.
        listImageBean.setNormal(getResources().getResourceEntryName(AppConfigHolder.getInstance().getDrawableResId("btn_filter_view_list_n")));
        listImageBean.setSelected(getResources().getResourceEntryName(AppConfigHolder.getInstance().getDrawableResId("btn_filter_view_list_h")));
        SearchOption listOption = new SearchOption();
        listOption.setOption_id(104);
        listOption.setImage(listImageBean);

        ImageBean mapImageBean = new ImageBean();
        mapImageBean.setNormal(getResources().getResourceEntryName(AppConfigHolder.getInstance().getDrawableResId("btn_filter_view_map_n")));
        mapImageBean.setSelected(getResources().getResourceEntryName(AppConfigHolder.getInstance().getDrawableResId("btn_filter_view_map_h")));
        SearchOption mapOption = new SearchOption();
        mapOption.setOption_id(102);
        mapOption.setImage(mapImageBean);

        // Option 104 is listed first, then 102.
        searchItem.setOptions(new ArrayList<SearchOption>() {
            {
                add(listOption);
                add(mapOption);
            }
        });
        // Only "map" and "list" preselect an option; any other default leaves the selection unset.
        if (TextUtils.equals(AppConfigHolder.getInstance()
                .getStoreConfig()
                .getStoreListDefaultViewMode(), "map")) {
            searchItem.setSelected_option(mapOption);
        }
        if (TextUtils.equals(AppConfigHolder.getInstance()
                .getStoreConfig()
                .getStoreListDefaultViewMode(), "list")) {
            searchItem.setSelected_option(listOption);
        }
    }

    private void applySearchData() {
        // With no search items the drawer is not built, but the status bar is still reset.
        if (!searchStore.getItems().isEmpty()) {
            Stream.of(searchStore.getItems())
                    .filter(StoreActivity::isFilterItem)
                    .forEach(this::addFilterOptions);

            searchDrawer.setData(searchStore)
                    .build();
        }

        resetStatusBar(getNavBarLayout());
    }

    // 1: brand, 5: city and district, 7: view mode
    private static boolean isFilterItem(SearchItemBean searchItemBean) {
        return searchItemBean.getItem_id() == 1 || searchItemBean.getItem_id() == 5 || searchItemBean.getItem_id() == 7;
    }

    private void addFilterOptions(SearchItemBean searchItem) {
        // Each item id gets its own option builder; other ids are filtered out earlier by
        // isFilterItem.
        if (searchItem.getItem_id() == 1) {
            addBrandOptions(searchItem);
        }
        if (searchItem.getItem_id() == 5) {
            addCityOptions(searchItem);
        }
        if (searchItem.getItem_id() == 7) {
            addViewModeOptions(searchItem);
        }
    }

    /**
     * Builds one option per loaded brand; for example, with brands 3 and 5 and selectedBrandId 5
     * only 5 is preselected, while with -1 both are.
     */
    private void addBrandOptions(SearchItemBean searchItem) {
        List<SearchOption> options = new ArrayList<>();
        List<SearchOption> selectedOptions = new ArrayList<>();

        Stream.of(brandIds)
                .forEach(integer -> addBrandOption(options, selectedOptions, integer));

        searchItem.setOptions(options);
        // With no passed-in brand, or one not among the options, every brand is preselected.
        if (selectedOptions.isEmpty()) {
            searchItem.setSelected_options(options);
        } else {
            searchItem.setSelected_options(selectedOptions);
        }
    }

    private void addBrandOption(List<SearchOption> options, List<SearchOption> selectedOptions, Integer integer) {
        BrandInformationBean brandInformationBean = brandMap.get(integer);
        // Ids with no cached details are left out of the options.
        if (brandInformationBean != null) {
            SearchOption option = new SearchOption();
            option.setOption_id(integer);
            option.setOption_type(1);
            option.setOption_title(brandInformationBean.getTitle());
            ImageBean imageBean = new ImageBean();
            imageBean.setNormal(brandInformationBean.getFeature_image_small()
                    .getUrl());
            option.setImage(imageBean);

            options.add(option);
            // Compares against the passed-in brand; this runs before finishLoading resets
            // selectedBrandId to -1.
            if (selectedBrandId == integer) {
                selectedOptions.add(option);
            }
        }
    }

    private void addCityOptions(SearchItemBean searchItem) {
        AreaHelper areaHelper = new AreaHelper(mContext);
        // One option per city from AreaHelper, in its order, with an "all cities" option inserted
        // first.
        List<SearchOption> cityOptions = new ArrayList<>(Stream.of(areaHelper.getCityBeanList())
                .map(this::createCityOption)
                .toList());

        SearchOption allDistrictOption = new SearchOption();
        allDistrictOption.setOption_type(2);
        allDistrictOption.setOption_request_key(getString(R.string.district_request_key));
        allDistrictOption.setOption_title(getString(AppConfigHolder.getInstance().getStringResId("g_searchalldistricts")));

        SearchOption allCityOption = new SearchOption();
        allCityOption.setOption_type(2);
        allCityOption.setOption_request_key(getString(R.string.city_request_key));
        allCityOption.setOption_title(getString(AppConfigHolder.getInstance().getStringResId("g_searchallcities")));
        // The "all cities" option carries a single "all districts" sub-option.
        allCityOption.setSub_options(new ArrayList<SearchOption>() {
            {
                add(allDistrictOption);
            }
        });

        cityOptions.add(0, allCityOption);

        searchItem.setOptions(cityOptions);
    }

    private SearchOption createCityOption(CityBean c) {
        SearchOption cityOption = new SearchOption();
        cityOption.setOption_title(c.getName());
        cityOption.setOption_type(2);
        // City options send the city name as the option key.
        cityOption.setOption_request_key(getString(AppConfigHolder.getInstance().getStringResId("store_city_name")));
        cityOption.setOption_key(c.getName());

        List<SearchOption> districtOptions = Stream.of(c.getDistricts())
                .map(this::createBrandOption)
                .toList();

        SearchOption allDistrictOption = new SearchOption();
        allDistrictOption.setOption_type(2);
        allDistrictOption.setOption_request_key(getString(R.string.district_request_key));
        allDistrictOption.setOption_title(getString(AppConfigHolder.getInstance().getStringResId("g_searchalldistricts")));

        // Each city's districts are preceded by an "all districts" option.
        districtOptions.add(0, allDistrictOption);
        cityOption.setSub_options(districtOptions);

        return cityOption;
    }

    /**
     * Builds a district option whose title and key are both the district string.
     */
    private SearchOption createBrandOption(String t) {
        SearchOption option = new SearchOption();
        option.setOption_type(2);
        option.setOption_request_key(getString(R.string.district_request_key));
        option.setOption_title(t);
        option.setOption_key(t);

        return option;
    }

    private void onBrandInfoLoaded(Map<Integer, BrandInformationBean> brandMap) {
        // Merges new brand details into the existing map without removing entries.
        this.brandMap.putAll(transformBrandMap(brandMap));
        pendingRequests.remove(getBrandInfoProvider().getClass()
                .getName());

        finishLoading();
    }

    final void finishLoading() {
        // Does nothing while any request is still pending; the last one to finish completes the
        // load.
        if (pendingRequests.isEmpty()) {
            dismissProgressDialog();
            loadFinished = true;

            switch (requestType) {
                case 11: {
                    // Type 11 draws through refreshWhenReady, which waits for the fragment, then
                    // fills the drawer.
                    refreshWhenReady();
                    applySearchData();

                    // Reset after the drawer is filled, so the passed-in brand is preselected
                    // there but no longer overrides later searches.
                    selectedBrandId = -1;

                    break;
                }
                default: {
                    // Type 14 and any other type draw the list directly, since the fragment is
                    // already in place.
                    refreshStoreList();

                    break;
                }
            }
        }
    }

    /**
     * Orders stores by ascending distance.
     */
    public class DistanceComparator implements Comparator<StoreListData> {
        @Override
        public int compare(StoreListData o1, StoreListData o2) {
            return compareDistance(o1, o2);
        }

        public int compareDistance(StoreListData o1, StoreListData o2) {
            // Any exception while comparing treats the two stores as equal.
            try {
                return Float.compare(o1.getDistance(), o2.getDistance());
            } catch (Exception e) {
                return 0;
            }
        }
    }
}
