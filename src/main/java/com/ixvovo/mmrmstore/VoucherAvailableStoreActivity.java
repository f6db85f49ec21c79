/*
 * Shows the stores where one voucher can be used, either as a map with a single store card or as a
 * plain map, with a filter drawer for brand, city and view mode. onCreate binds the views, sets up
 * the store search callback, the toolbar, the drawer and two fragments sharing one container, then
 * asks for location permission. Whatever the permission result, a mode 11 round loads brands into
 * brandMap and then searches stores for the coupon id; the drawer's OK button starts a mode 14
 * round that searches stores only. pendingRequests holds a tag per running load, and a round ends
 * only when it is empty. Stores are first shown once both loadingFinished and dataReady are set.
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
import com.ixvovo.mmrmbase.helper.LocationPermissionHelper;
import com.ixvovo.mmrmbase.model.StoreInfoGetterCallback;
import com.ixvovo.mmrmbase.model.local.CityBean;
import com.ixvovo.mmrmbase.model.local.ImageBean;
import com.ixvovo.mmrmbase.model.local.SearchItemBean;
import com.ixvovo.mmrmbase.model.local.SearchOption;
import com.ixvovo.mmrmbase.model.local.SearchVoucherAvailableStore;
import com.ixvovo.mmrmbase.model.local.StoreListData;
import com.ixvovo.mmrmbase.widget.BasicListToolbar;
import com.ixvovo.mmrmbase.widget.SearchDrawer;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmnetwork.model.store.SearchVoucherAvailableStoreBody;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationBean;
import com.ixvovo.mmrmstore.helper.StoreInfoGetter;
import com.ixvovo.mmrmstore.widget.StoreListToolbar;
import com.ixvovo.wmaformview.FormView;

import form.FormAdapter;

import config.AppConfigHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/store/VoucherAvailableStoreActivity")
public class VoucherAvailableStoreActivity extends BaseActivity
{
    // views
    private StoreListToolbar toolbar;
    /**
     * Container that holds both fragments; its id is the target of the add calls in initFragments.
     */
    private FrameLayout frameLayout;
    private StoreMapFragment storeMapFragment;
    /**
     * Despite its name, this StoreMapFragment2 is the one shown together with the store card in
     * mode 102, and its onMapReset callback sets dataReady.
     */
    private StoreMapFragment2 storeListFragment;

    // store list adapter
    private StoreCardAdapter adapter;
    /**
     * Hosts the single store card adapter; visible in mode 102 and gone in mode 104.
     */
    private FormView formView;

    // parameters
    private int couponId;
    /**
     * Stays null when permission is rejected or the location request fails; distances and the
     * distance sort then never apply.
     */
    private Location location;

    // drawer
    private SearchDrawer searchDrawer;
    /**
     * Search config read once in initStoreInfoGetter; toolbar, drawer and filter setup all read
     * its items, so it must be set before initToolbar runs.
     */
    private SearchVoucherAvailableStore voucherAvailableStore;
    /**
     * Null until the first store search builds it from couponId, or until the drawer's OK button
     * replaces it with parsed JSON.
     */
    protected SearchVoucherAvailableStoreBody.Params searchParams;

    // loader management
    private int requestMode;
    /**
     * Brand id to BrandInformationBean, filled by cacheBrand; read when building brand options and
     * when filling brand name and image on each store.
     */
    private Map brandMap = new HashMap();
    /**
     * Cleared at the start of every round and filled by onRequestSuccess; the order after
     * showStoreList is the display order, nearest first when a location exists.
     */
    private List storeList = new ArrayList();
    protected StoreInfoGetter storeInfoGetter;
    /**
     * Distinct brand ids in load order; cleared only by a mode 11 round.
     */
    private List brandIds = new ArrayList();
    /**
     * Class-name tags of running loads; List.remove drops one matching entry, so each add needs
     * its own remove before a round can finish.
     */
    private List pendingRequests = new ArrayList();

    // state
    private boolean loadingFinished;
    private boolean dataReady;
    private int viewMode; // 地圖模式 or 清單模式
    /**
     * Store shown on the card; 0 when the list is empty, and the card click still opens the detail
     * for whatever id is held here.
     */
    private int selectedStoreId;

    @Override
    protected int getContentView()
    {
        return StoreLayouts.activity_voucher_available_store;
    }

    /**
     * Must run first in onCreate, because every later init step reads toolbar, frameLayout or
     * formView.
     */
    protected void bindViews()
    {
        this.toolbar = findViewById(StoreViewIds.store_list_toolbar);
        this.frameLayout = findViewById(StoreViewIds.fragment_container);
        this.formView = findViewById(StoreViewIds.form_view);
    }

    @Override
    protected void initStaturBarAndNavigationBar()
    {
        // edge-to-edge
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            setStatusBar(null);
            setNavigationBar(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Order matters here: initStoreInfoGetter loads the search config that initToolbar reads,
        // and checkLocationPermission comes last because its callbacks start requestStores, which
        // uses searchDrawer and the fragments.
        bindViews();
        initStoreInfoGetter();
        initToolbar();
        initDrawer();
        initFragments();
        checkLocationPermission();
    }

    @Override
    protected void onDestroy()
    {
        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * Builds a two-level city and district tree; the first entry is an "all cities" option whose
     * only sub-option is "all districts", so a city list of 2 cities yields 3 top entries.
     */
    private void setCityOptions(SearchItemBean item)
    {
        AreaHelper areaHelper = new AreaHelper(mContext);
        List cityList = new ArrayList<>(Stream.of(areaHelper.getCityBeanList())
                .map(city -> createCityOption(city))
                .toList());
        SearchOption searchAllDistrictsOption = new SearchOption();
        searchAllDistrictsOption.setOption_type(2);
        searchAllDistrictsOption.setOption_request_key(getString(StoreStrings.district_request_key));
        searchAllDistrictsOption.setOption_title(getString(AppConfigHolder.getInstance().getStringId("g_searchalldistricts")));
        SearchOption searchAllCitiesOption = new SearchOption();
        searchAllCitiesOption.setOption_type(2);
        searchAllCitiesOption.setOption_request_key(getString(StoreStrings.city_request_key));
        searchAllCitiesOption.setOption_title(getString(AppConfigHolder.getInstance().getStringId("g_searchallcities")));
        searchAllCitiesOption.setSub_options(new ArrayList<SearchOption>(){{
            add(searchAllDistrictsOption);
        }});
        // Inserted at index 0 after the city options are mapped, so it heads the list.
        cityList.add(0, searchAllCitiesOption);
        item.setOptions(cityList);
    }

    /**
     * Each brand id with an entry in brandMap becomes a type 1 option; ids without an entry are
     * skipped by addBrandOption.
     */
    private void setBrandOptions(SearchItemBean item)
    {
        List allBrandOptions = new ArrayList();
        List<SearchOption> allSelectedBrandOptions = new ArrayList<>();
        Stream.of(brandIds).forEach(brandId -> {
            addBrandOption(allBrandOptions, (Integer) brandId);
        });
        item.setOptions(allBrandOptions);
        // Nothing is added to allSelectedBrandOptions in this method, so this branch runs each
        // time and every listed brand starts selected.
        if (allSelectedBrandOptions.isEmpty()) {
            item.setSelected_options(allBrandOptions);
        } else {
            item.setSelected_options(allSelectedBrandOptions);
        }
    }

    /**
     * Called only after a mode 11 round, once brands are known; only item ids 1, 5 and 7 get
     * options before the drawer is built, and other items are passed through as configured.
     */
    private void initSearchDrawer()
    {
        if (!voucherAvailableStore.getItems().isEmpty()) {
            Stream.of(voucherAvailableStore.getItems())
                    .filter(item -> isSupportedFilter(item))
                    .forEach(item -> {
                        applyFilterOption(item);
                    });
            searchDrawer.setData(voucherAvailableStore).build();
        }
        resetStatusBar(getNavBarLayout());
    }

    /**
     * Fills brand and distance data on each store, sorts by distance when a location exists, then
     * selects the first store and pushes the same list to the badge, both fragments and the card.
     */
    private void showStoreList()
    {
        if (!storeList.isEmpty()) {
            Stream.of(storeList)
                    .forEach(item -> {
                        prepareStoreData((StoreListData) item);
                    });
            if (location != null) {
                // Sorting comes after prepareStoreData because the comparator reads the distances
                // that step just set.
                Collections.sort(storeList, new DistanceComparator());
            }
            StoreListData selectedStore = (StoreListData) storeList.get(0);
            selectedStoreId = selectedStore.getStoreId();
            bindSelectedStore();
            toolbar.setBadgeText(String.valueOf(storeList.size()));
            storeMapFragment.setStores(storeList);
            storeListFragment.showStores(storeList, selectedStore.getStoreId());
        } else {
            // With no stores the card text is blanked and 0 is passed as the selected id.
            selectedStoreId = 0;
            adapter.setName("")
                    .setTel("")
                    .setAddress("")
                    .setDistance("")
                    .setImageUrl("");
            toolbar.setBadgeText(String.valueOf(storeList.size()));
            storeMapFragment.setStores(storeList);
            storeListFragment.showStores(storeList, selectedStoreId);
        }
    }

    /**
     * Looks up the store whose id equals selectedStoreId and copies its fields into the card; if
     * no store matches, the card keeps its previous content.
     */
    private void bindSelectedStore()
    {
        Stream.of(storeList)
                .filter(item -> isSelectedStore((StoreListData) item))
                .findFirst()
                .ifPresent(item -> bindStoreItem((StoreListData) item));
    }

    /**
     * Only the first item with id 1 sets up the brand button; with no such item the toolbar's
     * brand button is left as the layout defines it.
     */
    private void applyFilterItems()
    {
        Stream.of(voucherAvailableStore.getItems())
                .filter(item -> isBrandItem(item))
                .findFirst()
                .ifPresent(item -> setupBrandButton(item));
    }

    /**
     * A new round is dropped, not queued, while any load is still pending, so a second OK press
     * during loading has no effect.
     */
    private void requestStores(int requestMode)
    {
        if (!pendingRequests.isEmpty()) {
            return;
        }
        this.requestMode = requestMode;
        // Cleared here because onRequestSuccess only appends, and a stale list would otherwise mix
        // with new results.
        storeList.clear();
        switch (this.requestMode) {
            case 11: { //REQUEST_BRANDS
                brandIds.clear();
                // Mode 11 resets the brand ids and drawer data because loadBrands refills both
                // before initSearchDrawer rebuilds the drawer.
                searchDrawer.clearData();
                loadBrands();
                break;
            }
            case 14: { //REQUEST_STORES
                requestVoucherStores();
                break;
            }
        }
    }

    /**
     * viewMode starts at 0, so the first call always applies a transaction; later calls with the
     * current mode return early.
     */
    private void switchViewMode(int mode) {
        if (viewMode == mode) { // same mode. do nothing.
            return;
        }
        viewMode = mode;

        // 地圖
        if (viewMode == 102) {
            formView.setVisibility(View.VISIBLE);
            FragmentTransaction formTransaction = getSupportFragmentManager().beginTransaction();
            formTransaction.hide(storeMapFragment);
            formTransaction.show(storeListFragment);
            formTransaction.commit();
        }

        // 清單
        if (viewMode == 104) {
            formView.setVisibility(View.GONE);
            FragmentTransaction mapTransaction = getSupportFragmentManager().beginTransaction();
            mapTransaction.hide(storeListFragment);
            mapTransaction.show(storeMapFragment);
            mapTransaction.commit();
        }
    }

    /**
     * Gives the view mode item two image options with ids 104 and 102 that match switchViewMode;
     * each image is stored as a resource entry name looked up from the drawable id.
     */
    private void setViewModeOptions(SearchItemBean item) {
        ImageBean listViewImage = new ImageBean();
        listViewImage.setNormal(getResources().getResourceEntryName(AppConfigHolder.getInstance().getDrawableId("btn_filter_view_list_n")));
        listViewImage.setSelected(getResources().getResourceEntryName(AppConfigHolder.getInstance().getDrawableId("btn_filter_view_list_h")));
        SearchOption listViewOption = new SearchOption();
        listViewOption.setOption_id(104);
        listViewOption.setImage(listViewImage);
        ImageBean mapViewImage = new ImageBean();
        mapViewImage.setNormal(getResources().getResourceEntryName(AppConfigHolder.getInstance().getDrawableId("btn_filter_view_map_n")));
        mapViewImage.setSelected(getResources().getResourceEntryName(AppConfigHolder.getInstance().getDrawableId("btn_filter_view_map_h")));
        SearchOption mapViewOption = new SearchOption();
        mapViewOption.setOption_id(102);
        mapViewOption.setImage(mapViewImage);
        item.setOptions(new ArrayList<SearchOption>() {{
            add(listViewOption);
            add(mapViewOption);
        }});
        // A config value other than "map" or "list" leaves no option selected in the drawer,
        // although initFragments and initToolbar still treat it as mode 102.
        if (TextUtils.equals(AppConfigHolder.getInstance().getAppConfig().getVoucherAvailableStoreListDefaultViewMode(), "map")) {
            item.setSelected_option(mapViewOption);
        }
        if (TextUtils.equals(AppConfigHolder.getInstance().getAppConfig().getVoucherAvailableStoreListDefaultViewMode(), "list")) {
            item.setSelected_option(listViewOption);
        }
    }

    /**
     * Runs only when the data round has finished and the fragment has reported its map reset,
     * whichever happens last; the fragment gets the location before the list so it can use it for
     * the stores it is about to receive.
     */
    private void tryShowStores()
    {
        if (loadingFinished && dataReady) {
            if(location != null)
            {
                storeListFragment.onLocationUpdate(location);
            }
            showStoreList();
        }
    }

    /**
     * Called after each tracked load ends; it proceeds only once pendingRequests is empty, so with
     * brands and stores both running, only the last one to finish reaches the display code.
     */
    private void onLoadFinished()
    {
        if (!pendingRequests.isEmpty()) {
            return;
        }
        dismissProgressDialog();
        loadingFinished = true;
        // A mode 11 round ends in tryShowStores, which may still wait for dataReady, and then
        // builds the drawer from the loaded brands.
        if (requestMode == 11) {// REQUEST_BRANDS
            tryShowStores();
            initSearchDrawer();
        } else {
            // update store list
            showStoreList();
        }
    }

    /**
     * The progress dialog is shown before the check so it covers the wait; all three outcomes
     * start the same mode 11 round, differing only in whether location is set.
     */
    private void checkLocationPermission()
    {
        showProgressDialog();
        LocationPermissionHelper.registerHelper(this, new LocationPermissionHelper.LocationPermissionListener() {
            @Override
            public void onPermissionReject()
            {
                requestStores(11); //REQUEST_BRANDS
            }

            @Override
            public void onRequestLocationSuccess(Location newLocation)
            {
                location = newLocation;
                requestStores(11); //REQUEST_BRANDS
            }

            @Override
            public void onRequestLocationFailure()
            {
                requestStores(11); //REQUEST_BRANDS
            }
        }).startCheck();
    }

    /**
     * Carries only the voucher id, with no brand or area filter.
     */
    private SearchVoucherAvailableStoreBody.Params buildSearchParams()
    {
        return new SearchVoucherAvailableStoreBody.Params(couponId);
    }

    protected void requestVoucherStores()
    {
        if (searchParams == null) {
            // Built from couponId only when the drawer has not yet supplied params; once onOkClick
            // sets searchParams (with couponId), later requests reuse those.
            searchParams = buildSearchParams();
        }
        storeInfoGetter.searchVoucherAvailableStore(searchParams, "summary");
    }

    /**
     * couponId stays 0 when the intent has no extras, because the field is never assigned in that
     * case.
     */
    private void initStoreInfoGetter()
    {
        if (getIntent() != null && getIntent().getExtras() != null) {
            couponId = getIntent().getExtras().getInt("voucher_available_store_coupon_id");
        }
        voucherAvailableStore = AppConfigHolder.getInstance().getSearchConfig().getVoucherAvailableStore();
        storeInfoGetter = new StoreInfoGetter(mContext);
        storeInfoGetter.setStoreInfoGetterCallback(new StoreInfoGetterCallback() {

            @Override
            public void onStartLoad()
            {
                // Tags the store search with the getter's class name so requestStores and
                // onLoadFinished see it as pending until onFinishLoad removes it.
                showProgressDialog();
                pendingRequests.add(storeInfoGetter.getClass().getName());
            }

            @Override
            public void onFinishLoad()
            {
                // Removing the tag before onLoadFinished lets that call see an empty list when no
                // brand load is still running.
                dismissProgressDialog();
                pendingRequests.remove(storeInfoGetter.getClass().getName());
                onLoadFinished();
            }

            @Override
            public void onRequestFailure(boolean isOffline, String message)
            {
                // Failure only sets the error state; onFinishLoad is what ends the round.
                Utility.showRequestFailureDialog(mContext, isOffline, message);
                setErrorStatus(true);
            }

            @Override
            public void onRequestSuccess(List data)
            {
                setErrorStatus(false);
                // Results are appended, relying on requestStores having cleared storeList; each
                // StoreInformationBean is wrapped so brand and distance data can be added later.
                if (!data.isEmpty()) {
                    setEmptyStatus(false);
                    storeList.addAll(
                            Stream.of(data)
                                    .map(item -> new StoreListData((StoreInformationBean) item))
                                    .toList()
                    );
                } else {
                    setEmptyStatus(true);
                }
            }
        });
    }

    private void initDrawer()
    {
        // The drawer listener callbacks do nothing; only view mode changes and the OK button act
        // on this screen.
        searchDrawer = new SearchDrawer(mContext)
                .addDrawerListener(new DrawerLayout.DrawerListener() {
                    @Override
                    public void onDrawerSlide(View view, float v)
                    {

                    }

                    @Override
                    public void onDrawerOpened(View view)
                    {

                    }

                    @Override
                    public void onDrawerClosed(View view)
                    {

                    }

                    @Override
                    public void onDrawerStateChanged(int i)
                    {

                    }
                })
                .setDrawerButtonClickListener(new SearchDrawer.SearchDrawerButtonClickListener() {
                    @Override
                    public void onItemClick(SearchItemBean searchItemBean)
                    {

                    }

                    @Override
                    public void onViewModeChange(int viewMode)
                    {
                        // Keeps the toolbar switch buttons in line with a mode picked in the
                        // drawer before applying it.
                        toolbar.setSwitchButtonSelected(viewMode);
                        switchViewMode(viewMode);
                    }

                    @Override
                    public void onOkClick(String params)
                    {
                        // The drawer's JSON (brand and area) replaces the previous params, with the
                        // voucher id kept, before a store-only round starts.
                        searchParams = new Gson().fromJson(params, SearchVoucherAvailableStoreBody.Params.class);
                        searchParams.setVoucher_id(couponId);
                        requestStores(14); //REQUEST_STORES
                    }

                    @Override
                    public void onCancelClick()
                    {

                    }
                });
    }

    private void initFragments()
    {
        storeListFragment = new StoreMapFragment2();
        // onMapReset is the only place that sets dataReady, so no store list is shown until this
        // fragment reports it.
        storeListFragment.setStoreSelectionListener(new StoreMapFragment2.MapEventListener() {
            @Override
            public void onMapReset()
            {
                dataReady = true;
                tryShowStores();
            }

            @Override
            public void onStoreSelected(int storeId)
            {
                // Ignored while the list is empty, so selectedStoreId stays 0 then.
                if (!storeList.isEmpty()) {
                    selectedStoreId = storeId;
                    bindSelectedStore();
                }
            }
        });
        storeMapFragment = new StoreMapFragment();
        storeMapFragment.setListener(new StoreMapFragment.StoreMapFragmentListener() {
            @Override
            public void onItemClick(int storeId)
            {
                openStoreDetail(storeId);
            }

            @Override
            public void onImageTypeChanged()
            {
                // The image type is read again from config on each change, and only "none" turns
                // images off.
                if (TextUtils.equals(AppConfigHolder.getInstance().getAppConfig().getStoreListImageType(), "none")) {
                    storeMapFragment.setImagesEnabled(false);
                } else {
                    storeMapFragment.setImagesEnabled(true);
                }
            }
        });
        // Both fragments share one container and are toggled with show and hide, so each keeps its
        // state across switches. Any config value other than "list" shows the map.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(frameLayout.getId(), storeMapFragment);
        transaction.add(frameLayout.getId(), storeListFragment);
        if (!TextUtils.equals(AppConfigHolder.getInstance().getAppConfig().getVoucherAvailableStoreListDefaultViewMode(), "list")) {
            transaction.show(storeListFragment);
            transaction.hide(storeMapFragment);
        }
        if (TextUtils.equals(AppConfigHolder.getInstance().getAppConfig().getVoucherAvailableStoreListDefaultViewMode(), "list")) {
            transaction.hide(storeListFragment);
            transaction.show(storeMapFragment);
        }
        transaction.commit();
    }

    private void initToolbar()
    {
        // Filter button and badge are shown only when the search config has items; otherwise the
        // drawer has nothing to offer.
        setNavTitleText(AppConfigHolder.getInstance().getStringId("voucheravailablestorelist_title"));
        setEmptyViewContent(AppConfigHolder.getInstance().getDrawableId("img_store_empty_n_n"), getString(AppConfigHolder.getInstance().getStringId("storelist_empty")));
        toolbar.setBackgroundColor(AppConfigHolder.getInstance().getColor("common_filter_bar_background"));
        if (!voucherAvailableStore.getItems().isEmpty()) {
            toolbar.setBadgeTextVisibility(true);
            toolbar.setFilterTextButtonVisibility(true);
            toolbar.setFilterTextTitle(AppConfigHolder.getInstance().getStringId("voucheravailablestorelist_b_filter"));
            applyFilterItems();
        } else {
            toolbar.setBadgeTextVisibility(false);
            toolbar.setFilterTextButtonVisibility(false);
        }
        // Group type 201 and the mode ids 102 and 104 are passed on to StoreListToolbar as they
        // are.
        toolbar.setSwitchButtonGroupType(201);
        toolbar.setClickListener(new BasicListToolbar.BasicListToolbarButtonClickListener() {
            @Override
            public void onFilterButtonClick()
            {
                searchDrawer.openDrawer();
            }

            @Override
            public void onSwitchButtonClick(int mode)
            {
                // Keeps the drawer's view mode option in line with the toolbar before switching
                // the fragments.
                searchDrawer.setViewMode(mode);
                switchViewMode(mode);
            }
        });

        adapter = new StoreCardAdapter(mContext);
        if (TextUtils.equals(AppConfigHolder.getInstance().getAppConfig().getStoreListImageType(), "none")) {
            adapter.setImageEnabled(false);
        } else {
            adapter.setImageEnabled(true);
        }
        // The card click uses selectedStoreId, not the view, so it opens whichever store is on the
        // card.
        adapter.setItemClickListener(this::onStoreItemClick);

        FormAdapter formAdapter = new FormAdapter();
        formAdapter.addItem(adapter);
        formView.setAdapter(formAdapter);
        // Mirrors the fragment choice in initFragments: "list" hides the card and selects 104, any
        // other value shows it and selects 102.
        if (TextUtils.equals(AppConfigHolder.getInstance().getAppConfig().getVoucherAvailableStoreListDefaultViewMode(), "list")) {
            formView.setVisibility(View.GONE);
            toolbar.setSwitchButtonSelected(104);
        } else {
            formView.setVisibility(View.VISIBLE);
            toolbar.setSwitchButtonSelected(102);
        }
    }

    private void onStoreItemClick(View view)
    {
        openStoreDetail(selectedStoreId);
    }


    /**
     * Stores the brand under its id, so a later brand with the same id replaces the earlier one,
     * and returns the id for the brandIds list.
     */
    private Integer cacheBrand(BrandInformationBean x)
    {
        brandMap.put(x.getBrand_id(), x);
        return x.getBrand_id();
    }

    /**
     * Caches every brand, keeps each id once (ids 3, 5, 3 give 3, 5), then starts the store search
     * for this round.
     */
    private void onBrandsLoaded(String TAG, List brandInfos, Integer totalCount)
    {
        brandIds.addAll(
                Stream.of(brandInfos)
                        .map(x -> cacheBrand((BrandInformationBean) x))
                        .distinct()
                        .toList()
        );

        // brands have been loaded
        setErrorStatus(false);
        // The store search starts before the brand tag is removed, so if onStartLoad has already
        // added the getter's tag, onLoadFinished below finds the list non-empty and leaves ending
        // the round to onFinishLoad.
        requestVoucherStores(); //REQUEST_STORES
        pendingRequests.remove(TAG);
        onLoadFinished();
    }

    /**
     * No store search runs after a brand failure, so the round ends with an empty store list and
     * an empty brand map.
     */
    private void onBrandsFailed(String TAG, boolean isOffline, String title, String message)
    {
        Utility.showRequestFailureDialog(mContext, isOffline, message);
        setErrorStatus(true);
        pendingRequests.remove(TAG);
        onLoadFinished();
    }

    /**
     * The district name is used as both title and key, so a district appears under its own name.
     */
    private SearchOption createDistrictOption(String districtKey) {
        SearchOption option = new SearchOption();
        option.setOption_type(2);
        option.setOption_request_key(getString(StoreStrings.district_request_key));
        option.setOption_title(districtKey);
        option.setOption_key(districtKey);
        return option;
    }

    /**
     * The city name is used as both title and key; its districts follow an "all districts" option
     * that has a request key and title but no option key.
     */
    private SearchOption createCityOption(CityBean city) {
        SearchOption option = new SearchOption();
        option.setOption_title(city.getName());
        option.setOption_type(2);
        option.setOption_request_key(getString(StoreStrings.city_request_key));
        option.setOption_key(city.getName());
        List subItems = Stream.of(city.getDistricts())
                .map(district -> createDistrictOption(district))
                .toList();

        //add the 'Search All Districts' in this city at the top of subItems
        SearchOption searchAllDistrictsOption = new SearchOption();
        // Create a custom option item for 'All Districts'
        searchAllDistrictsOption.setOption_type(2);
        searchAllDistrictsOption.setOption_request_key(getString(StoreStrings.district_request_key));
        searchAllDistrictsOption.setOption_title(getString(AppConfigHolder.getInstance().getStringId("g_searchalldistricts")));
        subItems.add(0, searchAllDistrictsOption);
        option.setSub_options(subItems);
        return option;
    }

    /**
     * Appends nothing for an id that has no cached brand, so options can be fewer than brandIds.
     */
    private void addBrandOption(List options, Integer brandId)
    {
        BrandInformationBean information = (BrandInformationBean) brandMap.get(brandId);
        if (information == null) {
            return;
        }
        SearchOption option = new SearchOption();
        option.setOption_id(brandId);
        option.setOption_type(1);
        option.setOption_title(information.getTitle());
        ImageBean image = new ImageBean();
        image.setNormal(information.getFeature_image_small().getUrl());
        option.setImage(image);
        options.add(option);
    }

    /**
     * Orders stores by ascending distance: with 1.2 and 0.5, Float.compare returns a positive
     * value, so the 0.5 store comes first.
     */
    public class DistanceComparator implements Comparator
    {
        public int compareDistance(StoreListData o1, StoreListData o2)
        {
            // Any exception while reading distances makes the pair compare as equal, leaving their
            // relative order to the sort.
            try {
                return Float.compare(o1.getDistance(), o2.getDistance());
            } catch (Exception e) {
                return 0;
            }
        }

        @Override
        public int compare(Object o1, Object o2)
        {
            StoreListData obj1 = (StoreListData) o1;
            StoreListData obj2 = (StoreListData) o2;
            return compareDistance(obj1, obj2);
        }
    }

    /**
     * Items with ids 1, 5 and 7 are the brand, city and view mode items handled by
     * applyFilterOption; each other id is left without generated options.
     */
    private static boolean isSupportedFilter(SearchItemBean item)
    {
        return item.getItem_id() == 1
                || item.getItem_id() == 5
                || item.getItem_id() == 7;
    }

    private void applyFilterOption(SearchItemBean item)
    {
        if (item.getItem_id() == 1) setBrandOptions(item);
        if (item.getItem_id() == 5) setCityOptions(item);
        if (item.getItem_id() == 7) setViewModeOptions(item);
    }

    /**
     * A store whose brand is not in brandMap gets the fields of a new empty BrandInformationBean;
     * the distance is set only when a location is known.
     */
    private void prepareStoreData(StoreListData item)
    {
        BrandInformationBean brandInformationBean = (BrandInformationBean) brandMap.get(item.getBrandId());
        if (brandInformationBean == null) {
            brandInformationBean = new BrandInformationBean();
        }
        item.setBrandName(brandInformationBean.getTitle());
        item.setBrandImageUrl(brandInformationBean.getFeature_image_small().getUrl());
        if (location != null) {
            item.setDistance(StoreListData.getDistanceNumber(location, item.getStoreLocation()));
        }
        item.setStoreImageType(AppConfigHolder.getInstance().getAppConfig().getStoreListImageType());
    }

    private boolean isSelectedStore(StoreListData item)
    {
        return item.getStoreId() == selectedStoreId;
    }

    private void bindStoreItem(StoreListData item)
    {
        adapter.setName(item.getStoreName())
                .setTel(item.getStoreTel())
                .setAddress(item.getStoreAddress())
                .setDistance(item.getDistanceText(mContext))
                .setImageUrl(item.getDisplayImageUrl());
    }

    private static boolean isBrandItem(SearchItemBean item)
    {
        return item.getItem_id() == 1;
    }

    private void openBrandDrawer()
    {
        searchDrawer.openOptionDrawer(1);
    }

    /**
     * When the config says single brand, the brand button is hidden; otherwise it opens the option
     * drawer for item 1.
     */
    private void setupBrandButton(SearchItemBean item)
    {
        if (AppConfigHolder.getInstance().getAppConfig().isSingleBrand()) { // single brand
            toolbar.setBrandButtonVisibility(false);
        }
        else { // multi-brands
            toolbar.setBrandButtonVisibility(true);
            toolbar.setBrandButtonText(AppConfigHolder.getInstance().getStringId("storelist_allbrands"));
            toolbar.setBrandButtonClickListener(this::openBrandDrawer);
        }
    }

    /**
     * Only "standard" and "simple" detail types navigate; any other value makes a store click do
     * nothing.
     */
    private void openStoreDetail(int storeId)
    {
        if (TextUtils.equals(AppConfigHolder.getInstance().getAppConfig().getStoreDetailType(), "standard")) {
            ARouter.getInstance().build(getString(StoreStrings.route_store_detail_standard))
                    .withInt("std_style_store_detail_store_id", storeId)
                    .navigation(mContext);
        }
        if (TextUtils.equals(AppConfigHolder.getInstance().getAppConfig().getStoreDetailType(), "simple")) {
            ARouter.getInstance().build(getString(StoreStrings.route_store_detail_simple))
                    .withInt("simple_style_store_detail_store_id", storeId)
                    .navigation(mContext);
        }
    }

    /**
     * Runs only when a brand provider exists; its class name is the pending tag, and both
     * callbacks remove that tag and call onLoadFinished.
     */
    private void loadBrands()
    {
        if (getBrandInfoProvider() != null) {
            showProgressDialog();
            String TAG = getBrandInfoProvider().getClass().getName();
            pendingRequests.add(TAG);
            getBrandInfoProvider().searchBrandWithInformation(mContext,
                    false,
                    (brandInfos, totalCount) -> onBrandsLoaded(TAG, brandInfos, totalCount),
                    (isOffline, title, message) -> onBrandsFailed(TAG, isOffline, title, message)
            );
        }
    }
}
