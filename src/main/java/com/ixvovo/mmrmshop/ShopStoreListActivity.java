/*
 * Lets the user pick a store for one of several dates, using the date-and-store packs passed in
 * the launching intent, and returns the chosen store id, name and date as the activity result.
 * onCreate reads the packs, sets up the toolbar, filter drawer and the map and list fragments,
 * then checks location permission. Every permission outcome starts one load that fetches store
 * details for the distinct store ids. When the details and a ready map are both in place,
 * refreshStoreList rebuilds the filtered, distance-sorted store list for the selected date and
 * pushes it to both fragments, the info card and the toolbar badge. Date arrows, the
 * available-store toggle, drawer criteria and map or list taps all change shared fields and then
 * re-run refreshStoreList or rebind the card.
 */
package com.ixvovo.mmrmshop;

import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.WindowCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import stream.StreamHelper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.gms.location.LocationResult;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.helper.AreaHelper;
import com.ixvovo.mmrmbase.helper.LocationPermissionHelper;
import com.ixvovo.mmrmbase.model.local.CityBean;
import com.ixvovo.mmrmbase.model.local.ImageBean;
import com.ixvovo.mmrmbase.model.local.SearchItemBean;
import com.ixvovo.mmrmbase.model.local.SearchOption;
import com.ixvovo.mmrmbase.model.local.SearchShopStore;
import com.ixvovo.mmrmbase.model.local.StoreListData;
import com.ixvovo.mmrmbase.widget.BasicListToolbar;
import com.ixvovo.mmrmbase.widget.SearchDrawer;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationBean;
import com.ixvovo.mmrmshop.helper.ShopLocalConfigHelper;
import com.ixvovo.mmrmshop.model.local.SearchShopStoreBean;
import com.ixvovo.mmrmshop.model.local.ShopStoreListData;
import com.ixvovo.mmrmshop.widget.ShopStoreListToolbar;
import com.ixvovo.mmrmshopapi.model.shop.ShopDateStorePackBean;
import com.ixvovo.mmrmshopapi.model.shop.ShopStoreInformationBean;
import com.ixvovo.wmaformview.FormView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import form.FormAdapter;
import api.ShopInfoApi;
import app.checkout.view.ShopInfoContentView;
import location.LocationClientFactory;
import location.LocationUpdateCallback;
import style.ViewStyler;
import config.AppConfigHolder;
import util.BrightnessHelper;

/**
 * Store picker screen reached through the router path; it keeps its own list of the selected
 * date's stores and mirrors that list into a map fragment, a list fragment and a single-store info
 * card.
 */
@Route(path = "/shop/ShopStoreListActivity")
public class ShopStoreListActivity extends BaseActivity {

    // Fields
    protected ShopStoreListToolbar toolbar;
    protected TextView dateText;
    protected FrameLayout container;
    protected FormView formView;
    protected TextView chooseButton;
    protected ImageView prevButton;
    protected ImageView nextButton;
    protected RelativeLayout dateBar;
    private Location currentLocation;
    /**
     * Current display mode: 102 shows the map fragment and the info card, 104 shows the list
     * fragment and hides the card, matching the switch button and drawer option ids.
     */
    private int viewMode;
    /**
     * Store id of the highlighted store, or null when none is selected; refreshStoreList resets it
     * before rebuilding.
     */
    private Integer selectedStoreId;
    /**
     * Kind of the last started load; only 11 clears the drawer, fetches details and rebuilds the
     * drawer options when the load finishes.
     */
    private int requestType;
    private String selectedDate;
    /**
     * Position of selectedDate within dates; it starts at the int default of 0, so the first date
     * is shown first.
     */
    private int dateIndex;
    /**
     * Set once the map fragment reports it is ready; until then onLocationUpdated does not rebuild
     * the list.
     */
    private boolean locationReady;
    /**
     * Either "all_store" or "available_store"; addStoreToList keeps every matching store for the
     * first and only stores with status "available" for the second.
     */
    private String storeFilter;
    /**
     * Stores shown for the selected date after city, district and availability filtering; the same
     * list instance is handed to both fragments.
     */
    private List<ShopStoreListData> storeList = new ArrayList<>();
    private ShopInfoContentView storeAdapter;
    /**
     * The load steps in startStoreLoad, onLoadFinished and the location callback run only while
     * this list is empty.
     */
    private List pendingItems = new ArrayList<>();
    /**
     * Distinct dates in the order they first appear in datePackBeans; the date arrows step through
     * it.
     */
    private List dates = new ArrayList<>();
    /**
     * Packs parsed from the intent extra, each holding one date and the stores offered on it.
     */
    private List<ShopDateStorePackBean> datePackBeans = new ArrayList<>();
    private StoreMapFragment mapFragment;
    private ShopStoreListFragment listFragment;
    private SearchDrawer filterDrawer;
    private SearchShopStore shopSearchConfig;
    /**
     * Store details keyed by store id; once filled, later loads skip the network request, and
     * stores missing from it are never listed.
     */
    private Map<Integer, StoreInformationBean> storeInfoMap = new HashMap<>();
    /**
     * City and district criteria from the filter drawer; loadStoreInfo replaces it with an empty
     * bean before the first fetch, so nothing is filtered out at first.
     */
    private SearchShopStoreBean searchCriteria;
    // Takes a single location fix, then unregisters itself
    private LocationUpdateCallback locationCallback = new LocationUpdateCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            // Keeps the latest fix and starts a load only when no load step is pending.
            currentLocation = locationResult.getLastLocation();
            if (pendingItems.isEmpty()) {
                startStoreLoad(11);
            }
            // Unregisters this callback after the first result, so later fixes do not trigger more
            // loads.
            LocationClientFactory.getClient(mContext).removeLocationUpdates(this);
        }
    };


    @Override
    protected int getContentView() {
        return ShopResourceIds.activityShopStoreList;
    }


    protected void bindViews() {
        toolbar = findViewById(ViewIds.toolbar);
        dateText = findViewById(ViewIds.dateText);
        container = findViewById(ViewIds.fragmentContainer);
        formView = findViewById(ViewIds.storeInfoForm);
        chooseButton = findViewById(ViewIds.chooseButton);
        prevButton = findViewById(ViewIds.prevDateButton);
        nextButton = findViewById(ViewIds.nextDateButton);
        dateBar = findViewById(ViewIds.dateBar);
    }


    public ShopStoreListData getSelectedStoreData() {
        // Falls back to a new empty ShopStoreListData when no listed store has the selected id, so
        // callers always get an object.
        return StreamHelper.of(storeList).filter(data -> matchesSelectedStoreId(data)).findFirst().orElse(new ShopStoreListData());
    }


    private boolean matchesSelectedStoreId(ShopStoreListData data) {
        return data.getStoreId() == selectedStoreId.intValue();
    }


    @Override
    protected void initStaturBarAndNavigationBar() {
        // Edge-to-edge status and navigation bar handling applies only from API level 35; earlier
        // levels keep the base class behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            setStatusBar(null);
            setNavigationBar(false);
        }
    }


    protected void setupViews() {
        // Texts, colours and drawables come from AppConfigHolder by key instead of direct resource
        // references.
        setNavTitleText(AppConfigHolder.getInstance().getStringResId("shopstorelist_title"));
        setOnErrorViewClickListener(view -> handleEmptyViewClick(view));
        setOnEmptyViewClickListener(null, false);
        dateBar.setBackgroundColor(AppConfigHolder.getInstance().getColor("shop_date_bar_background"));
        dateText.setTextColor(AppConfigHolder.getInstance().getColor("shop_date_bar_text").intValue());
        ViewStyler.apply(chooseButton);
        chooseButton.setText(AppConfigHolder.getInstance().getStringResId("shopstorelist_b_choose"));
        nextButton.setOnClickListener(view -> onNextDateClick(view));
        prevButton.setOnClickListener(view -> onPrevDateClick(view));
        // The filter button, its separator and the count badge are shown only when the shop store
        // search config has items; the badge later shows the store count.
        if (!shopSearchConfig.getItems().isEmpty()) {
            toolbar.setBadgeTextVisibility(true);
            toolbar.setButtonSeparatorVisibility(true);
            toolbar.setFilterTextButtonVisibility(true);
            toolbar.setFilterTextTitle(getString(AppConfigHolder.getInstance().getStringResId("shopstorelist_b_filter")));
        } else {
            toolbar.setBadgeTextVisibility(false);
            toolbar.setButtonSeparatorVisibility(false);
            toolbar.setFilterTextButtonVisibility(false);
        }
        toolbar.setSwitchButtonGroupType(201);
        toolbar.setClickListener(new BasicListToolbar.BasicListToolbarButtonClickListener() {

            @Override
            public void onFilterButtonClick() {
                filterDrawer.openDrawer();
            }

            @Override
            public void onSwitchButtonClick(int mode) {
                switchViewMode(mode);
                filterDrawer.setViewMode(mode);
            }
        });
        toolbar.setAvailableButtonText(getString(AppConfigHolder.getInstance().getStringResId("shopstorelist_b_allstore")));
        toolbar.setAvailableStoreClickListener(() -> toggleAvailableFilter());
        storeAdapter = new ShopInfoContentView(mContext);
        FormAdapter formAdapter = new FormAdapter();
        formAdapter.addItem(storeAdapter);
        formView.setAdapter(formAdapter);
        // Only the exact value "list" starts in list mode; any other configured default starts in
        // map mode with the info card visible.
        if (TextUtils.equals(ShopLocalConfigHelper.getInstance().getShopStoreListDefaultViewModeType(), "list")) {
            formView.setVisibility(8);
            toolbar.setSwitchButtonSelected(104);
            viewMode = 104;
        } else {
            formView.setVisibility(0);
            toolbar.setSwitchButtonSelected(102);
            viewMode = 102;
        }
        // The first date is always shown first, so the previous button starts disabled. The next
        // button starts enabled only when there is more than one date.
        if (dates.size() > 1) {
            prevButton.setImageResource(AppConfigHolder.getInstance().getDrawableResId("btn_shop_date_prev_d"));
            nextButton.setImageResource(AppConfigHolder.getInstance().getDrawableResId("btn_shop_date_next_n"));
        } else {
            prevButton.setImageResource(AppConfigHolder.getInstance().getDrawableResId("btn_shop_date_prev_d"));
            nextButton.setImageResource(AppConfigHolder.getInstance().getDrawableResId("btn_shop_date_next_d"));
        }
    }


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        bindViews();
        // Must run before setupViews, which reads dates and shopSearchConfig filled here.
        readIntentExtras();
        setupViews();
        // The drawer is created after setupViews, whose toolbar listener uses it only when a
        // button is clicked.
        initSearchDrawer();
        initFragments();
        // Runs last because each permission outcome calls startStoreLoad, which needs the drawer
        // and fragments to exist.
        requestLocationPermission();
    }


    @Override
    protected void onDestroy() {
        System.gc();
        super.onDestroy();
    }


    private void readIntentExtras() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // The extra holds a JSON list of packs; dates are collected without duplicates, e.g.
            // packs dated A, A, B give dates [A, B].
            datePackBeans = BrightnessHelper.parseList(getIntent().getExtras().getString("shop_storelist_shop_date_store_pack_bean_list"), ShopDateStorePackBean.class);
            if (!datePackBeans.isEmpty()) {
                StreamHelper.of(datePackBeans).forEach(data -> addDate(data));
                selectedDate = (String) dates.get(dateIndex);
                dateText.setText(selectedDate);
            }
            // Set only when extras exist; without extras storeFilter stays null and addStoreToList
            // then adds only available stores.
            storeFilter = "all_store";
        }
        // Read even without extras, since setupViews and refreshSearchDrawer both use it.
        shopSearchConfig = AppConfigHolder.getInstance().getSearchConfig().getShopStore();
    }


    private void initSearchDrawer() {
        filterDrawer = new SearchDrawer(mContext).addDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerOpened(View view) {
            }

            @Override
            public void onDrawerClosed(View view) {
            }

            @Override
            public void onDrawerStateChanged(int state) {
            }

            @Override
            public void onDrawerSlide(View view, float offset) {
            }
        }).setDrawerButtonClickListener(new SearchDrawer.SearchDrawerButtonClickListener() {

            @Override
            public void onOkClick(String json) {
                // The drawer returns its selection as JSON, which replaces the previous criteria
                // before the list is rebuilt.
                searchCriteria = new Gson().fromJson(json, SearchShopStoreBean.class);
                refreshStoreList();
            }

            @Override
            public void onViewModeChange(int mode) {
                // Keeps the toolbar switch in step when the mode is changed from the drawer's
                // view-mode option.
                toolbar.setSwitchButtonSelected(mode);
                switchViewMode(mode);
            }

            @Override
            public void onCancelClick() {
            }

            @Override
            public void onItemClick(SearchItemBean item) {
            }
        });
    }


    private void initFragments() {
        mapFragment = new StoreMapFragment();
        // The map listener links map readiness to the list rebuild and map marker taps to the info
        // card.
        mapFragment.setListener(new StoreMapFragment.StoreMapListener() {

            @Override
            public void onReady() {
                locationReady = true;
                onLocationUpdated();
            }

            @Override
            public void onStoreSelected(int storeId) {
                // Marker taps are ignored while no stores are listed.
                if (!storeList.isEmpty()) {
                    selectedStoreId = storeId;
                    bindSelectedStore();
                }
            }
        });
        listFragment = new ShopStoreListFragment();
        // The value from the list fragment is stored as the selected store id and matched by store
        // id in bindSelectedStore.
        listFragment.setItemClickListener(index -> setSelectedStoreId(index));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(container.getId(), listFragment);
        transaction.add(container.getId(), mapFragment);
        // Both fragments go into the same container. Any default other than "list" shows the map,
        // as the toolbar does.
        if (!TextUtils.equals(ShopLocalConfigHelper.getInstance().getShopStoreListDefaultViewModeType(), "list")) {
            transaction.show(mapFragment);
            transaction.hide(listFragment);
        }
        if (TextUtils.equals(ShopLocalConfigHelper.getInstance().getShopStoreListDefaultViewModeType(), "list")) {
            transaction.hide(mapFragment);
            transaction.show(listFragment);
        }
        transaction.commit();
    }


    private void setSelectedStoreId(int index) {
        selectedStoreId = index;
        bindSelectedStore();
    }


    private void handleEmptyViewClick(View view) {
        startStoreLoad(11);
    }


    private void onNextDateClick(View view) {
        showNextDate();
    }

    private void onPrevDateClick(View view) {
        showPrevDate();
    }

    private void toggleAvailableFilter() {
        // The button label names the current filter, so comparing it with the all-store label
        // decides which way to flip: all-store becomes available-store and back.
        if (TextUtils.equals(toolbar.getAvailableButton().getText(), getString(AppConfigHolder.getInstance().getStringResId("shopstorelist_b_allstore")))) {
            toolbar.setAvailableButtonText(getString(AppConfigHolder.getInstance().getStringResId("shopstorelist_b_availablestore")));
            storeFilter = "available_store";
        } else {
            toolbar.setAvailableButtonText(getString(AppConfigHolder.getInstance().getStringResId("shopstorelist_b_allstore")));
            storeFilter = "all_store";
        }
        refreshStoreList();
    }


    private void startStoreLoad(int type) {
        // type 11 clears the current list and drawer data and then loads; other types only clear
        // the list.
        if (pendingItems.isEmpty()) {
            requestType = type;
            storeList.clear();
            if (requestType == 11) {
                filterDrawer.clearData();
                loadStoreInfo();
            }
        }
    }


    private void onLocationUpdated() {
        // Needs the map ready but not a location; without a fix the list is still rebuilt, just
        // unsorted and without distances.
        if (locationReady) {
            if (currentLocation != null) {
                mapFragment.updateLocation(currentLocation);
            }
            refreshStoreList();
        }
    }


    private void onLoadFinished() {
        // Both API callbacks end here, and the list is rebuilt only when no load step is pending.
        if (pendingItems.isEmpty()) {
            dismissProgressDialog();
            // After a full load the drawer options are rebuilt, because startStoreLoad cleared
            // them.
            if (requestType == 11) {
                onLocationUpdated();
                refreshSearchDrawer();
            } else {
                refreshStoreList();
            }
        }
    }


    private void refreshSearchDrawer() {
        if (!shopSearchConfig.getItems().isEmpty()) {
            // Only items 5 and 7 get options built here: 5 becomes the city and district picker
            // and 7 the map or list picker.
            StreamHelper.of(shopSearchConfig.getItems()).filter(data -> isSupportedFilterItem(data)).forEach(data -> handleFilterItem(data));
            filterDrawer.setData(shopSearchConfig).build();
        }
        // Building the drawer can change the window, so the status bar is reapplied to the nav bar
        // layout afterwards.
        resetStatusBar(getNavBarLayout());
    }


    private static boolean isSupportedFilterItem(SearchItemBean data) {
        if (data.getItem_id() == 5 || data.getItem_id() == 7) {
            return true;
        }
        return false;
    }

    private void handleFilterItem(SearchItemBean data) {
        if (data.getItem_id() == 5) {
            setupCityFilter(data);
        }
        if (data.getItem_id() == 7) {
            setupViewModeFilter(data);
        }
    }

    private void setupCityFilter(SearchItemBean filterItem) {
        AreaHelper areaHelper = new AreaHelper(mContext);
        // One option per city from AreaHelper, each with its own districts as sub options.
        List options = new ArrayList<>(
                StreamHelper.of(areaHelper.getCityBeanList())
                        .map(data -> createCityOption(data))
                        .toList()
        );

        // The "all" entries get no option key, unlike the city and district entries built from
        // data.
        SearchOption optionAllDistricts = new SearchOption();
        optionAllDistricts.setOption_type(2);
        optionAllDistricts.setOption_request_key("district");
        optionAllDistricts.setOption_title(getString(AppConfigHolder.getInstance().getStringResId("g_searchalldistricts")));

        SearchOption option1 = new SearchOption();
        option1.setOption_type(2);
        option1.setOption_request_key("city");
        option1.setOption_title(getString(AppConfigHolder.getInstance().getStringResId("g_searchallcities")));
        option1.setSub_options(
                new ArrayList<SearchOption>() {
                    {
                        add(optionAllDistricts);
                    }
                }
        );
        // The all-cities entry is placed first; its only sub option is all districts.
        options.add(0, option1);
        filterItem.setOptions(options);
    }

    private SearchOption createCityOption(CityBean cityBean) {
        SearchOption option = new SearchOption();
        option.setOption_title(cityBean.getName());
        option.setOption_type(2);
        option.setOption_request_key("city");
        option.setOption_key(cityBean.getName());
        List districtOptions = StreamHelper.of(cityBean.getDistricts())
                .map(data -> createDistrictOption(data))
                .toList();

        SearchOption optionAllDistricts = new SearchOption();
        optionAllDistricts.setOption_type(2);
        optionAllDistricts.setOption_request_key("district");
        optionAllDistricts.setOption_title(getString(AppConfigHolder.getInstance().getStringResId("g_searchalldistricts")));
        // Each city's district list begins with an all-districts entry, e.g. a city with districts
        // P and Q offers [all, P, Q].
        districtOptions.add(0, optionAllDistricts);
        option.setSub_options(districtOptions);
        return option;
    }

    private static SearchOption createDistrictOption(String district) {
        SearchOption option = new SearchOption();
        option.setOption_type(2);
        option.setOption_request_key("district");
        option.setOption_title(district);
        option.setOption_key(district);
        return option;
    }

    private void setupViewModeFilter(SearchItemBean filterItem) {
        ImageBean listImage = new ImageBean();
        listImage.setNormal(getResources().getResourceEntryName(AppConfigHolder.getInstance().getDrawableResId("btn_filter_view_list_n")));
        listImage.setSelected(getResources().getResourceEntryName(AppConfigHolder.getInstance().getDrawableResId("btn_filter_view_list_h")));

        SearchOption listOption = new SearchOption();
        // Option ids reuse the view mode values, so onViewModeChange can pass them straight to
        // switchViewMode.
        listOption.setOption_id(104);
        listOption.setImage(listImage);

        ImageBean mapImage = new ImageBean();
        mapImage.setNormal(getResources().getResourceEntryName(AppConfigHolder.getInstance().getDrawableResId("btn_filter_view_map_n")));
        mapImage.setSelected(getResources().getResourceEntryName(AppConfigHolder.getInstance().getDrawableResId("btn_filter_view_map_h")));

        SearchOption mapOption = new SearchOption();
        mapOption.setOption_id(102);
        mapOption.setImage(mapImage);

        filterItem.setOptions(
                new ArrayList<SearchOption>() {
                    {
                        add(listOption);
                        add(mapOption);
                    }
                }
        );

        // Only "map" or "list" preselects an option here, while setupViews treats any value other
        // than "list" as map mode.
        if (TextUtils.equals(ShopLocalConfigHelper.getInstance().getShopStoreListDefaultViewModeType(), "map")) {
            filterItem.setSelected_option(mapOption);
        }

        if (TextUtils.equals(ShopLocalConfigHelper.getInstance().getShopStoreListDefaultViewModeType(), "list")) {
            filterItem.setSelected_option(listOption);
        }
    }


    private void refreshStoreList() {
        // The selection is cleared with the list, so an earlier selection never survives a date,
        // filter or criteria change.
        storeList.clear();
        selectedStoreId = null;
        // Collect the stores of the currently selected date that pass the filters
        StreamHelper.of(datePackBeans).filter(data -> matchesSelectedDate(data)).forEach(data -> loadStoresForDate(data));
        if (!storeList.isEmpty()) {
            // The info card is shown only in map mode; list mode keeps it hidden even when stores
            // exist.
            if (viewMode == 102) {
                formView.setVisibility(0);
            }
            chooseButton.setVisibility(0);
            // Distances are computed only with a location; sorting also needs one, so stores
            // without a fix keep pack order.
            StreamHelper.of(storeList).forEach(data -> updateDistance(data));
            if (currentLocation != null) {
                Collections.sort(storeList, new DistanceComparator());
            }
            // selectedStoreId was cleared above, so this picks the first available store by
            // distance; with no available store nothing is selected or bound.
            if (selectedStoreId == null) {
                StreamHelper.of(storeList).filter(data -> isStoreAvailable(data)).findFirst().ifPresent(data -> selectStore(data));
            }
            bindSelectedStore();
        } else {
            if (viewMode == 102) {
                formView.setVisibility(8);
            }
            chooseButton.setVisibility(8);
        }
        // Both fragments are refreshed even when the list is empty, so they clear their stores
        // too.
        listFragment.setStoreList(storeList);
        mapFragment.showStores(storeList, selectedStoreId);
        toolbar.setBadgeText(String.valueOf(storeList.size()));
    }


    private boolean matchesSelectedDate(ShopDateStorePackBean data) {
        return TextUtils.equals(selectedDate, data.getDate());
    }


    private void loadStoresForDate(ShopDateStorePackBean datePack) {
        // Walks every store of the matching pack; with duplicate dates each matching pack adds its
        // stores.
        StreamHelper.of(datePack.getStore()).forEachIndexed((index, bean) -> addStoreIfMatches(index, bean));
    }


    private void addStoreIfMatches(int index, ShopStoreInformationBean bean) {
        // Stores without loaded details are skipped entirely.
        StoreInformationBean storeInfo = storeInfoMap.get(bean.getStore_id());
        if (storeInfo != null) {
            ShopStoreListData storeData = new ShopStoreListData(storeInfo, bean);
            String city = searchCriteria.getCity();
            String district = searchCriteria.getDistrict();
            // Four cases: no criteria keeps every store; only a city keeps stores in that city;
            // only a district keeps stores in that district; both require both to match. For
            // example city X with no district keeps stores whose city equals X.
            if (TextUtils.isEmpty(city) && TextUtils.isEmpty(district)) {
                addStoreToList(storeData, bean);
            } else if (!TextUtils.isEmpty(city) && TextUtils.isEmpty(district)) {
                if (TextUtils.equals(storeData.getCity(), city)) {
                    addStoreToList(storeData, bean);
                }
            } else if (TextUtils.isEmpty(city) && !TextUtils.isEmpty(district)) {
                if (TextUtils.equals(storeData.getDistrict(), district)) {
                    addStoreToList(storeData, bean);
                }
            } else if (TextUtils.equals(storeData.getCity(), city) && TextUtils.equals(storeData.getDistrict(), district)) {
                addStoreToList(storeData, bean);
            }
        }
    }

    private void addStoreToList(ShopStoreListData storeData, ShopStoreInformationBean storeInfo) {
        // With "all_store" every store passing the area filter is added; otherwise its current
        // status must equal "available".
        if (TextUtils.equals(storeFilter, "all_store")) {
            storeList.add(storeData);
        } else if (TextUtils.equals(storeInfo.getCurrent_status(), "available")) {
            storeList.add(storeData);
        }
    }

    private void updateDistance(ShopStoreListData data) {
        if (currentLocation != null) {
            // Left unset without a fix, and DistanceComparator is then not used.
            data.setDistance(ShopStoreListData.getDistanceNumber(currentLocation, data.getStoreLocation()));
        }
    }


    private static boolean isStoreAvailable(ShopStoreListData data) {
        return TextUtils.equals(data.getShopStoreInformationBean().getCurrent_status(), "available");
    }


    private void selectStore(ShopStoreListData data) {
        selectedStoreId = data.getStoreId();
        // Marks the entry as checked so the fragments can highlight it.
        data.setChecked(true);
    }


    private void bindSelectedStore() {
        // Does nothing when no store is selected, leaving the card as it was.
        if (selectedStoreId != null) {
            StreamHelper.of(storeList).filter(data -> isSelectedStore(data)).findFirst().ifPresent(data -> bindStoreInfo(data));
        }
    }

    private boolean isSelectedStore(ShopStoreListData data) {
        return data.getStoreId() == selectedStoreId.intValue();
    }

    private void bindStoreInfo(ShopStoreListData bean) {
        // Fills the single info card in formView with the chosen store's name, hours, address and
        // distance with status.
        storeAdapter.setTitleText(bean.getStoreName()).setTimeText(bean.getTime(this))
                .setLocationText(bean.getStoreAddress()).setExtraText(bean.getDistanceTextWithStatus(mContext));
        if (bean.isEnable()) {
            setChooseButtonEnabled(true);
        } else {
            setChooseButtonEnabled(false);
        }
    }


    /**
     * A disabled button does not receive clicks, so the listener set earlier cannot return a
     * disabled store.
     */
    private void setChooseButtonEnabled(boolean enable) {
        if (enable) {
            chooseButton.setEnabled(true);
            chooseButton.setOnClickListener(view -> returnSelectedStore(view));
        } else {
            chooseButton.setEnabled(false);
        }
    }



    private void requestLocationPermission() {
        // Rejection, failure and success all start the same load; only success provides a location
        // for distances and sorting.
        LocationPermissionHelper.registerHelper(this, new LocationPermissionHelper.LocationPermissionListener() {

            @Override
            public void onPermissionReject() {
                startStoreLoad(11);
            }

            @Override
            public void onRequestLocationFailure() {
                startStoreLoad(11);
            }

            @Override
            public void onRequestLocationSuccess(Location location) {
                currentLocation = location;
                startStoreLoad(11);
            }
        }).startCheck();
    }


    private void loadStoreInfo() {
        // Details are fetched once per activity; later loads go straight to onLoadFinished with
        // the cached map.
        if (storeInfoMap.isEmpty()) {
            searchCriteria = new SearchShopStoreBean();
            showProgressDialog();
            List storeIds = new ArrayList<>();
            StreamHelper.of(datePackBeans).forEach(data -> collectStoreIds(storeIds, data));
            // Ids are collected across all dates and deduplicated, e.g. ids 3, 5, 3 request only 3
            // and 5.
            List uniqueStoreIds = StreamHelper.of(storeIds).distinct().toList();
            // The first callback stores the id-to-details map, the second reports completion; both
            // run onLoadFinished.
            ShopInfoApi.getInstance().getStoreInformation(mContext, uniqueStoreIds, "summary", map -> onStoreMapLoaded(map), (success, message, result) -> onStoreLoadComplete(success, message, result));
        } else {
            onLoadFinished();
        }
    }

    private static void collectStoreIds(List<Integer> storeIds, ShopDateStorePackBean data) {
        StreamHelper.of(data.getStore()).forEach(bean -> collectStoreId(storeIds, bean));
    }

    private static void collectStoreId(List<Integer> storeIds, ShopStoreInformationBean storeBean) {
        storeIds.add(Integer.valueOf(storeBean.getStore_id()));
    }

    private void onStoreMapLoaded(Map<Integer, StoreInformationBean> storeInfoMap) {
        // Replaces the whole cache with the map returned by the API.
        this.storeInfoMap = storeInfoMap;
        onLoadFinished();
    }

    private void onStoreLoadComplete(boolean success, String message, String result) {
        onLoadFinished();
    }


    private void addDate(ShopDateStorePackBean datePack) {
        if (!dates.contains(datePack.getDate())) {
            dates.add(datePack.getDate());
        }
    }


    private void returnSelectedStore(View view) {
        Intent intent = new Intent();
        // The id goes in as a nullable Integer and the name comes from getSelectedStoreData, which
        // falls back to an empty entry.
        intent.putExtra("shop_store_id", selectedStoreId);
        intent.putExtra("shop_store_name", getSelectedStoreData().getStoreName());
        intent.putExtra("shop_store_date", selectedDate);
        // -1 is Activity.RESULT_OK, telling the caller a store was chosen.
        setResult(-1, intent);
        finish();
    }


    protected void showNextDate() {
        // The bounds check stops at the last date; the arrow only changes image. With dates [A, B,
        // C] at index 1, one tap moves to C and shows the disabled next arrow.
        if (dates.size() > 0 && dateIndex + 1 < dates.size()) {
            selectDate(dateIndex + 1);
            if (dateIndex == dates.size() - 1) {
                nextButton.setImageResource(AppConfigHolder.getInstance().getDrawableResId("btn_shop_date_next_d"));
            }
            // Any forward step leaves an earlier date, so the previous arrow is shown as enabled.
            prevButton.setImageResource(AppConfigHolder.getInstance().getDrawableResId("btn_shop_date_prev_n"));
        }
    }


    protected void showPrevDate() {
        // Mirrors showNextDate: stepping back to index 0 shows the disabled previous arrow, and
        // any step back re-enables the next arrow.
        if (dates.size() > 0 && dateIndex - 1 >= 0) {
            selectDate(dateIndex - 1);
            if (dateIndex == 0) {
                prevButton.setImageResource(AppConfigHolder.getInstance().getDrawableResId("btn_shop_date_prev_d"));
            }
            nextButton.setImageResource(AppConfigHolder.getInstance().getDrawableResId("btn_shop_date_next_n"));
        }
    }


    private void selectDate(int index) {
        dateIndex = index;
        selectedDate = (String) dates.get(dateIndex);
        dateText.setText(selectedDate);
        // Changing the date rebuilds the list, which also clears the current selection.
        refreshStoreList();
    }


    private void switchViewMode(int mode) {
        // Repeated requests for the current mode are ignored, so the drawer and toolbar can both
        // call this.
        if (viewMode == mode) {
            return;
        }
        viewMode = mode;
        if (viewMode == 102) {
            // The info card reappears only when there are stores to show.
            if (!storeList.isEmpty()) {
                formView.setVisibility(0);
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(listFragment);
            transaction.show(mapFragment);
            transaction.commit();
        }
        if (viewMode == 104) {
            formView.setVisibility(8);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(mapFragment);
            transaction.show(listFragment);
            transaction.commit();
        }
    }


    /**
     * Orders stores by ascending distance from the current location.
     */
    public class DistanceComparator implements Comparator {

        public int compareByDistance(ShopStoreListData storeListData, ShopStoreListData other) {
            try {
                // Any exception while reading distances counts the pair as equal, so sorting still
                // completes.
                return Float.compare(storeListData.getDistance(), other.getDistance());
            } catch (Exception e) {
                return 0;
            }
        }

        @Override
        public int compare(Object first, Object second) {
            return compareByDistance((ShopStoreListData) first, (ShopStoreListData) second);
        }

    }

}
