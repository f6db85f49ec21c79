/*
 * Shows the stores where one subscription privilege can be used, either as a map with a single
 * store card or as a list, with a search drawer for filtering. Start-up asks for location and
 * then, whatever the outcome, runs request type 11: brands are loaded into brandMap and brandIds,
 * and then the privilege stores are requested through StoreInfoGetter. The drawer's OK button runs
 * type 14, which reloads stores only. pendingRequests holds the class names of loaders in flight;
 * it blocks new requests and decides when onLoadFinished may display results. For type 11, display
 * waits for both the finished load and the map fragment's reset, and stores are enriched with
 * brand data and distance before they reach the list, the map and the card.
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

import config.AppConfigHolder;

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
import com.ixvovo.mmrmbase.model.local.SearchPrivilegeAvailableStore;
import com.ixvovo.mmrmbase.model.local.StoreListData;
import com.ixvovo.mmrmbase.widget.BasicListToolbar;
import com.ixvovo.mmrmbase.widget.SearchDrawer;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmnetwork.model.store.SearchPrivilegeAvailableStoreBody;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationBean;
import com.ixvovo.mmrmstore.helper.StoreInfoGetter;
import com.ixvovo.mmrmstore.widget.StoreListToolbar;
import com.ixvovo.wmaformview.FormView;

import form.FormAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/store/SubscriptionPrivilegeAvailableStoreActivity")
public class SubscriptionPrivilegeAvailableStoreActivity extends BaseActivity {

    /**
     * Read from the app config in initData; its items decide whether the toolbar shows a filter
     * button and which drawer items applySearchItems fills with options.
     */
    private SearchPrivilegeAvailableStore searchData;//搜尋資料

    /**
     * Null until the first store request, which builds it from couponId alone; the drawer's OK
     * replaces it, and later requests reuse it, so chosen filters stay in effect.
     */
    private SearchPrivilegeAvailableStoreBody.Params searchParams;

    /**
     * The current result set: startRequest clears it, onRequestSuccess appends to it, and
     * showStores sorts it in place, so index 0 is the nearest store when a location is known.
     */
    private List<StoreListData> stores = new ArrayList<>();

    /**
     * Set only when the location request succeeds; while null, stores get no distance and are not
     * sorted.
     */
    private Location currentLocation;//目前位置

    /**
     * Starts at 0, which matches neither 102 nor 104, so the first switchViewMode call is never
     * skipped.
     */
    private int viewMode;//目前顯示模式

    // 11: load brands then stores, 14: load stores only
    private int requestType;

    /**
     * Brand id to BrandInformationBean, filled by cacheBrand and read by addBrandOption and
     * fillStoreInfo; it is not cleared between type 11 requests, so entries build up.
     */
    private Map brandMap = new HashMap<>();
    /**
     * Distinct brand ids in response order, which is also the order of the brand options in the
     * drawer; cleared at the start of each type 11 request.
     */
    private List brandIds = new ArrayList<>();

    private StoreListToolbar toolbar;
    private FrameLayout contentContainer;
    private FormView storeListView;
    private StoreCardAdapter storeCardAdapter;
    /**
     * The store bound to the card and opened when the card is clicked; showStores sets it to 0
     * when there are no stores.
     */
    private int selectedStoreId;//目前選擇的門市ID
    private StoreInfoGetter storeInfoGetter;

    private SearchDrawer searchDrawer;//search view
    /**
     * Used as the list view, shown for view mode 104.
     */
    private StoreMapFragment listFragment;
    /**
     * Used as the map view, shown for view mode 102.
     */
    private StoreMapFragment2 mapFragment;

    /**
     * Read from the intent extras; stays 0 when there are none, and every search request carries
     * it as the privilege id.
     */
    private int couponId;

    /**
     * Set true when the map fragment reports onMapReset; showMapStores needs it before showing
     * stores.
     */
    private boolean mapReady;
    /**
     * Set in onLoadFinished once no loader is pending, not when a location arrives.
     */
    private boolean locationReady;
    /**
     * Holds one class name per loader in flight; List.remove takes out only the first matching
     * entry.
     */
    private List pendingRequests = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_basic_list;
    }

    @Override
    protected void initStaturBarAndNavigationBar(){
        // From Android 15 (API 35) the window is drawn edge to edge with custom status and
        // navigation bars; earlier versions keep the base behaviour.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM){
            WindowCompat.setDecorFitsSystemWindows(getWindow(),false);
            setStatusBar(null);
            setNavigationBar(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: views are bound before initToolbar uses them, searchData is loaded before
        // initToolbar reads it, the drawer exists before startRequest(11) clears it, and
        // requestLocation comes last because it starts loading.
        bindViews();
        initData();
        initToolbar();
        initSearchDrawer();
        initFragments();
        requestLocation();
    }

    protected void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        contentContainer = findViewById(R.id.content_container);
        storeListView = findViewById(R.id.store_list_view);
    }

    private void initData() {
        // With no extras couponId keeps its default of 0.
        if (getIntent() != null && getIntent().getExtras() != null) {
            couponId = getIntent().getExtras().getInt("subscription_privilege_detail_privilege_id");
        }
        searchData = AppConfigHolder.getInstance().getSearchSettings().getPrivilegeAvailableStore();
        storeInfoGetter = new StoreInfoGetter(mContext);
        // Bridges the store loader to pendingRequests: start adds the getter's class name, and
        // finish removes it and then asks onLoadFinished to display.
        storeInfoGetter.setStoreInfoGetterCallback(new StoreInfoGetterCallback() {
            @Override
            public void onStartLoad() {
                showProgressDialog();
                pendingRequests.add(storeInfoGetter.getClass().getName());
            }

            @Override
            public void onFinishLoad() {
                dismissProgressDialog();
                pendingRequests.remove(storeInfoGetter.getClass().getName());
                onLoadFinished();
            }

            @Override
            public void onRequestFailure(boolean isRetryEnable, String alertTitle) {
                // Only the error state is set here; stores keeps what it had, which is empty
                // because startRequest cleared it.
                Utility.showRequestFailureDialog(mContext, isRetryEnable, alertTitle);
                setErrorStatus(true);
            }

            @Override
            public void onRequestSuccess(List data) {
                setErrorStatus(false);
                if (!data.isEmpty()) {
                    setEmptyStatus(false);
                    // Each raw item is wrapped as StoreListData and appended; stores was cleared
                    // in startRequest, so appending does not mix in earlier results.
                    stores.addAll(Stream.of(data).map(o -> new StoreListData((StoreInformationBean) o)).toList());
                } else {
                    setEmptyStatus(true);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen name is reported on every resume, not only on first creation.
        setGACurrentScreen(getString(R.string.screen_subscription_privilege_available_store_map_store));
    }

    @Override
    protected void onDestroy() {
        System.gc();
        super.onDestroy();
    }

    private void initToolbar() {
        setNavTitleText(AppConfigHolder.getInstance().getStringId("subscriptionprivilegeavailablestorelist_title"));
        setEmptyViewContent(AppConfigHolder.getInstance().getDrawableId("img_store_empty_n_n"), getString(AppConfigHolder.getInstance().getStringId("storelist_empty")));
        toolbar.setBackgroundColor(AppConfigHolder.getInstance().getColor("common_filter_bar_background"));

        // The filter button and badge appear only when the config defines search items; the brand
        // button also needs an item with id 1, which updateBrandFilterItems looks for.
        if (!searchData.getItems().isEmpty()) {
            toolbar.setBadgeTextVisibility(true);
            toolbar.setFilterTextButtonVisibility(true);
            toolbar.setFilterTextTitle(AppConfigHolder.getInstance().getStringId("subscriptionprivilegeavailablestorelist_b_filter"));
            updateBrandFilterItems();
        } else {
            toolbar.setBadgeTextVisibility(false);
            toolbar.setFilterTextButtonVisibility(false);
        }

        toolbar.setSwitchButtonGroupType(201);
        toolbar.setClickListener(new BasicListToolbar.BasicListToolbarButtonClickListener() {
            @Override
            public void onFilterButtonClick() {
                searchDrawer.openDrawer();
            }

            @Override
            public void onSwitchButtonClick(int viewMode) {
                searchDrawer.setViewMode(viewMode);
                switchViewMode(viewMode);
            }
        });

        storeCardAdapter = new StoreCardAdapter(mContext);
        // The "none" image type hides the card image; the same setting drives list images in
        // onViewReady and is copied to every store in fillStoreInfo.
        if (TextUtils.equals(AppConfigHolder.getInstance().getStoreSettings().getStoreListImageType(), "none")) {
            storeCardAdapter.setImageVisible(false);
        } else {
            storeCardAdapter.setImageVisible(true);
        }
        storeCardAdapter.setItemClickListener(v -> onSelectedStoreClick(v));
        // The store card adapter is the only item of the form.
        FormAdapter formAdapter = new FormAdapter();
        formAdapter.addFormItem(storeCardAdapter);
        storeListView.setAdapter(formAdapter);

        // A default of "list" hides the card and selects 104; any other value, including a missing
        // one, shows the card and selects 102.
        if (TextUtils.equals(AppConfigHolder.getInstance().getStoreSettings().getSubscriptionPrivilegeAvailableStoreListDefaultViewMode(), "list")) {
            storeListView.setVisibility(View.GONE);
            toolbar.setSwitchButtonSelected(104);
        } else {
            storeListView.setVisibility(View.VISIBLE);
            toolbar.setSwitchButtonSelected(102);
        }
    }

    /**
     * The clicked view is ignored; the card always shows selectedStoreId.
     */
    private void onSelectedStoreClick(View v) {
        openStoreDetail(selectedStoreId);
    }

    private void initSearchDrawer(){
        // All four drawer listener callbacks are left empty.
        searchDrawer = new SearchDrawer(mContext).addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(View view) {

            }

            @Override
            public void onDrawerClosed(View view) {

            }

            @Override
            public void onDrawerStateChanged(int i) {

            }

            @Override
            public void onDrawerSlide(View view, float v) {

            }
        }).setDrawerButtonClickListener(new SearchDrawer.SearchDrawerButtonClickListener() {
            @Override
            public void onOkClick(String params) {
                // The drawer's JSON replaces the params; the privilege id (couponId) is kept.
                searchParams = new Gson().fromJson(params, SearchPrivilegeAvailableStoreBody.Params.class);
                searchParams.setPrivilege_id(couponId);
                // Type 14 reloads stores only and keeps the brands and drawer data; startRequest
                // ignores it while a load is pending.
                startRequest(14);
            }

            @Override
            public void onCancelClick() {

            }

            @Override
            public void onViewModeChange(int viewMode) {
                // Mirrors the drawer's choice onto the toolbar before switching, the reverse of
                // onSwitchButtonClick.
                toolbar.setSwitchButtonSelected(viewMode);
                switchViewMode(viewMode);
            }

            @Override
            public void onItemClick(SearchItemBean item) {

            }
        });
    }

    private void initFragments() {
        mapFragment = new StoreMapFragment2();
        mapFragment.setStoreSelectionListener(new StoreMapFragment2.MapEventListener() {
            @Override
            public void onStoreSelected(int storeId) {
                // Selections are ignored while there are no stores; bindSelectedStore looks the id
                // up in stores, so an unknown id leaves the card unchanged.
                if (!stores.isEmpty()) {
                    selectedStoreId = storeId;
                    bindSelectedStore();
                }
            }

            @Override
            public void onMapReset() {
                // If loading has not finished yet, showMapStores does nothing; onLoadFinished
                // calls it again once locationReady is set.
                mapReady = true;
                showMapStores();
            }
        });

        listFragment = new StoreMapFragment();
        listFragment.setStoreListListener(new StoreMapFragment.StoreMapFragmentListener() {
            @Override
            public void onViewReady() {
                // Same "none" rule as the card adapter, applied once the list fragment's view
                // exists.
                if (TextUtils.equals(AppConfigHolder.getInstance().getStoreSettings().getStoreListImageType(), "none")) {
                    listFragment.setShowStoreImage(false);
                } else {
                    listFragment.setShowStoreImage(true);
                }
            }

            @Override
            public void onItemClick(int position) {
                // The reported value goes straight to openStoreDetail, which routes with it as the
                // store id.
                openStoreDetail(position);
            }
        });

        // Both fragments live in the same container and are toggled with show and hide rather than
        // replaced, so each keeps its state across view-mode switches.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.add(contentContainer.getId(), listFragment);
        transaction.add(contentContainer.getId(), mapFragment);

        // The two checks are complementary: a default of "list" shows the list, and any other
        // value shows the map.
        if (!TextUtils.equals(AppConfigHolder.getInstance().getStoreSettings().getSubscriptionPrivilegeAvailableStoreListDefaultViewMode(), "list")) {
            transaction.show(mapFragment);
            transaction.hide(listFragment);
        }

        if (TextUtils.equals(AppConfigHolder.getInstance().getStoreSettings().getSubscriptionPrivilegeAvailableStoreListDefaultViewMode(), "list")) {
            transaction.hide(mapFragment);
            transaction.show(listFragment);
        }

        transaction.commit();
    }

    private void startRequest(int type) {
        // A new request is dropped while any loader is pending, so stores is never cleared
        // mid-load; for example, pressing OK in the drawer during the brand load does nothing.
        if (pendingRequests.isEmpty()) {
            requestType = type;
            stores.clear();
            switch (requestType) {
                case 11:
                    // Brand ids and drawer data are reset because applySearchItems rebuilds the
                    // drawer from freshly loaded brands after a type 11 load.
                    brandIds.clear();
                    searchDrawer.clearData();
                    loadBrands();
                    break;
                case 14:
                    requestPrivilegeStores();
                    break;
            }
        }
    }

    private void onLoadFinished() {
        // Acts only when the last loader has finished; each loader removes its own entry before
        // calling this.
        if (pendingRequests.isEmpty()) {
            dismissProgressDialog();
            locationReady = true;
            switch (requestType) {
                // The first load goes through showMapStores, so stores show only once the map is
                // ready, and then the drawer is built with the loaded brands.
                case 11:
                    showMapStores();
                    applySearchItems();
                    break;
                default:
                    showStores();
                    break;
            }
        }
    }

    private void showMapStores() {
        // Both flags must be set: whichever of onLoadFinished and onMapReset comes second shows
        // the stores. The map receives the location first when one is known.
        if (locationReady && mapReady) {
            if (currentLocation != null) {
                mapFragment.onLocationUpdate(currentLocation);
            }
            showStores();
        }
    }

    private void applySearchItems() {
        // Only items with id 1, 5 or 7 get generated options (brands, cities and view modes);
        // other items pass to the drawer as configured.
        if (!searchData.getItems().isEmpty()) {
            Stream.of(searchData.getItems())
                    .filter(o -> isFilterItem(o))
                    .forEach(o -> prepareFilterItem(o));

            searchDrawer.setData(searchData).build();
        }
        resetStatusBar(getNavBarLayout());
    }

    /**
     * Builds one option per id in brandIds, in order, skipping ids with no brandMap entry; while
     * lastSelectedOptions is empty, every brand option starts selected.
     */
    private void addBrandOptions(SearchItemBean item) {
        List brandOptions = new ArrayList<>();
        List lastSelectedOptions = new ArrayList<>();
        Stream.of(brandIds).forEach(o -> addBrandOption(brandOptions, (Integer) o));
        item.setOptions(brandOptions);

        if (lastSelectedOptions.isEmpty()) {
            item.setSelected_options(brandOptions);
        } else {
            item.setSelected_options(lastSelectedOptions);
        }
    }

    private static boolean isFilterItem(SearchItemBean item) {
        // Ids 1, 5 and 7 are exactly the ones prepareFilterItem handles.
        return item.getItem_id() == 1 || item.getItem_id() == 5 || item.getItem_id() == 7;
    }

    private void prepareFilterItem(SearchItemBean item) {
        if (item.getItem_id() == 1) {
            addBrandOptions(item);
        }

        if (item.getItem_id() == 5) {
            addCityOptions(item);
        }

        if (item.getItem_id() == 7) {
            addViewModeOptions(item);
        }
    }

    /**
     * Builds a two-level option tree. First comes an "all cities" option whose only sub-option is
     * "all districts", then one option per AreaHelper city. For example, two cities give three
     * top-level options.
     */
    private void addCityOptions(SearchItemBean item) {
        AreaHelper areaHelper = new AreaHelper(mContext);
        List cityOptions = new ArrayList<>(
                Stream.of(areaHelper.getCityBeanList())
                        .map(o -> createCityOption(o))
                        .toList());

        SearchOption emptyOption = new SearchOption();
        emptyOption.setOption_type(2);
        emptyOption.setOption_request_key(getString(R.string.key_district));
        emptyOption.setOption_title(getString(AppConfigHolder.getInstance().getStringId("g_searchalldistricts")));

        SearchOption defaultOption = new SearchOption();
        defaultOption.setOption_type(2);
        defaultOption.setOption_request_key(getString(R.string.key_city));
        defaultOption.setOption_title(getString(AppConfigHolder.getInstance().getStringId("g_searchallcities")));
        // Double-brace initialisation creates an anonymous ArrayList subclass holding the single
        // "all districts" option.
        defaultOption.setSub_options(new ArrayList() {{
            add(emptyOption);
        }});

        cityOptions.add(0, defaultOption);
        item.setOptions(cityOptions);
    }

    /**
     * The city name serves as both title and option key, sent under the key_city request key; its
     * districts follow an "all districts" entry at index 0.
     */
    private SearchOption createCityOption(CityBean city) {
        SearchOption option = new SearchOption();
        option.setOption_title(city.getName());
        option.setOption_type(2);
        option.setOption_request_key(getString(R.string.key_city));
        option.setOption_key(city.getName());

        List districts = Stream.of(city.getDistricts())
                .map(o -> createDistrictOption(o))
                .toList();

        SearchOption defaultOption = new SearchOption();
        defaultOption.setOption_type(2);
        defaultOption.setOption_request_key(getString(R.string.key_district));
        defaultOption.setOption_title(getString(AppConfigHolder.getInstance().getStringId("g_searchalldistricts")));
        districts.add(0, defaultOption);
        option.setSub_options(districts);
        return option;
    }

    /**
     * A district's name serves as both title and option key, sent under the key_district request
     * key.
     */
    private SearchOption createDistrictOption(String district) {
        SearchOption option = new SearchOption();
        option.setOption_type(2);
        option.setOption_request_key(getString(R.string.key_district));
        option.setOption_title(district);
        option.setOption_key(district);
        return option;
    }

    /**
     * Builds two image-only options whose ids, 104 for list and 102 for map, match the toolbar's
     * switch ids; images are referenced by resource entry name.
     */
    private void addViewModeOptions(SearchItemBean item) {
        ImageBean list = new ImageBean();
        list.setNormal(getResources().getResourceEntryName(AppConfigHolder.getInstance().getDrawableId("btn_filter_view_list_n")));
        list.setSelected(getResources().getResourceEntryName(AppConfigHolder.getInstance().getDrawableId("btn_filter_view_list_h")));
        SearchOption listOption = new SearchOption();
        listOption.setOption_id(104);
        listOption.setImage(list);

        ImageBean map = new ImageBean();
        map.setNormal(getResources().getResourceEntryName(AppConfigHolder.getInstance().getDrawableId("btn_filter_view_map_n")));
        map.setSelected(getResources().getResourceEntryName(AppConfigHolder.getInstance().getDrawableId("btn_filter_view_map_h")));
        SearchOption mapOption = new SearchOption();
        mapOption.setOption_id(102);
        mapOption.setImage(map);

        List viewModes = new ArrayList() {{
            add(listOption);
            add(mapOption);
        }};
        item.setOptions(viewModes);

        // Preselects the option with the same default-view rule initToolbar and initFragments use.
        if (!TextUtils.equals(AppConfigHolder.getInstance().getStoreSettings().getSubscriptionPrivilegeAvailableStoreListDefaultViewMode(), "list")) {
            item.setSelected_option(mapOption);
        }
        if (TextUtils.equals(AppConfigHolder.getInstance().getStoreSettings().getSubscriptionPrivilegeAvailableStoreListDefaultViewMode(), "list")) {
            item.setSelected_option(listOption);
        }
    }

    /**
     * Makes a type 1 option titled with the brand and showing its small feature image; an id
     * missing from brandMap adds nothing.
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

    /**
     * Only the first search item with id 1 configures the brand button.
     */
    private void updateBrandFilterItems() {
        Stream.of(searchData.getItems())
                .filter(o -> isBrandItem(o))
                .findFirst()
                .ifPresent(o -> updateBrandButton(o));
    }

    private static boolean isBrandItem(SearchItemBean item) {
        return item.getItem_id() == 1;
    }

    private void updateBrandButton(SearchItemBean item) {
        // In single-brand setups the brand button is hidden; otherwise it opens the drawer
        // directly at option 1.
        if (AppConfigHolder.getInstance().getStoreSettings().isSingleBrand()) {
            toolbar.setBrandButtonVisibility(false);
        } else {
            toolbar.setBrandButtonVisibility(true);
            toolbar.setBrandButtonText(AppConfigHolder.getInstance().getStringId("storelist_allbrands"));
            toolbar.setBrandButtonClickListener(() -> openBrandDrawer());
        }
    }

    private void openBrandDrawer() {
        searchDrawer.openOptionDrawer(1);
    }

    private void showStores() {
        // An empty result clears the list, markers, badge and card; the empty view comes from
        // setEmptyStatus.
        if (!stores.isEmpty()) {
            // Every store is enriched first, so distances are set before sorting.
            Stream.of(stores).forEach(o -> fillStoreInfo(o));
            if (currentLocation != null) {
                // Sorts by ascending distance; for example, stores at 1.2 and 0.4 end up with the
                // 0.4 store first, and it becomes the selected store.
                Collections.sort(stores, new DistanceComparator());
            }
            // The first store after sorting fills the card, and its id is passed to the map as the
            // selected store.
            StoreListData selectedStore = stores.get(0);
            selectedStoreId = selectedStore.getStoreId();
            bindSelectedStore();
            toolbar.setBadgeText(String.valueOf(stores.size()));
            listFragment.setStoreList(stores);
            mapFragment.showStores(stores, selectedStore.getStoreId());
        } else {
            // 0 stands for no selection; the card fields are blanked because bindSelectedStore
            // would find no match.
            selectedStoreId = 0;
            storeCardAdapter.setStoreName("")
                    .setStoreTel("")
                    .setStoreAddress("")
                    .setDistanceText("")
                    .setImageUrl("");
            toolbar.setBadgeText(String.valueOf(stores.size()));
            listFragment.setStoreList(stores);
            mapFragment.showStores(stores, selectedStoreId);
        }
    }

    private boolean isSelectedStore(StoreListData store) {
        return store.getStoreId() == selectedStoreId;
    }

    /**
     * A linear search over stores; when no id matches, the card keeps its previous content.
     */
    private void bindSelectedStore() {
        Stream.of(stores)
                .filter(o -> isSelectedStore(o))
                .findFirst()
                .ifPresent(o -> bindStoreItem(o));
    }

    private void bindStoreItem(StoreListData store) {
        // The setters chain, returning the adapter each time.
        storeCardAdapter
                .setStoreName(store.getStoreName())
                .setStoreTel(store.getStoreTel())
                .setStoreAddress(store.getStoreAddress())
                .setDistanceText(store.getDistanceText(mContext))
                .setImageUrl(store.getDisplayImageUrl());
    }

    private void loadBrands() {
        if (getBrandInfoProvider() != null) {
            showProgressDialog();
            // The provider's class name is the pendingRequests key; both callbacks capture it so
            // each removes exactly that entry.
            String provider = getBrandInfoProvider().getClass().getName();
            pendingRequests.add(provider);
            getBrandInfoProvider().searchBrandWithInformation(mContext, false,
                    (data, responseCode) -> onBrandsLoaded(provider, data, responseCode),
                    (responseCode, alertTitle, alertMessage) -> onBrandsFailed(provider, responseCode, alertTitle, alertMessage));
        }
    }

    private void onBrandsLoaded(String provider, List brands, Integer responseCode) {
        // Each brand is cached in brandMap, and distinct drops repeated ids; for example, ids 3,
        // 5, 3 give brandIds of 3 and 5, and brandMap keeps the last bean for 3.
        brandIds.addAll(Stream.of(brands).map(o -> cacheBrand((BrandInformationBean) o)).distinct().toList());
        setErrorStatus(false);
        // The store request starts before the brand provider's entry is removed. If the getter has
        // already registered itself through onStartLoad, pendingRequests is still not empty and
        // onLoadFinished waits for onFinishLoad.
        requestPrivilegeStores();
        pendingRequests.remove(provider);
        onLoadFinished();
    }

    private void onBrandsFailed(String provider, boolean isRetry, String alertTitle, String alertMessage) {
        // The dialog shows alertMessage, and no store request is made.
        Utility.showRequestFailureDialog(mContext, isRetry, alertMessage);
        setErrorStatus(true);
        pendingRequests.remove(provider);
        // With type 11, onLoadFinished still runs showMapStores and applySearchItems, here over
        // empty stores and brands.
        onLoadFinished();
    }

    private Integer cacheBrand(BrandInformationBean pojoModel) {
        // Returns the id so it can be collected into brandIds in the same stream.
        brandMap.put(pojoModel.getBrand_id(), pojoModel);
        return pojoModel.getBrand_id();
    }

    private void requestLocation() {
        // The progress dialog appears before the permission check. Every outcome starts type 11,
        // and only success stores a location.
        showProgressDialog();
        LocationPermissionHelper.LocationPermissionListener listener = new LocationPermissionHelper.LocationPermissionListener() {
            @Override
            public void onPermissionReject() {
                startRequest(11);
            }

            @Override
            public void onRequestLocationSuccess(Location currentLocation) {
                SubscriptionPrivilegeAvailableStoreActivity.this.currentLocation = currentLocation;
                startRequest(11);
            }

            @Override
            public void onRequestLocationFailure() {
                startRequest(11);
            }
        };
        LocationPermissionHelper.registerHelper(this, listener).startCheck();
    }

    private void fillStoreInfo(StoreListData store) {
        // A store whose brand is not cached gets an empty BrandInformationBean.
        BrandInformationBean brand = (BrandInformationBean) brandMap.get(store.getBrandId());
        if (brand == null) {
            brand = new BrandInformationBean();
        }
        store.setBrandName(brand.getTitle());
        store.setBrandImageUrl(brand.getFeature_image_small().getUrl());
        if (currentLocation != null) {
            // The distance comes from StoreListData.getDistanceNumber and is set only when a
            // location is known.
            store.setDistance(StoreListData.getDistanceNumber(currentLocation, store.getStoreLocation()));
        }
        store.setStoreImageType(AppConfigHolder.getInstance().getStoreSettings().getStoreListImageType());
    }

    private void switchViewMode(int viewMode) {
        // A repeated mode is skipped to avoid redundant fragment transactions.
        if (this.viewMode == viewMode) {
            return;
        }
        this.viewMode = viewMode;
        // Map mode (102) shows the card with the map; list mode (104) hides the card and shows the
        // list fragment.
        if (viewMode == 102) {
            storeListView.setVisibility(View.VISIBLE);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(listFragment);
            transaction.show(mapFragment);
            transaction.commit();
        }
        if (viewMode == 104) {
            storeListView.setVisibility(View.GONE);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(mapFragment);
            transaction.show(listFragment);
            transaction.commit();
        }
    }

    /**
     * Params carry only the privilege id, so the first store request is unfiltered.
     */
    private SearchPrivilegeAvailableStoreBody.Params buildSearchParams() {
        return new SearchPrivilegeAvailableStoreBody.Params(couponId);
    }

    private void requestPrivilegeStores() {
        // Params are built only when absent, so filters from the drawer survive later requests.
        if (searchParams == null) {
            searchParams = buildSearchParams();
        }
        storeInfoGetter.searchPrivilegeAvailableStore(searchParams, "summary");
    }

    private void openStoreDetail(int storeId) {
        // The detail type chooses both the route and the extra key; with any value other than
        // "standard" or "simple", no screen opens.
        if (TextUtils.equals(AppConfigHolder.getInstance().getStoreSettings().getStoreDetailType(), "standard")) {
            ARouter.getInstance()
                    .build(getString(R.string.router_store_std_store_detail_fragment))
                    .withInt("std_style_store_detail_store_id", storeId)
                    .navigation(mContext);
        }
        if (TextUtils.equals(AppConfigHolder.getInstance().getStoreSettings().getStoreDetailType(), "simple")) {
            ARouter.getInstance()
                    .build(getString(R.string.router_store_simple_store_detail_fragment))
                    .withInt("simple_style_store_detail_store_id", storeId)
                    .navigation(mContext);
        }
    }

    /**
     * Orders stores by ascending distance using Float.compare; any exception while reading
     * distances makes the two stores compare as equal.
     */
    public class DistanceComparator implements Comparator<StoreListData> {
        @Override
        public int compare(StoreListData object1, StoreListData object2){
            return compareDistance(object1,object2);
        }

        public int compareDistance(StoreListData object1, StoreListData object2){
            try {
                return Float.compare(object1.getDistance(),object2.getDistance());
            } catch (Exception e) {
                return 0;
            }
        }
    }

}
