/*
 * Shows the stores of the app's brands as a list and as a map, with a search drawer whose brand,
 * area and view-mode options are built from config and loaded brand data. onCreate binds views,
 * reads the launching brand id and config, and builds the toolbar, drawer and both fragments
 * before asking for location. Every location outcome starts a full reload: brand ids are fetched,
 * then a store search and a brand info request run from that result. pendingRequests counts
 * in-flight provider calls, and stores are drawn only once data is loaded and the map has reported
 * a reset. viewMode 102 is map and 104 is list.
 */
package com.pelmelia.app.store;

import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.pelmelia.app.helper.ExternalMetaHelper;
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
import com.ixvovo.mmrmbase.provider.BaseBrandInfoProvider;
import com.ixvovo.mmrmbase.widget.BasicListToolbar;
import com.ixvovo.mmrmbase.widget.SearchDrawer;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmnetwork.model.brand.SearchBrandResponse;
import com.ixvovo.mmrmnetwork.model.store.SearchStoreBody;
import com.ixvovo.mmrmstore.StoreMapFragment2;
import com.ixvovo.mmrmstore.helper.StoreInfoGetter;
import com.ixvovo.mmrmstore.widget.StoreListToolbar;
import com.ixvovo.wmaapikit.network.ResponseCallback;
import com.ixvovo.wmaformview.FormView;

import adapter.StoreCardAdapter;
import form.FormAdapter;
import config.AppConfigHolder;
import java.util.stream.Collectors;
import stream.StreamHelper;
import res.DrawableRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/app/CustomStoreActivity")
public class CustomStoreActivity extends BaseActivity {

  BaseBrandInfoProvider brandInfoProvider;
  StoreInfoGetter storeInfoGetter;

  StoreListToolbar toolbar;
  FormView storeListView;
  FrameLayout fragmentContainer;

  private CustomStoreListFragment listFragment;
  private StoreMapFragment2 mapFragment;

  private StoreCardAdapter storeAdapter;
  private SearchStore searchStore;
  private SearchStoreBody.Params searchParams;
  private SearchDrawer searchDrawer;
  private FloatingButtonHelper floatingButton;
  /**
   * Maps brand id to BrandInformationBean, filled from the brand info request and read when
   * filling stores and building brand options.
   */
  private Map brandInfoMap = new HashMap();
  List storeList = new ArrayList();
  List brandIds = new ArrayList();
  /**
   * Holds the provider class name once per in-flight provider call, so duplicates are expected:
   * brand search and brand info each add one and remove one, and List.remove drops only a single
   * copy.
   */
  List pendingRequests = new ArrayList();
  private Location userLocation;
  /**
   * -1 means no brand restriction; otherwise searchStores narrows the search to this one brand.
   */
  private int selectedBrandId;
  private int selectedStoreId;
  private int viewMode;
  /**
   * 11 for a full reload of brands and stores, 14 for stores only; it decides what onDataLoaded
   * does.
   */
  private int reloadType;
  /**
   * Set by the map fragment's reset callback; together with dataReady it gates the first drawing
   * of stores.
   */
  private boolean mapReady;
  private boolean dataReady;

  private boolean isSelectedStore(StoreListData data) {
    return data.getStoreId() == selectedStoreId;
  }

  /**
   * Fills the store card shown below the map; the brand image shows only for multi-brand apps
   * whose list image type is "store".
   */
  private void bindStoreItem(StoreListData data) {
    storeAdapter.setStoreName(data.getStoreName())
        .setStoreTel(data.getStoreTel())
        .setBrandImageUrl(data.getBrandImageUrl())
        .setShowBrandImage(!AppConfigHolder.getInstance().getAppConfig().isSingleBrand() && TextUtils.equals(AppConfigHolder.getInstance().getAppConfig().getStoreListImageType(), "store"))
        .setStoreAddress(data.getStoreAddress())
        .setDistanceText(data.getDistanceText(mContext))
        .setStoreImageUrl(data.getDisplayImageUrl());
  }

  /**
   * The configured detail type picks both the route and the extra key; a type other than
   * "standard" or "simple" navigates nowhere.
   */
  private void openStoreDetail(int storeId) {
    if (TextUtils.equals(AppConfigHolder.getInstance().getAppConfig().getStoreDetailType(), "standard")) {
      ARouter.getInstance().build(getString(StringRes.route_store_detail_standard))
          .withInt("std_style_store_detail_store_id", storeId)
          .navigation(mContext);
    }
    if (TextUtils.equals(AppConfigHolder.getInstance().getAppConfig().getStoreDetailType(), "simple")) {
      ARouter.getInstance().build(getString(StringRes.route_store_detail_simple))
          .withInt("simple_style_store_detail_store_id", storeId)
          .navigation(mContext);
    }
  }

  private void loadBrands() {
    // With no provider nothing is requested, no progress dialog is shown and no pending entry is
    // added.
    if (brandInfoProvider != null) {
      showProgressDialog();
      pendingRequests.add(brandInfoProvider.getClass().getName());
      brandInfoProvider.searchBrand(new ResponseCallback() {
        public void onBrandSearched(SearchBrandResponse response) {
          setErrorStatus(false);
          brandIds.addAll(response.getData());
          // Runs after brandIds is filled, so a search built from brandIds includes the new ids.
          searchStores();
          // Adds a second pending entry for the same provider name, so onDataLoaded below acts
          // only after the brand info also returns.
          loadBrandInfo(response.getData());
        }

        public void onRequestDone(String repeatUrl) {
          // Pending entries are removed only here, not in onRequestFailure.
          pendingRequests.remove(brandInfoProvider.getClass().getName());
          onDataLoaded();
        }

        public void onRequestFailure(boolean cancelable, String errorCode, String message) {
          Utility.showRequestFailureDialog(mContext, cancelable, message);
          setErrorStatus(true);
        }

        public void onRequestSuccess(Object jsonData) {
          onBrandSearched((SearchBrandResponse) jsonData);
        }
      });
    }
  }

  /**
   * Builds the area options: an "all cities" entry first, holding a single "all districts"
   * sub-option, then each city from AreaHelper with its own districts.
   */
  private void addDistrictOptions(SearchItemBean bean) {
    AreaHelper helper = new AreaHelper(mContext);
    List cityOptions = new ArrayList(
        StreamHelper.of(helper.getCityBeanList())
            .map(item -> createCityOption(item))
            .toList());

    SearchOption optionAllDistricts = new SearchOption();
    optionAllDistricts.setOption_type(2);
    optionAllDistricts.setOption_request_key(getString(StringRes.request_key_district));
    optionAllDistricts.setOption_title(getString(StringRes.all_districts));

    SearchOption allOption = new SearchOption();
    allOption.setOption_type(2);
    allOption.setOption_request_key(getString(StringRes.request_key_city));
    allOption.setOption_title(getString(StringRes.all_cities));
    allOption.setSub_options(new ArrayList() {
      {
        add(optionAllDistricts);
      }
    });
    cityOptions.add(0, allOption);
    bean.setOptions(cityOptions);
  }

  /**
   * Only brands with loaded info become options; the launching brand is preselected if it matched,
   * otherwise every option is preselected.
   */
  private void addBrandOptions(SearchItemBean bean) {
    List brandOptions = new ArrayList();
    List selectedOptions = new ArrayList();

    StreamHelper.of(brandIds).forEach(
        item -> addBrandOption(brandOptions, selectedOptions, (Integer) item));

    bean.setOptions(brandOptions);

    if (selectedOptions.isEmpty()) {
      bean.setSelected_options(
          brandOptions);
    } else {
      bean.setSelected_options(
          selectedOptions);
    }
  }

  /**
   * The floating button can show only in list mode (104); in map mode it is hidden whatever is
   * asked.
   */
  private void setFloatingButtonVisible(boolean visible) {
    if (viewMode == 104) {
      if (visible) {
        floatingButton.show();
      } else {
        floatingButton.hide();
      }
    } else {
      floatingButton.hide();
    }
  }

  /**
   * Fills the brand, area and view-mode items with options and hands the config to the drawer;
   * with no configured items the drawer is left unbuilt.
   */
  private void applyFilterItems() {
    if (!searchStore.getItems().isEmpty()) {
      StreamHelper.of(
          searchStore.getItems())
          .filter(item -> isFilterItem(item))
          .forEach(item -> onFilterItemSelected(item));
      searchDrawer.setData(searchStore).build();
    }
  }

  /**
   * Splits stores into EC and other stores. Example: A (EC), B at 2.5 km and C at 0.8 km with a
   * known location sort the others to [C, B], so the list gets [A, C, B], the map gets [C, B] with
   * C selected, and the card shows C.
   */
  private void refreshStoreList() {
    if (!storeList.isEmpty()) {
      // Brand name, image and distance must be set before sorting, since the comparator reads
      // distance.
      StreamHelper.of(storeList).forEach(item -> fillStoreInfo((StoreListData) item));

      // EC stores go to the top of the list but are left off the map
      Map groups = (Map) StreamHelper.of(storeList)
          .collect(Collectors.partitioningBy(item -> isEcStore((StoreListData) item)));
      List falseGroup = (List) groups.get(Boolean.FALSE);
      List trueGroup = (List) groups.get(Boolean.TRUE);

      if (!falseGroup.isEmpty()) {
        if (userLocation != null) {
          Collections.sort(falseGroup, new DistanceComparator());
        }
        // The nearest store when location is known, otherwise the first in search order, becomes
        // the selected store for the card and the map.
        StoreListData firstStore = (StoreListData) falseGroup.get(0);
        selectedStoreId = firstStore.getStoreId();
        bindSelectedStore();
        // The card is revealed only in map mode; list mode keeps it hidden.
        if (viewMode == 102) {
          storeListView.setVisibility(View.VISIBLE);
        }
        List orderedStores = new ArrayList();
        if (trueGroup != null) {
          orderedStores.addAll(trueGroup);
        }
        orderedStores.addAll(falseGroup);
        listFragment.setStoreList(orderedStores);
        mapFragment.showStores(falseGroup, firstStore.getStoreId());
      } else {
        // Only EC stores: they are listed, and the map and card are left empty.
        listFragment.setStoreList(trueGroup);
        mapFragment.showStores(falseGroup, selectedStoreId);
        storeListView.setVisibility(View.GONE);
      }
    } else {
      listFragment.setStoreList(new ArrayList());
      mapFragment.showStores(new ArrayList(), selectedStoreId);
      storeListView.setVisibility(View.GONE);
    }
    // The badge counts every store, EC ones included.
    toolbar.setBadgeText(String.valueOf(storeList.size()));
  }

  /**
   * Binds the card to the store with selectedStoreId; if none matches, the card keeps its previous
   * content.
   */
  private void bindSelectedStore() {
    StreamHelper.of(storeList)
        .filter(item -> isSelectedStore((StoreListData) item))
        .findFirst()
        .ifPresent(item -> bindStoreItem((StoreListData) item));
  }

  // 102: map mode, 104: list mode
  private void switchViewMode(int mode) {
    // Repeated requests for the current mode do nothing, so fragments are not re-shown.
    if (viewMode == mode) {
      return;
    }
    viewMode = mode;
    if (mode == 102) {
      setFloatingButtonVisible(false);
      if (!storeList.isEmpty()) {
        // The card appears only when there are stores to fill it.
        storeListView.setVisibility(View.VISIBLE);
      }
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.hide(listFragment);
      transaction.show(mapFragment);
      transaction.commit();
    }
    if (mode == 104) {
      setFloatingButtonVisible(true);
      storeListView.setVisibility(View.GONE);
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.hide(mapFragment);
      transaction.show(listFragment);
      transaction.commit();
    }
  }

  /**
   * Builds the two view-mode options, list 104 and map 102, and preselects the configured default;
   * another default leaves none selected.
   */
  private void addViewModeOptions(SearchItemBean bean) {
    ImageBean normalImage = new ImageBean();
    normalImage.setNormal(getResources().getResourceEntryName(DrawableRes.ic_list_normal));
    normalImage.setSelected(getResources().getResourceEntryName(DrawableRes.ic_list_selected));
    SearchOption listOption = new SearchOption();
    listOption.setOption_id(104);
    listOption.setImage(normalImage);

    ImageBean mapImage = new ImageBean();
    mapImage.setNormal(getResources().getResourceEntryName(DrawableRes.ic_map_normal));
    mapImage.setSelected(getResources().getResourceEntryName(DrawableRes.ic_map_selected));
    SearchOption mapOption = new SearchOption();
    mapOption.setOption_id(102);
    mapOption.setImage(mapImage);
    bean.setOptions(new ArrayList() {
      {
        add(listOption);
        add(mapOption);
      }
    });
    if (TextUtils.equals(AppConfigHolder.getInstance().getAppConfig().getStoreListDefaultViewMode(), "map")) {
      bean.setSelected_option(mapOption);
    }
    if (TextUtils.equals(AppConfigHolder.getInstance().getAppConfig().getStoreListDefaultViewMode(), "list")) {
      bean.setSelected_option(listOption);
    }
  }

  // 11: reload brands and stores, 14: reload stores only
  private void reloadStores(int type) {
    // Reload requests are dropped while any provider call is pending, which prevents overlapping
    // loads.
    if (pendingRequests.isEmpty()) {
      reloadType = type;
      storeList.clear();
      // A full reload clears brand ids and drawer data so the drawer is rebuilt from the new
      // brands; a type other than 11 or 14 only clears the stores.
      if (reloadType == 11) {
        brandIds.clear();
        searchDrawer.clearData();
        loadBrands();
      } else if (reloadType != 14) {
      } else {
        searchStores();
      }
    }
  }

  private void showStoresIfReady() {
    if (dataReady && mapReady) {
      if (userLocation != null) {
        mapFragment.onLocationUpdate(userLocation);
      }
      refreshStoreList();
    }
  }

  /**
   * Acts only once every pending provider call has finished; earlier calls return without effect.
   */
  final void onDataLoaded() {
    if (pendingRequests.isEmpty()) {
      dismissProgressDialog();
      dataReady = true;
      // On a full reload, stores wait for the map, and filter items are built now that brandIds
      // and brandInfoMap are filled.
      if (reloadType == 11) {
        showStoresIfReady();
        applyFilterItems();
        // Reset after the brand options are built, so the launching brand is preselected once
        // while later searches use the drawer's brand choice.
        selectedBrandId = -1;
      } else {
        refreshStoreList();
      }
    }
  }

  /**
   * Permission rejection, location failure and success all start a full reload; only success
   * records a location, which enables distance sorting.
   */
  private void requestLocation() {
    showProgressDialog();
    LocationPermissionHelper.registerHelper(this, new LocationPermissionHelper.LocationPermissionListener() {
      public void onPermissionReject() {
        reloadStores(11);
      }

      public void onRequestLocationFailure() {
        reloadStores(11);
      }

      public void onRequestLocationSuccess(Location location) {
        userLocation = location;
        reloadStores(11);
      }
    }).startCheck();
  }

  @Override
  protected int getContentView() {
    return LayoutRes.activity_custom_store;
  }

  private void bindViews() {
    toolbar = findViewById(IdRes.store_list_toolbar);
    fragmentContainer = findViewById(IdRes.fragment_container);
    storeListView = findViewById(IdRes.store_form_view);
  }

  final void loadBrandInfo(List brands) {
    if (brandInfoProvider != null) {
      showProgressDialog();
      pendingRequests.add(brandInfoProvider.getClass().getName());
      brandInfoProvider.getBrandInformation(brands, infoMap -> onBrandInfoLoaded(infoMap));
    }
  }

  /**
   * The first search covers every loaded brand id.
   */
  private SearchStoreBody.Params buildSearchParams() {
    SearchStoreBody.Params params = new SearchStoreBody.Params();
    params.setBrand_ids(brandIds);
    return params;
  }

  private void searchStores() {
    if (searchParams == null) {
      searchParams = buildSearchParams();
    }
    // Example: launched with brand 7, the search is narrowed to [7] while selectedBrandId is still
    // 7.
    if (selectedBrandId != -1) {
      searchParams.setBrand_ids(new ArrayList<Integer>() {
        {
          add(selectedBrandId);
        }
      });
    }
    storeInfoGetter.searchStore(searchParams, "summary");
  }

  /**
   * A missing intent, missing extras or missing key all leave selectedBrandId at -1.
   */
  private void initData() {
    if (getIntent() != null && getIntent().getExtras() != null) {
      selectedBrandId = getIntent().getExtras().getInt("store_brand_id", -1);
    } else {
      selectedBrandId = -1;
    }

    floatingButton = new FloatingButtonHelper(mContext);
    searchStore = AppConfigHolder.getInstance().getSearchConfig().getStore();
    storeInfoGetter = new StoreInfoGetter(mContext);
    // Store search results come back through this callback, which is given the activity.
    storeInfoGetter.setStoreInfoGetterCallback(new StoreInfoCallback(this));
  }

  private void initDrawer() {
    searchDrawer = new SearchDrawer(mContext)
        .addDrawerListener(new DrawerLayout.DrawerListener() {
          public void onDrawerOpened(View drawerView) {
            setFloatingButtonVisible(false);
          }

          public void onDrawerClosed(View drawerView) {
            setFloatingButtonVisible(true);
          }

          public void onDrawerStateChanged(int newState) {
          }

          public void onDrawerSlide(View drawerView, float slideOffset) {
          }
        })
        .setDrawerButtonClickListener(new SearchDrawer.SearchDrawerButtonClickListener() {
          public void onItemClick(SearchItemBean bean) {
          }

          public void onOkClick(String paramsJson) {
            searchParams = new Gson().fromJson(paramsJson, SearchStoreBody.Params.class);
            // An empty brand choice or one matching the count of all brands is labelled as all
            // brands.
            if (searchParams.getBrand_ids().isEmpty() || searchParams.getBrand_ids().size() == brandIds.size()) {
              toolbar.setBrandButtonText(StringRes.all_brands);
            } else {
              toolbar.setBrandButtonText(StringRes.partial_brands);
            }
            if (searchParams.getBrand_ids().isEmpty()) {
              // An empty choice is replaced with every brand id, so the search is never sent with
              // no brands.
              searchParams.setBrand_ids(brandIds);
            }
            reloadStores(14);
          }

          public void onViewModeChange(int mode) {
            toolbar.setSwitchButtonSelected(mode);
            switchViewMode(mode);
          }

          public void onCancelClick() {
          }
        });
  }

  private void initFragments() {
    mapFragment = new StoreMapFragment2();
    mapFragment.setStoreSelectionListener(new StoreMapFragment2.MapEventListener() {
      public void onMapReset() {
        // Map readiness is the second condition for drawing stores, so stores loaded before the
        // map are drawn here.
        mapReady = true;
        showStoresIfReady();
      }

      public void onStoreSelected(int storeId) {
        // Selections are ignored while no stores are loaded, since there is nothing to bind.
        if (!storeList.isEmpty()) {
          selectedStoreId = storeId;
          bindSelectedStore();
        }
      }
    });

    listFragment = new CustomStoreListFragment();
    listFragment.setListener(new CustomStoreListFragment.StoreListCallback() {
      public void onListReady() {
        // Corners are shown unless the list image type is "none"; the title icon uses the same
        // rule as the card's brand image.
        listFragment.setCornerEnabled(!TextUtils.equals(AppConfigHolder.getInstance().getAppConfig().getStoreListImageType(), "none"));
        listFragment.setTitleIconVisible(!AppConfigHolder.getInstance().getAppConfig().isSingleBrand() && TextUtils.equals(AppConfigHolder.getInstance().getAppConfig().getStoreListImageType(), "store"));
      }

      public void onItemClick(int itemId) {
        openStoreDetail(itemId);
      }
    });
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    // Both fragments share one container, and the configured default view mode sets their starting
    // state and viewMode.
    transaction.add(fragmentContainer.getId(), listFragment);
    transaction.add(fragmentContainer.getId(), mapFragment);
    // Any default other than "list", including a missing one, starts in map mode.
    if (!TextUtils.equals(AppConfigHolder.getInstance().getAppConfig().getStoreListDefaultViewMode(), "list")) {
      viewMode = 102;
      transaction.show(mapFragment);
      transaction.hide(listFragment);
    }
    if (TextUtils.equals(AppConfigHolder.getInstance().getAppConfig().getStoreListDefaultViewMode(), "list")) {
      viewMode = 104;
      transaction.hide(mapFragment);
      transaction.show(listFragment);
    }
    transaction.commit();
  }

  private void initToolbar() {
    setNavTitleText(StringRes.store_list_title);
    setOnErrorViewClickListener(view -> onErrorRetry(view));
    setOnEmptyViewClickListener(null, false);
    setEmptyViewContent(AppConfigHolder.getInstance().getImage("img_store_empty_n_n"),
        getString(AppConfigHolder.getInstance().getStringId("storelist_empty")));
    toolbar.setBackgroundColor(AppConfigHolder.getInstance().getColor("common_filter_bar_background"));
    // Single-brand apps hide the brand button, so the brand drawer is reachable only from the
    // filter drawer.
    if (AppConfigHolder.getInstance().getAppConfig().isSingleBrand()) {
      toolbar.setBrandButtonVisibility(false);
    } else {
      toolbar.setBrandButtonVisibility(true);
      toolbar.setBrandButtonText(StringRes.all_brands);
      toolbar.setBrandButtonClickListener(() -> openBrandDrawer());
    }
    toolbar.setSwitchButtonGroupType(201);
    // The filter button shows only when the search config has items to filter by.
    toolbar.setFilterTextButtonVisibility(!searchStore.getItems().isEmpty());
    toolbar.setFilterTextTitle(StringRes.filter_title);
    toolbar.setClickListener(new BasicListToolbar.BasicListToolbarButtonClickListener() {
      public void onFilterButtonClick() {
        searchDrawer.openDrawer();
      }

      public void onSwitchButtonClick(int mode) {
        searchDrawer.setViewMode(mode);
        switchViewMode(mode);
      }
    });

    storeAdapter = new StoreCardAdapter(mContext);
    if (TextUtils.equals(AppConfigHolder.getInstance().getAppConfig().getStoreListImageType(), "none")) {
      storeAdapter.setShowImage(false);
    } else {
      storeAdapter.setShowImage(true);
    }
    storeAdapter.setItemClickListener(view -> onStoreItemClick(view));
    FormAdapter baseAdapter = new FormAdapter();
    baseAdapter.addItem(storeAdapter);
    storeListView.setAdapter(baseAdapter);
    // The card stays hidden until a map-mode refresh selects a store.
    storeListView.setVisibility(View.GONE);
  }

  private void onBrandInfoLoaded(Map infoMap) {
    brandInfoMap.putAll(infoMap);
    // Removes one of the provider's pending entries; with brand search's entry also gone,
    // onDataLoaded can proceed.
    pendingRequests.remove(brandInfoProvider.getClass().getName());
    onDataLoaded();
  }

  private void onErrorRetry(View view) {
    // Retrying from the error view runs a full reload, which is ignored while calls are pending.
    reloadStores(11);
  }

  private void openBrandDrawer() {
    searchDrawer.openOptionDrawer(1);
  }

  private void onStoreItemClick(View view) {
    // The card always shows the selected store, so its click opens that store's detail.
    openStoreDetail(selectedStoreId);
  }

  /**
   * Each district option uses the district name as both title and key.
   */
  private SearchOption createDistrictOption(String districtName) {
    SearchOption option = new SearchOption();
    option.setOption_type(2);
    option.setOption_request_key(getString(StringRes.request_key_district));
    option.setOption_title(districtName);
    option.setOption_key(districtName);
    return option;
  }

  /**
   * Each city's district list starts with an "all districts" entry ahead of the named districts.
   */
  private SearchOption createCityOption(CityBean bean) {
    SearchOption option = new SearchOption();
    option.setOption_title(bean.getName());
    option.setOption_type(2);
    option.setOption_request_key(getString(StringRes.request_key_city));
    option.setOption_key(bean.getName());
    List districtOptions = StreamHelper.of(bean.getDistricts())
        .map(item -> createDistrictOption(item))
        .toList();

    SearchOption allOption = new SearchOption();
    allOption.setOption_type(2);
    allOption.setOption_request_key(getString(StringRes.request_key_district));
    allOption.setOption_title(getString(StringRes.all_districts));
    districtOptions.add(0, allOption);

    option.setSub_options(districtOptions);
    return option;
  }

  private void addBrandOption(List options, List selectedOptions, Integer brandId) {
    BrandInformationBean info = (BrandInformationBean) brandInfoMap.get(brandId);
    if (info != null) {
      SearchOption option = new SearchOption();
      option.setOption_id(brandId);
      option.setOption_type(1);
      option.setOption_title(info.getTitle());
      ImageBean image = new ImageBean();
      image.setNormal(info.getFeature_image_small().getUrl());
      option.setImage(image);
      options.add(option);
      if (selectedBrandId == brandId) {
        selectedOptions.add(option);
      }
    }
  }

  /**
   * Item ids 1, 5 and 7 are the brand, area and view-mode items that onFilterItemSelected fills.
   */
  private static boolean isFilterItem(SearchItemBean bean) {
    return bean.getItem_id() == 1 || bean.getItem_id() == 5 || bean.getItem_id() == 7;
  }

  private void onFilterItemSelected(SearchItemBean bean) {
    if (bean.getItem_id() == 1) {
      addBrandOptions(bean);
    }
    if (bean.getItem_id() == 5) {
      addDistrictOptions(bean);
    }
    if (bean.getItem_id() == 7) {
      addViewModeOptions(bean);
    }
  }

  private void fillStoreInfo(StoreListData data) {
    // A store whose brand has no loaded info gets an empty BrandInformationBean.
    BrandInformationBean info = (BrandInformationBean) brandInfoMap.get(data.getBrandId());
    if (info == null) {
      info = new BrandInformationBean();
    }
    data.setBrandName(info.getTitle());
    data.setBrandImageUrl(info.getFeature_image_small().getUrl());
    // Without a location, distance is left unset and the list keeps search order.
    if (userLocation != null) {
      data.setDistance(StoreListData.getDistanceNumber(userLocation, data.getStoreLocation()));
    }
  }

  private static boolean isEcStore(StoreListData data) {
    return ExternalMetaHelper.isECStore(data.getStoreInformationBean().getExternal_meta());
  }

  /**
   * Views are bound before toolbar setup uses them, config is read in initData before initToolbar
   * needs the search config, and location is requested last so the reload finds the drawer and
   * fragments in place.
   */
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    bindViews();
    initData();
    initToolbar();
    initDrawer();
    initFragments();
    requestLocation();
  }

  protected void onDestroy() {
    System.gc();
    super.onDestroy();
  }

  protected void onResume() {
    super.onResume();
    setGACurrentScreen(getString(StringRes.ga_screen_store_list));
  }

  /**
   * Orders stores by ascending distance, so 0.8 km sorts before 2.5 km.
   */
  public class DistanceComparator implements Comparator {

    public int compareDistance(StoreListData lhs, StoreListData rhs) {
      int i = 0;
      try {
        return Float.compare(lhs.getDistance(), rhs.getDistance());
      } catch (Exception e) {
        return i;
      }
    }

    public int compare(Object obj, Object obj2) {
      return compareDistance((StoreListData) obj, (StoreListData) obj2);
    }
  }
}
