/*
 * Lets the user pick one recommended store and returns its id, code, brand id and names as the
 * activity result; the stores are shown in one of two fragments that share a single container.
 * onCreate builds the views, search drawer and fragments, then asks for location. Every location
 * outcome goes on to load brands and then search stores through StoreInfoGetter, whose callbacks
 * StoreInfoCallbackHandler writes back into this activity. Each async load adds a key to
 * pendingRequests and removes it when done, and onLoadComplete acts only once none remain. The
 * list is drawn only after both the data and the map have loaded.
 */
package com.ixvovo.mmrmstore;

import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.WindowCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import config.AppConfigHolder;

import form.FormAdapter;

import adapter.StoreCardAdapter;

import insets.InsetsHelper;

import stream.StreamHelper;

import com.alibaba.android.arouter.facade.annotation.Route;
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
import com.ixvovo.mmrmstore.model.local.RecommendStoreListData;
import com.ixvovo.mmrmstore.widget.StoreListToolbar;
import com.ixvovo.wmaformview.FormView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/store/RecommendStoreActivity")
public class RecommendStoreActivity extends BaseActivity {
	/**
	 * Intent extra keys: STORE_BRAND_ID and STORE_ID are read in initData, and the other five are
	 * written into the result by returnSelectedStore.
	 */
	public static final String STORE_ID = "store_id";
	public static final String STORE_CODE = "store_code";
	public static final String BRAND_ID = "brand_id";
	public static final String BRAND_NAME = "brand_name";
	public static final String STORE_NAME = "store_name";
	public static final String STORE_BRAND_ID = "store_brand_id";

	/**
	 * Request codes for requestStores: BRAND_REQUEST reloads brands and then stores, while
	 * STORE_REQUEST only searches stores again with the current searchParams.
	 */
	private static final int BRAND_REQUEST = 11;
	private static final int STORE_REQUEST = 14;

	/**
	 * 102 or 104, set from the default mode at start.
	 */
	private int viewMode;
	/**
	 * Brand passed in by the caller, or -1 for none; while it is not -1, searchStores narrows the
	 * search to that brand and setupBrandFilter preselects it; onLoadComplete resets it to -1
	 * after the first brand load.
	 */
	private int storeBrandId;
	/**
	 * Type of the last request started, which onLoadComplete uses to choose between the first full
	 * setup and a plain list refresh.
	 */
	private int requestType;

	/**
	 * Selected store id, null until it is passed in, tapped, or taken from the first store of the
	 * list; package-visible because StoreInfoCallbackHandler reads it.
	 */
	Integer storeId;
	private Location location;
	/**
	 * Both flags must be true before refreshIfReady draws the stores; whichever of the map load
	 * and the data load ends second triggers the first draw.
	 */
	private boolean isMapReady;
	private boolean isDataLoaded;
	private SearchStore searchStore;
	StoreInfoGetter storeInfoGetter;

	/**
	 * Built from the drawer's JSON when OK is pressed, or lazily by createSearchParams on the
	 * first search.
	 */
	private SearchStoreBody.Params searchParams;

	private StoreListToolbar toolbar;
	private FrameLayout fragmentContainer;
	private FormView storeFormView;
	private LinearLayout bottomBar;
	private TextView unselectButton;
	private TextView selectButton;
	private View separatorLine;
	private SearchDrawer searchDrawer;
	private FloatingButtonHelper floatingButtonHelper;
	private StoreListFragment mapFragment;
	private StoreMapFragment3 listFragment;

	private StoreCardAdapter storeAdapter;

	/**
	 * Brand id to BrandInformationBean, filled by cacheBrand and onBrandInfoLoaded and read when
	 * store cards and brand options are built.
	 */
	Map brandMap = new HashMap<>();
	/**
	 * Current search results, cleared by requestStores and filled by StoreInfoCallbackHandler.
	 */
	List storeList = new ArrayList<>();
	/**
	 * Distinct ids of the loaded brands, kept in load order.
	 */
	List brandIds = new ArrayList<>();
	/**
	 * Keys of loads still running (class names of the brand provider and of StoreInfoGetter);
	 * remove drops one matching entry per call.
	 */
	List pendingRequests = new ArrayList<>();

	@Override
	protected int getContentView() {
		return StoreLayouts.activity_recommend_store;
	}

	@Override
	protected void initStaturBarAndNavigationBar() {
		// Only on API 35 and newer does the window draw behind the system bars; InsetsHelper in
		// initToolbar then pads the bottom bar and its buttons.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
			WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
			setStatusBar(null);
			setNavigationBar(false);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Order matters: initToolbar uses the found views and the searchStore set by initData, and
		// requestLocation comes last because its callbacks call requestStores, which needs
		// searchDrawer.
		findViews();
		initData();
		initToolbar();
		initSearchDrawer();
		initFragments();
		requestLocation();
	}

	@Override
	protected void onResume() {
		super.onResume();

		setGACurrentScreen(getString(StoreStrings.ga_recommend_store));
	}

	@Override
	protected void onDestroy() {
		System.gc();

		super.onDestroy();
	}

	protected void findViews() {
		toolbar = findViewById(StoreViewIds.store_list_toolbar);
		fragmentContainer = findViewById(StoreViewIds.fragment_container);
		storeFormView = findViewById(StoreViewIds.form_view);
		bottomBar = findViewById(StoreViewIds.bottom_layout);
		unselectButton = findViewById(StoreViewIds.unselect_button);
		selectButton = findViewById(StoreViewIds.select_button);
		separatorLine = findViewById(StoreViewIds.separator_line);
	}

	private void initData() {
		// Without extras no brand is preselected; a STORE_ID of -1 leaves storeId null, so
		// refreshStoreList later selects the first store.
		if ((getIntent() == null) || (getIntent().getExtras() == null)) {
			storeBrandId = -1;
		} else {
			storeBrandId = getIntent().getExtras().getInt(STORE_BRAND_ID, -1);

			int passStoreId = getIntent().getExtras().getInt(STORE_ID, -1);
			if (passStoreId != -1) {
				storeId = passStoreId;
			}
		}

		floatingButtonHelper = new FloatingButtonHelper(mContext);
		searchStore = AppConfigHolder.getInstance().getSearchConfig().getStore();
		storeInfoGetter = new StoreInfoGetter(mContext);
		storeInfoGetter.setStoreInfoGetterCallback(new StoreInfoCallbackHandler(this));
	}

	private void initToolbar() {
		setNavTitleText(AppConfigHolder.getInstance().getStringId("recommendstorelist_title"));
		addNavLeftButtonImage(AppConfigHolder.getInstance().getDrawableId("btn_nav_close_std_n"), view -> onCloseClick(view));
		setOnErrorViewClickListener(view -> onErrorRetryClick(view));
		setOnEmptyViewClickListener(null, false);
		setEmptyViewContent(AppConfigHolder.getInstance().getDrawableId("img_store_empty_n_n"),
				getString(AppConfigHolder.getInstance().getStringId("storelist_empty")));

		unselectButton.setText(AppConfigHolder.getInstance().getStringId("recommendstorelist_b_unselect"));
		unselectButton.setOnClickListener(view -> onUnselectClick(view));

		selectButton.setText(AppConfigHolder.getInstance().getStringId("recommendstorelist_b_select"));
		selectButton.setOnClickListener(view -> onSelectClick(view));

		separatorLine.setBackgroundColor(AppConfigHolder.getInstance().getColor("common_btn_background_bottom_main_separate_line"));

		InsetsHelper.applyInsets(bottomBar);
		InsetsHelper.applyInsets(unselectButton);
		InsetsHelper.applyInsets(selectButton);

		// A single-brand app hides the brand button; otherwise it opens the brand options of the
		// drawer.
		if (AppConfigHolder.getInstance().getAppConfig().isSingleBrand()) {
			toolbar.setBrandButtonVisibility(false);
		} else {
			toolbar.setBrandButtonVisibility(true);
			toolbar.setBrandButtonText(AppConfigHolder.getInstance().getStringId("storelist_allbrands"));
			toolbar.setBrandButtonClickListener(() -> openBrandDrawer());
		}
		toolbar.setSwitchButtonGroupType(201);
		// The filter button appears only if the store search config has items.
		toolbar.setFilterTextButtonVisibility(!searchStore.getItems().isEmpty());
		toolbar.setFilterTextTitle(AppConfigHolder.getInstance().getStringId("storelist_b_filter"));
		toolbar.setClickListener(new BasicListToolbar.BasicListToolbarButtonClickListener() {
			@Override
			public void onFilterButtonClick() {
				searchDrawer.openDrawer();
			}

			@Override
			public void onSwitchButtonClick(int groupNumber) {
				searchDrawer.setViewMode(groupNumber);
				setViewMode(groupNumber);
			}
		});

		// The adapter shows the card of the selected store; FormView takes it wrapped in a
		// FormAdapter.
		storeAdapter = new StoreCardAdapter(mContext);
		storeAdapter.setSelectable(true);

		FormAdapter container = new FormAdapter();
		container.addItem(storeAdapter);
		storeFormView.setAdapter(container);

		// A default of "list" gives mode 104 with the card hidden, and any other value gives 102
		// with the card shown; viewMode is set here so that setViewMode skips a switch to the mode
		// already shown.
		if (TextUtils.equals(AppConfigHolder.getInstance().getAppConfig().getStoreListDefaultViewMode(), "list")) {
			storeFormView.setVisibility(View.GONE);
			toolbar.setSwitchButtonSelected(104);
			viewMode = 104;
		} else {
			storeFormView.setVisibility(View.VISIBLE);
			toolbar.setSwitchButtonSelected(102);
			viewMode = 102;
		}
	}

	private void initSearchDrawer() {
		// Opening the drawer hides the floating button, and closing it shows the button again only
		// in mode 104 (see updateFloatingButton).
		searchDrawer = new SearchDrawer(mContext).addDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				updateFloatingButton(false);
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				updateFloatingButton(true);
			}

			@Override
			public void onDrawerStateChanged(int newState) {

			}
		}).setDrawerButtonClickListener(new SearchDrawer.SearchDrawerButtonClickListener() {
			@Override
			public void onOkClick(String jsonObject) {
				// The label reads "all brands" when none or every brand is chosen, e.g. 3 of 3
				// loaded brands, and "specific brands" for 1 of 3; an empty choice is then
				// replaced by all brandIds before the search.
				searchParams = new Gson().fromJson(jsonObject, SearchStoreBody.Params.class);
				if (searchParams.getBrand_ids().isEmpty() || searchParams.getBrand_ids().size() == brandIds.size()) {
					toolbar.setBrandButtonText(AppConfigHolder.getInstance().getStringId("storelist_allbrands"));
				} else {
					toolbar.setBrandButtonText(AppConfigHolder.getInstance().getStringId("storelist_specificbrands"));
				}

				if (searchParams.getBrand_ids().isEmpty()) {
					searchParams.setBrand_ids(brandIds);
				}
				// requestStores drops this call while any load is still pending.
				requestStores(STORE_REQUEST);
			}

			@Override
			public void onViewModeChange(int viewModeCode) {
				toolbar.setSwitchButtonSelected(viewModeCode);
				setViewMode(viewModeCode);
			}

			@Override
			public void onCancelClick() {

			}

			@Override
			public void onItemClick(SearchItemBean bean) {

			}
		});
	}

	private void initFragments() {
		// listFragment reports when its map has loaded, which is one of the two conditions for the
		// first draw, and reports store selections.
		listFragment = new StoreMapFragment3();
		listFragment.setListener(new StoreMapFragment3.StoreMapListener() {
			@Override
			public void onMapLoaded() {
				isMapReady = true;
				refreshIfReady();
			}

			@Override
			public void onStoreSelected(int position) {
				// The reported value is stored directly as storeId, then mapFragment's check mark
				// and the card are updated; it is ignored while there are no stores.
				if (!storeList.isEmpty()) {
					storeId = position;
					mapFragment.updateCheckedState(getSelectedStoreData());

					bindStoreItems();
				}
			}
		});

		mapFragment = new StoreListFragment();
		// A tap in mapFragment only updates storeId, so the card and the other fragment's check
		// mark are not refreshed here.
		mapFragment.setOnStoreClickListener(sid -> setSelectedStoreId(sid));

		// Both fragments are added once to the same container and later only shown or hidden; the
		// two conditions exclude each other, so "list" shows mapFragment and any other default
		// shows listFragment.
		FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
		fragmentManager.add(fragmentContainer.getId(), mapFragment);
		fragmentManager.add(fragmentContainer.getId(), listFragment);
		if (!TextUtils.equals(AppConfigHolder.getInstance().getAppConfig().getStoreListDefaultViewMode(), "list")) {
			fragmentManager.show(listFragment);
			fragmentManager.hide(mapFragment);
		}
		if (TextUtils.equals(AppConfigHolder.getInstance().getAppConfig().getStoreListDefaultViewMode(), "list")) {
			fragmentManager.hide(listFragment);
			fragmentManager.show(mapFragment);
		}
		fragmentManager.commit();
	}

	private void onCloseClick(View view) {
		finish();
	}

	private void onErrorRetryClick(View view) {
		// A retry restarts the full brand load, which clears brandIds and the drawer's data first.
		requestStores(BRAND_REQUEST);
	}

	private void onUnselectClick(View view) {
		returnCancelled();
	}

	private void onSelectClick(View view) {
		returnSelectedStore();
	}

	protected void returnCancelled() {
		setResult(RESULT_OK, new Intent());
		finish();
	}

	/**
	 * Overridable hooks: isLocalSearchOnly goes to the brand provider, and filterStoreList and
	 * mergeBrandMap return their input unchanged here.
	 */
	protected boolean isLocalSearchOnly() {
		return false;
	}

	protected List filterStoreList(Map brandMap, List storeList) {
		return storeList;
	}

	private void requestStores(int requestType) {
		// Only one load chain runs at a time: a call made while keys are pending is dropped.
		// storeList is cleared first so that new results replace the old ones instead of being
		// appended.
		if (pendingRequests.isEmpty()) {
			this.requestType = requestType;
			storeList.clear();
			switch (requestType) {
				case BRAND_REQUEST:
					brandIds.clear();
					searchDrawer.clearData();
					loadBrands();
					break;
				case STORE_REQUEST:
					searchStores();
					break;
				default:
					break;
			}
		}
	}

	private void requestLocation() {
		// All three outcomes continue to the brand load; on failure or rejection location stays
		// null, so stores get no distance and are not sorted.
		showProgressDialog();
		LocationPermissionHelper.registerHelper(this, new LocationPermissionHelper.LocationPermissionListener() {
			@Override
			public void onRequestLocationFailure() {
				requestStores(BRAND_REQUEST);
			}

			@Override
			public void onRequestLocationSuccess(Location locationResult) {
				location = locationResult;
				requestStores(BRAND_REQUEST);
			}

			@Override
			public void onPermissionReject() {
				requestStores(BRAND_REQUEST);
			}
		}).startCheck();
	}

	/**
	 * Called after each load finishes, but acts only once the last pending key is gone. After a
	 * brand load it draws the list if the map is ready, builds the filter options and clears
	 * storeBrandId, so later drawer searches are no longer forced to that brand.
	 */
	final void onLoadComplete() {
		if (pendingRequests.isEmpty()) {
			dismissProgressDialog();
			isDataLoaded = true;

			switch (requestType) {
				case BRAND_REQUEST:
					refreshIfReady();
					updateFilterOptions();
					storeBrandId = -1;
					break;
				default:
					refreshStoreList();
					break;
			}
		}
	}

	private void refreshIfReady() {
		if (isDataLoaded && isMapReady) {
			if (location != null) {
				listFragment.updateUserLocation(location);
			}

			refreshStoreList();
		}
	}

	/**
	 * Called by StoreInfoCallbackHandler when results contain brand ids missing from brandIds; the
	 * added key holds onLoadComplete back until the info arrives.
	 */
	final void loadBrandInformation(List brandIds) {
		if (getBrandInfoProvider() != null) {
			showProgressDialog();
			pendingRequests.add(getBrandInfoProvider().getClass().getName());
			getBrandInfoProvider().getBrandInformation(brandIds, isLocalSearchOnly(),
					response -> onBrandInfoLoaded(response));
		}
	}

	protected Map mergeBrandMap(Map local) {
		return local;
	}

	private void loadBrands() {
		if (getBrandInfoProvider() != null) {
			showProgressDialog();
			// The provider's class name is the key, and both the success and the failure callback
			// remove it.
			String requestKey = getBrandInfoProvider().getClass().getName();
			pendingRequests.add(requestKey);
			getBrandInfoProvider().searchBrandWithInformation(mContext, isLocalSearchOnly(),
					(data, storeBrandId) -> onBrandsLoaded(requestKey, data, storeBrandId),
					(retry, title, message) -> onBrandsLoadFailed(requestKey, retry, title, message));
		}
	}

	private SearchStoreBody.Params createSearchParams() {
		SearchStoreBody.Params params = new SearchStoreBody.Params();
		params.setBrand_ids(brandIds);
		return params;
	}

	private void searchStores() {
		// Lazily built params hold brandIds; a preselected brand replaces them with a one-element
		// list, e.g. storeBrandId 7 gives brand_ids [7].
		if (searchParams == null) {
			searchParams = createSearchParams();
		}

		if (storeBrandId != -1) {
			searchParams.setBrand_ids(new ArrayList<Integer>() {{
				add(storeBrandId);
			}});
		}

		storeInfoGetter.searchStore(searchParams, "summary");
	}

	/**
	 * Returns the id so the stream in onBrandsLoaded yields ids; a brand seen twice overwrites its
	 * map entry.
	 */
	private Integer cacheBrand(BrandInformationBean brand) {
		brandMap.put(brand.getBrand_id(), brand);
		return brand.getBrand_id();
	}

	private void onBrandInfoLoaded(Map response) {
		// Merged info is added on top of brandMap before the key is removed.
		brandMap.putAll(mergeBrandMap(response));
		pendingRequests.remove(getBrandInfoProvider().getClass().getName());
		onLoadComplete();
	}

	// 102 shows the map view, 104 shows the list view
	private void setViewMode(int viewMode) {
		// Returns early when the mode is unchanged, so the toolbar and the drawer can both call
		// this.
		if (this.viewMode == viewMode) {
			return;
		}
		this.viewMode = viewMode;

		if (viewMode == 102) {
			updateFloatingButton(false);

			// The card is shown in mode 102 only when there are stores to show.
			if (!storeList.isEmpty()) {
				storeFormView.setVisibility(View.VISIBLE);
			}

			FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
			fragmentManager.hide(mapFragment);
			fragmentManager.show(listFragment);
			fragmentManager.commit();
		}

		if (viewMode == 104) {
			updateFloatingButton(true);

			storeFormView.setVisibility(View.GONE);

			FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
			fragmentManager.hide(listFragment);
			fragmentManager.show(mapFragment);
			fragmentManager.commit();
		}
	}

	/**
	 * The floating button is visible only in mode 104 and only when enterState is true; in any
	 * other mode it is always hidden.
	 */
	private void updateFloatingButton(boolean enterState) {
		if (viewMode == 104) {
			if (enterState) {
				floatingButtonHelper.show();
			} else {
				floatingButtonHelper.hide();
			}
		} else {
			floatingButtonHelper.hide();
		}
	}

	private void updateFilterOptions() {
		// Only items 1, 5 and 7 are filled, and they are changed in place inside searchStore
		// before the drawer is built from it.
		if (!searchStore.getItems().isEmpty()) {
			StreamHelper.of(searchStore.getItems())
					.filter(RecommendStoreActivity::isFilterItem)
					.forEach(this::applyFilterItem);
			searchDrawer.setData(searchStore).build();
		}
		resetStatusBar(getNavBarLayout());
	}

	/**
	 * A city option gets its districts as sub-options, with a keyless "all districts" option put
	 * first, e.g. a city with 2 districts gets 3 sub-options.
	 */
	private SearchOption buildCityOption(CityBean city) {
		SearchOption cityOption = new SearchOption();
		cityOption.setOption_title(city.getName());
		cityOption.setOption_type(2);
		cityOption.setOption_request_key(getString(StoreStrings.city_request_key));
		cityOption.setOption_key(city.getName());

		List subOption = StreamHelper.of(city.getDistricts())
				.map(this::buildDistrictOption)
				.toList();

		SearchOption districtOption = new SearchOption();
		districtOption.setOption_type(2);
		districtOption.setOption_request_key(getString(StoreStrings.district_request_key));
		districtOption.setOption_title(getString(AppConfigHolder.getInstance().getStringId("g_searchalldistricts")));
		subOption.add(0, districtOption);

		cityOption.setSub_options(subOption);
		return cityOption;
	}

	private SearchOption buildDistrictOption(String district) {
		SearchOption districtOption = new SearchOption();
		districtOption.setOption_type(2);
		districtOption.setOption_request_key(getString(StoreStrings.district_request_key));
		districtOption.setOption_title(district);
		districtOption.setOption_key(district);
		return districtOption;
	}

	/**
	 * Brands missing from brandMap are skipped; the option is also added to selected when its id
	 * equals storeBrandId.
	 */
	private void addBrandOption(List options, List selected, Integer id) {
		BrandInformationBean brand = (BrandInformationBean) brandMap.get(id);
		if (brand != null) {
			SearchOption brandOption = new SearchOption();
			brandOption.setOption_id(id);
			brandOption.setOption_type(1);
			brandOption.setOption_title(brand.getTitle());

			ImageBean icon = new ImageBean();
			icon.setNormal(brand.getFeature_image_small().getUrl());
			brandOption.setImage(icon);
			options.add(brandOption);

			if (storeBrandId == id) {
				selected.add(brandOption);
			}
		}
	}

	private static boolean isFilterItem(SearchItemBean item) {
		return item.getItem_id() == 1
				|| item.getItem_id() == 5
				|| item.getItem_id() == 7;
	}

	private void applyFilterItem(SearchItemBean item) {
		if (item.getItem_id() == 1) {
			setupBrandFilter(item);
		}

		if (item.getItem_id() == 5) {
			setupAreaFilter(item);
		}

		if (item.getItem_id() == 7) {
			setupViewModeFilter(item);
		}
	}

	/**
	 * With no preselected brand (storeBrandId -1) the selected list stays empty, so every brand
	 * option is marked selected.
	 */
	private void setupBrandFilter(SearchItemBean item) {
		List options = new ArrayList<>();
		List selected = new ArrayList<>();
		StreamHelper.of(brandIds)
				.forEach(id -> addBrandOption(options, selected, (Integer) id));
		item.setOptions(options);
		if (selected.isEmpty()) {
			item.setSelected_options(options);
		} else {
			item.setSelected_options(selected);
		}
	}

	/**
	 * The options are a keyless "all cities" option with one "all districts" sub-option, followed
	 * by one option per city from AreaHelper.
	 */
	private void setupAreaFilter(SearchItemBean item) {
		AreaHelper areaHelper = new AreaHelper(mContext);
		List options = new ArrayList<>(StreamHelper.of(areaHelper.getCityBeanList())
				.map(this::buildCityOption)
				.toList());

		SearchOption defaultDistrictOption = new SearchOption();
		defaultDistrictOption.setOption_type(2);
		defaultDistrictOption.setOption_request_key(getString(StoreStrings.district_request_key));
		defaultDistrictOption.setOption_title(getString(AppConfigHolder.getInstance().getStringId("g_searchalldistricts")));

		SearchOption defaultOption = new SearchOption();
		defaultOption.setOption_type(2);
		defaultOption.setOption_request_key(getString(StoreStrings.city_request_key));
		defaultOption.setOption_title(getString(AppConfigHolder.getInstance().getStringId("g_searchallcities")));
		defaultOption.setSub_options(new ArrayList() {
			{
				add(defaultDistrictOption);
			}
		});

		options.add(0, defaultOption);
		item.setOptions(options);
	}

	/**
	 * Option ids 104 and 102 match the viewMode codes; images are passed as resource entry names.
	 * A default other than "map" or "list" leaves no option selected.
	 */
	private void setupViewModeFilter(SearchItemBean item) {
		ImageBean listImage = new ImageBean();
		listImage.setNormal(getResources().getResourceEntryName(AppConfigHolder.getInstance().getDrawableId("btn_filter_view_list_n")));
		listImage.setSelected(getResources().getResourceEntryName(AppConfigHolder.getInstance().getDrawableId("btn_filter_view_list_h")));

		SearchOption list = new SearchOption();
		list.setOption_id(104);
		list.setImage(listImage);

		ImageBean mapImage = new ImageBean();
		mapImage.setNormal(getResources().getResourceEntryName(AppConfigHolder.getInstance().getDrawableId("btn_filter_view_map_n")));
		mapImage.setSelected(getResources().getResourceEntryName(AppConfigHolder.getInstance().getDrawableId("btn_filter_view_map_h")));

		SearchOption map = new SearchOption();
		map.setOption_id(102);
		map.setImage(mapImage);
		item.setOptions(new ArrayList<SearchOption>() {
			{
				add(list);
				add(map);
			}
		});

		if (TextUtils.equals(AppConfigHolder.getInstance().getAppConfig().getStoreListDefaultViewMode(), "map")) {
			item.setSelected_option(map);
		}

		if (TextUtils.equals(AppConfigHolder.getInstance().getAppConfig().getStoreListDefaultViewMode(), "list")) {
			item.setSelected_option(list);
		}
	}

	private void fillStoreData(RecommendStoreListData store) {
		// A brand missing from brandMap is replaced by an empty bean, and the distance is set only
		// when a location is known.
		BrandInformationBean brand = (BrandInformationBean) brandMap.get(store.getBrandId());
		if (brand == null) {
			brand = new BrandInformationBean();
		}
		store.setBrandName(brand.getTitle());
		store.setBrandImageUrl(brand.getFeature_image_small().getUrl());

		if (location != null) {
			store.setDistance(StoreListData.getDistanceNumber(location, store.getStoreLocation()));
		}
		store.setStoreImageType(AppConfigHolder.getInstance().getAppConfig().getStoreListImageType());
	}

	private boolean matchesSelectedStore(RecommendStoreListData store) {
		return store.getStoreId() == storeId.intValue();
	}

	private boolean isSelectedStore(RecommendStoreListData store) {
		return store.getStoreId() == storeId.intValue();
	}

	/**
	 * Fills the single card; the brand is hidden in single-brand apps.
	 */
	private void bindStoreItem(RecommendStoreListData store) {
		storeAdapter.setBrandImageUrl(store.getBrandImageUrl())
				.setBrandName(store.getBrandName())
				.setStoreName(store.getStoreName())
				.setStoreAddress(store.getStoreAddress())
				.setDistanceText(store.getDistanceText(mContext))
				.setBrandVisible(!AppConfigHolder.getInstance().getAppConfig().isSingleBrand());
	}

	/**
	 * Fills brand data, sorts by ascending distance only if a location is known, keeps the current
	 * selection or takes the first store, then pushes the list to the card, both fragments and the
	 * toolbar badge. If storeId is no longer in the list, getSelectedStoreData returns an empty
	 * item.
	 */
	private void refreshStoreList() {
		if (!storeList.isEmpty()) {
			StreamHelper.of(storeList)
					.forEach(store -> fillStoreData((RecommendStoreListData) store));

			if (location != null) {
				Collections.sort(storeList, new DistanceComparator());
			}

			RecommendStoreListData data;
			if (storeId != null) {
				data = getSelectedStoreData();
			} else {
				// With a location this is the nearest store, since the list was just sorted.
				data = (RecommendStoreListData) storeList.get(0);
				storeId = data.getStoreId();
			}

			bindStoreItems();

			mapFragment.updateStores(storeList);
			mapFragment.updateCheckedState(data);
			listFragment.setStores(storeList, data.getStoreId());
			bottomBar.setVisibility(View.VISIBLE);
		} else {
			bottomBar.setVisibility(View.GONE);
		}

		toolbar.setBadgeText(String.valueOf(storeList.size()));
	}

	private void bindStoreItems() {
		// Binds at most one card: the first store whose id matches storeId.
		StreamHelper.of(storeList)
				.filter(store -> isSelectedStore((RecommendStoreListData) store))
				.findFirst()
				.ifPresent(store -> bindStoreItem((RecommendStoreListData) store));
	}

	private void onBrandsLoaded(String requestKey, List brands, Integer storeBrandId) {
		setErrorStatus(false);
		// Brand ids are deduplicated, and each brand is cached in brandMap as a side effect of the
		// map step.
		brandIds.addAll(StreamHelper.of(brands)
				.map(brand -> cacheBrand((BrandInformationBean) brand))
				.distinct()
				.toList());

		// The store search starts before the brand key is removed, so the onLoadComplete below
		// completes only if no other key is pending at that moment.
		searchStores();
		pendingRequests.remove(requestKey);
		onLoadComplete();
	}

	private void onBrandsLoadFailed(String requestKey, boolean retry, String title, String message) {
		// On failure the key is still removed, so the progress dialog is dismissed and the error
		// view's retry can start a new load.
		Utility.showRequestFailureDialog(mContext, retry, message);
		setErrorStatus(true);
		pendingRequests.remove(requestKey);
		onLoadComplete();
	}

	private void openBrandDrawer() {
		// 1 is the id of the brand filter item (see isFilterItem).
		searchDrawer.openOptionDrawer(1);
	}

	private void setSelectedStoreId(int id) {
		storeId = id;
	}

	protected void returnSelectedStore() {
		// Nothing happens without a selection; each extra rescans storeList through
		// getSelectedStoreData.
		if (storeId != null) {
			Intent result = new Intent();
			result.putExtra(STORE_ID, storeId);
			result.putExtra(STORE_CODE, getSelectedStoreData().getStoreInformationBean().getCode());
			result.putExtra(BRAND_ID, getSelectedStoreData().getBrandId());
			result.putExtra(BRAND_NAME, getSelectedStoreData().getBrandName());
			result.putExtra(STORE_NAME, getSelectedStoreData().getStoreName());
			setResult(RESULT_OK, result);
			finish();
		}
	}

	public RecommendStoreListData getSelectedStoreData() {
		// Returns a new empty RecommendStoreListData rather than null when no store matches.
		return (RecommendStoreListData) StreamHelper.of(storeList)
				.filter(store -> matchesSelectedStore((RecommendStoreListData) store))
				.findFirst()
				.orElse(new RecommendStoreListData());
	}

	/**
	 * Orders stores by ascending distance; an exception from the getters counts as equal.
	 */
	public class DistanceComparator implements Comparator {
		public int compareDistance(RecommendStoreListData lhs, RecommendStoreListData rhs) {
			try {
				return Float.compare(lhs.getDistance(), rhs.getDistance());
			} catch (Exception e) {
				return 0;
			}
		}

		@Override
		public int compare(Object obj1, Object obj2) {
			return compareDistance((RecommendStoreListData) obj1, (RecommendStoreListData) obj2);
		}
	}
}
