/*
 * Lets a member choose or enter a delivery address, then picks the store that will serve it and
 * returns that choice to the caller as an Activity result. At startup it reads candidate
 * date/store packs and the current address from the Intent, loads each distinct store's location,
 * and on resume fetches the member's saved addresses. When saved addresses exist they are shown as
 * a checkable history list; otherwise an input form is shown and the device location is
 * reverse-geocoded to prefill it. On confirm the chosen address text is forward-geocoded, stores
 * beyond the brand's longest delivery distance are dropped, and the remaining date/store pairs are
 * ordered by pack order, then by distance. The first pair whose store is available is returned,
 * after the address is first saved to the member account when the member had no saved addresses.
 */
package com.ixvovo.mmrmshop;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import stream.Comparators;
import stream.StreamHelper;
import stream.IntRange;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.AreaHelper;
import com.ixvovo.mmrmbase.helper.BaseFormKitHelper;
import com.ixvovo.mmrmbase.helper.LocationPermissionHelper;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.model.local.CityBean;
import com.ixvovo.mmrmbase.model.local.FormSettingDataItem;
import com.ixvovo.mmrmfunctionapi.model.geocode.GeocodeBody;
import com.ixvovo.mmrmfunctionapi.model.geocode.GeocodeInformationBean;
import com.ixvovo.mmrmfunctionapi.model.geocode.GeocodeResponse;
import com.ixvovo.mmrmmemberdataapi.model.backend.AddCustomAddressBody;
import com.ixvovo.mmrmmemberdataapi.model.backend.GetMyCustomAddressBody;
import com.ixvovo.mmrmmemberdataapi.model.backend.GetMyCustomAddressResponse;
import com.ixvovo.mmrmmemberdataapi.model.backend.MyCustomAddressBean;
import com.ixvovo.mmrmnetwork.model.base.EmptyResultResponse;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationBean;
import com.ixvovo.mmrmshop.helper.CartHelper;
import com.ixvovo.mmrmshop.helper.ShopServiceDataTempHelper;
import com.ixvovo.mmrmshop.model.local.ShopDeliveryDistanceData;
import com.ixvovo.mmrmshopapi.model.setting.ShopBrandSettingBean;
import com.ixvovo.mmrmshopapi.model.shop.ShopDateStorePackBean;
import com.ixvovo.mmrmshopapi.model.shop.ShopStoreInformationBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;
import com.ixvovo.wmacommonkit.widget.KeyboardHelper;
import com.ixvovo.wmaformview.FormView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import member.api.MemberApi;

import geocodeapi.GeocodeApi;

import api.ShopInfoApi;

import config.AppConfigHolder;

import theme.AppConfigManager;

import style.ViewStyler;

import util.BrightnessHelper;

import form.FormAdapter;

import form.BaseFormItem;
import formkit.EditTextItem;
import formkit.PickerItem;
import formitem.FormSpaceBuilder;

import app.checkout.view.AddressItem;

/**
 * Reached through this ARouter path; initData reads extras for the serialized date/store pack
 * list, the brand id and the current city, district and address.
 */
@Route(path = "/shop/ShopDeliveryAddressActivity")
public class ShopDeliveryAddressActivity
    extends BaseActivity {

  /**
   * Form item factory with empty callbacks; this screen uses it only to build picker, edit-text
   * and header/footer items.
   */
  private BaseFormKitHelper formKitHelper;
  /**
   * Adapter of the address input form; setupAddressForm rebuilds it and refreshAddressViews
   * empties it, and its isValid() gates confirm when no history exists.
   */
  private FormAdapter formAdapter;
  /**
   * Adapter of the history list: a header row comes first, then each saved address row is followed
   * by a spacer row, which is why every row scan tests instanceof AddressItem.
   */
  private FormAdapter historyAdapter;
  /**
   * Supplies the city list with districts for the area picker.
   */
  private AreaHelper areaHelper;

  /**
   * Starts the permission and location request; its listener is registered in initData.
   */
  private LocationPermissionHelper locationPermissionHelper;
  /**
   * Set once the location flow reports any outcome. onResume skips refetching addresses while it
   * is set, onPause clears it, and refreshAddressViews starts a new check only while it is false.
   */
  private boolean locationChecked;

  /**
   * Candidate delivery dates, each with its stores, parsed from the Intent; stays empty when no
   * extras were passed.
   */
  private List<ShopDateStorePackBean> dateStorePackList = new ArrayList<>();
  /**
   * Saved addresses from the last fetch; empty means the input form is shown and a confirmed
   * address is saved to the account before returning.
   */
  private List<MyCustomAddressBean> myCustomAddressList = new ArrayList<>();

  /**
   * Recreated by every setupAddressForm call; onNextClick and submitAddCustomAddress read
   * whichever instances were built last.
   */
  private PickerItem areaPickerItem;
  private EditTextItem addressItem;
  private EditTextItem remarkItem;

  /**
   * Current delivery city, district and street part. They come from the Intent, the picker,
   * reverse geocoding or a chosen history row, and are returned in the result.
   */
  private String city;
  private String district;
  private String address;
  /**
   * Brand whose delivery settings supply deliveryLongestDistance.
   */
  private int brandId;
  /**
   * Largest store distance accepted, compared against whole meters from Location.distanceBetween.
   */
  private int deliveryLongestDistance;
  /**
   * Coordinates of the confirmed address from forward geocoding; every distance check measures
   * from here.
   */
  private double latitude;
  private double longitude;
  /**
   * Device fix from the permission flow; reverse geocoding runs only when this is non-null.
   */
  private Location currentLocation;


  /**
   * Output of calculateDeliveryStores: one single-store pack per reachable date/store pair,
   * ordered by date pack and then nearest first; handed to ShopServiceDataTempHelper on return.
   */
  private List<ShopDateStorePackBean> selectedDateStorePackList = new ArrayList<>();
  /**
   * Each reachable store once, with its distance, sorted nearest first.
   */
  private List<ShopDeliveryDistanceData> deliveryDistanceList = new ArrayList<>();
  /**
   * Store details by id, including coordinates. It is empty until loadStoreInformation completes,
   * and a store without an entry counts as unreachable.
   */
  private Map<Integer, StoreInformationBean> storeInformationMap = new HashMap<>();
  /**
   * Chosen store and its date. They stay null until calculateDeliveryStores creates new
   * references, so returnSelectedResult may run only after that.
   */
  private AtomicReference<ShopStoreInformationBean> selectedStore;
  private AtomicReference<String> selectedDate;

  /**
   * Bound in bindViews; the two form views alternate between the input form and the history list.
   */
  private FormView addressFormView;
  private FormView historyFormView;
  private TextView confirmButton;

  /**
   * Checks whether a brand setting belongs to the target brand.
   *
   * @param shopBrandSettingBean brand setting entry
   * @return true when the setting matches the current brand id
   */
  private boolean isSameBrand(ShopBrandSettingBean shopBrandSettingBean) {
    // Compares by id only; initData uses it to find the current brand's delivery settings.
    return shopBrandSettingBean.getBrand_id() == brandId;
  }

  @Override
  protected int getContentView() {
    return ShopResourceIds.shopDeliveryAddressLayout;
  }

  protected void bindViews() {
    addressFormView = findViewById(ViewIds.addressFormView);
    historyFormView = findViewById(ViewIds.historyFormView);
    confirmButton = findViewById(ViewIds.confirmButton);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Views must be bound before setupNavigation styles confirmButton and before any adapter is
    // attached.
    bindViews();
    // Must run before loadStoreInformation, which gathers store ids from the pack list parsed
    // here.
    initData();
    setupNavigation();
    loadStoreInformation();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Clearing the flag makes the next onResume reload saved addresses, for example after
    // returning from the maintenance page.
    locationChecked = false;
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Skipped while the flag is set, so a resume that follows a reported location outcome keeps
    // the form already built.
    if (!locationChecked) {
      fetchMyCustomAddresses();
    }
  }

  /**
   * Opens the address maintenance page.
   *
   * @param view source view for the action
   */
  private void openMaintainPage(View view) {
    // No result is awaited; the history reloads through onPause/onResume when this screen comes
    // back.
    ARouter.getInstance().build(getString(ShopStringIds.addressMaintainRoute)).navigation();
  }

  /**
   * Checks one history address row when it matches the chosen address and unchecks it otherwise.
   *
   * @param customAddressBean address model
   * @param selectedPosition row index
   * @param position range value
   */
  private void syncAddressSelection(
      MyCustomAddressBean customAddressBean, int selectedPosition, int position) {
    // Only address rows are compared; header and spacer rows are skipped.
    if (historyAdapter.getFormItem(selectedPosition) instanceof AddressItem) {
      AddressItem addressItem = ((AddressItem) historyAdapter.getFormItem(selectedPosition));
      // Rows are matched by equal city+district+address text, so two saved addresses with
      // identical text behave as one.
      String address =
          String.format(
              "%s%s%s",
              customAddressBean.getCity(),
              customAddressBean.getDistrict(),
              customAddressBean.getAddress());
      // Toggles only when the state has to change: a matching row becomes checked and any other
      // checked row is unchecked, giving single selection. Example: with row A checked, tapping
      // row B leaves B checked and unchecks A.
      if (TextUtils.equals(address, addressItem.getAddressText()) && !addressItem.isChecked()) {
        addressItem.toggleChecked();
      } else if (!TextUtils.equals(address, addressItem.getAddressText())
          && addressItem.isChecked()) {
        addressItem.toggleChecked();
      }
    }
  }

  /**
   * Handles history address checkbox changes.
   *
   * @param customAddressBean selected address model
   * @param isChecked checked state
   */
  private void onHistoryAddressSelected(MyCustomAddressBean customAddressBean, boolean isChecked) {
    // Passes each index of the history adapter to syncAddressSelection; the tap's isChecked value
    // plays no part in the outcome.
    IntRange
        .range(0, historyAdapter.size())
        .forEachIndexed((i, value) -> syncAddressSelection(customAddressBean, i, value));
  }

  /**
   * Handles the close button click.
   *
   * @param view source view for the close action
   */
  private void onCloseClick(View view) {
    // Closes without calling setResult, so the caller receives RESULT_CANCELED.
    finish();
  }

  /**
   * Retries address loading from error view.
   *
   * @param view retry button view
   */
  private void onErrorViewRetry(View view) {
    // Reloads saved addresses from the error view shown after a failed fetch.
    fetchMyCustomAddresses();
  }

  /**
   * Handles the confirm button click.
   *
   * @param view source view for the confirm action
   */
  private void onConfirmClick(View view) {
    onNextClick();
  }

  /**
   * Checks whether a history address row is selected.
   *
   * @param hasSelected shared selected-state flag
   * @param i source index
   * @param index current iteration index
   */
  private void checkHistoryAddressSelected(AtomicBoolean hasSelected, int i, int index) {
    // Header and spacer rows are skipped. The flag is only ever set, never cleared, so one checked
    // row is enough.
    if (historyAdapter.getFormItem(i) instanceof AddressItem) {
      AddressItem addressItem = ((AddressItem) historyAdapter.getFormItem(i));
      if (addressItem.isChecked()) {
        hasSelected.set(true);
      }
    }
  }

  /**
   * Returns whether a store belongs to the nearby-store entry.
   *
   * @param shopStoreInformationBean candidate store info
   * @param shopDeliveryDistanceData nearby store entry
   * @return true when both store ids match
   */
  private static boolean isSameStoreDistance(StoreInformationBean shopStoreInformationBean,
      ShopDeliveryDistanceData shopDeliveryDistanceData) {
    // Matches by store id alone; the distance is not compared.
    return shopDeliveryDistanceData.getStore_id() == shopStoreInformationBean.getStore_id();
  }

  /**
   * Adds store into nearby list when it is reachable and not yet added.
   *
   * @param shopDeliveryDistanceDataList collector list
   * @param shopStoreInformationBean source store info
   * @return true when the store should stay in the current list
   */
  private boolean collectNearbyStore(
      List<ShopDeliveryDistanceData> shopDeliveryDistanceDataList,
      ShopStoreInformationBean shopStoreInformationBean) {
    // A store missing from storeInformationMap, for example before the store request returns,
    // yields false and is dropped from the pack.
    StoreInformationBean storeInformationBean =
        storeInformationMap.get(shopStoreInformationBean.getStore_id());
    if (storeInformationBean != null) {
      float[] results = new float[1];
      // Straight-line distance in meters from the geocoded address to the store, written into
      // results[0].
      Location.distanceBetween(
          latitude,
          longitude,
          storeInformationBean.getLocation().getLatitude(),
          storeInformationBean.getLocation().getLongitude(),
          results);
      // Truncated to whole meters; example: 1999.7 m becomes 1999 and passes a limit of 1999.
      int s = (int) (results[0]);
      if (s <= deliveryLongestDistance) {
        // A store can appear under several dates, and only its first occurrence adds a distance
        // entry; the distance depends only on the store and the address, so it would not differ.
        if (!StreamHelper.of(shopDeliveryDistanceDataList)
            .anyMatch(given -> isSameStoreDistance(storeInformationBean, given))) {
          ShopDeliveryDistanceData newShopDeliveryDistanceData = new ShopDeliveryDistanceData();
          newShopDeliveryDistanceData.setStore_id(storeInformationBean.getStore_id());
          newShopDeliveryDistanceData.setDistance(s);
          shopDeliveryDistanceDataList.add(newShopDeliveryDistanceData);
        }
        // A reachable store stays in the filtered pack even when its distance entry already
        // existed.
        return true;
      }
      return false;
    } else {
      return false;
    }
  }

  /**
   * Adds one date-based store pack after filtering by delivery distance.
   *
   * @param shopDeliveryDistanceDataList nearby store list
   * @param shopDateStorePackBeans output date-store packs
   * @param shopDateStorePackBean source pack
   */
  private void addNearbyStorePack(
      List<ShopDeliveryDistanceData> shopDeliveryDistanceDataList,
      List<ShopDateStorePackBean> shopDateStorePackBeans,
      ShopDateStorePackBean shopDateStorePackBean) {
    // The filter callback also fills the shared distance list as a side effect.
    List<ShopStoreInformationBean> storeList =
        StreamHelper
            .of(shopDateStorePackBean.getStore())
            .filter(given -> collectNearbyStore(shopDeliveryDistanceDataList, given))
            .toList();
    // A pack is added for every date, even when no store survived, so later steps see empty store
    // lists for those dates.
    ShopDateStorePackBean store = new ShopDateStorePackBean();
    store.setDate(shopDateStorePackBean.getDate());
    store.setStore(storeList);
    shopDateStorePackBeans.add(store);
  }

  /**
   * Checks whether a nearby store distance matches the target store.
   *
   * @param given nearby store entry
   * @param storeInformationBean candidate store info
   * @return true when both store ids match
   */
  private static boolean isSameStoreId(ShopDeliveryDistanceData given,
      ShopStoreInformationBean storeInformationBean) {
    // Same id test as isSameStoreDistance, with the argument types swapped.
    return storeInformationBean.getStore_id() == given.getStore_id();
  }

  /**
   * Adds matched nearby stores for the current distance item into the selected pack list.
   *
   * @param shopDateStorePackBean source pack
   * @param shopDeliveryDistanceData nearby distance entry
   */
  private void addStoresByDistance(
      ShopDateStorePackBean shopDateStorePackBean,
      ShopDeliveryDistanceData shopDeliveryDistanceData) {
    // At most one store is taken, the first with this id, so each resulting pack holds exactly one
    // store.
    List<ShopStoreInformationBean> newShopStoreInformationBeanList = new ArrayList<>();
    StreamHelper.of(shopDateStorePackBean.getStore())
        .filter(given -> isSameStoreId(shopDeliveryDistanceData, given))
        .findFirst()
        .ifPresent(newShopStoreInformationBeanList::add);
    // A distance entry for a store that is not listed on this date adds nothing.
    if (!newShopStoreInformationBeanList.isEmpty()) {
      ShopDateStorePackBean newShopDateStorePackBean = new ShopDateStorePackBean();
      newShopDateStorePackBean.setDate(shopDateStorePackBean.getDate());
      newShopDateStorePackBean.setStore(newShopStoreInformationBeanList);
      // Append order sets the priority: the outer loop runs over date packs and the inner loop
      // over distances, nearest first.
      selectedDateStorePackList.add(newShopDateStorePackBean);
    }
  }

  /**
   * Collects all reachable stores for one date pack.
   *
   * @param shopDateStorePackBean date-store pack
   */
  private void collectStoresForDistances(ShopDateStorePackBean shopDateStorePackBean) {
    // deliveryDistanceList must already be sorted; iterating it nearest first produces the
    // per-date distance order.
    StreamHelper.of(deliveryDistanceList)
        .forEach(given -> addStoresByDistance(shopDateStorePackBean, given));
  }

  /**
   * Checks whether the store is available on the selected date.
   *
   * @param shopStoreInformationBean store info model
   * @return true when store status is available
   */
  private static boolean isStoreAvailable(ShopStoreInformationBean shopStoreInformationBean) {
    // Only this exact status text counts; null or any other status means unavailable.
    return TextUtils.equals(shopStoreInformationBean.getCurrent_status(), "available");
  }

  /**
   * Sets the selected store and chosen date.
   *
   * @param shopDateStorePackBean available date pack
   * @param shopStoreInformationBean available store
   */
  private void setSelectedStore(
      ShopDateStorePackBean shopDateStorePackBean,
      ShopStoreInformationBean shopStoreInformationBean) {
    // Both values are set together, so the returned date always belongs to the returned store's
    // pack.
    selectedStore.set(shopStoreInformationBean);
    selectedDate.set(shopDateStorePackBean.getDate());
  }

  /**
   * Picks the first available date-store pair.
   *
   * @param shopDateStorePackBean delivery store pack
   */
  private void pickAvailableStore(ShopDateStorePackBean shopDateStorePackBean) {
    // Once a store is chosen, later entries are ignored, so the first available entry in
    // selectedDateStorePackList wins.
    if (selectedStore.get() == null) {
      StreamHelper.of(shopDateStorePackBean.getStore())
          .filter(ShopDeliveryAddressActivity::isStoreAvailable)
          .findFirst()
          .ifPresent(given -> setSelectedStore(shopDateStorePackBean, given));
    }
  }

  /**
   * Adds city and district list for the city picker data source.
   *
   * @param cityItems city names
   * @param cityDistrictList district names for each city
   * @param byCityBean city bean
   */
  private static void addCityAndDistricts(List<String> cityItems,
      List<List<String>> cityDistrictList, CityBean byCityBean) {
    // Both lists grow in step, so a city's index also indexes its district list.
    cityItems.add(byCityBean.getName());
    cityDistrictList.add(byCityBean.getDistricts());
  }

  /**
   * Updates city and district values selected from the picker.
   *
   * @param cityItems city names
   * @param cityDistrictList district names for each city
   * @param options1 selected city index
   * @param option2 selected district index
   * @param options3 third option index
   * @param v current picker view
   */
  private void onCityDistrictPicked(
      List<String> cityItems,
      List<List<String>> cityDistrictList,
      int options1,
      int option2,
      int options3,
      View v) {
    // Example: options1 = 1 and option2 = 2 pick cityItems[1] and the third district in
    // cityDistrictList[1].
    city = cityItems.get(options1);
    district = cityDistrictList.get(options1).get(option2);
    // The picker shows city and district joined with no separator.
    areaPickerItem.setValue(String.format("%s%s", city, district));
  }

  /**
   * Handle add custom address.
   */
  private void submitAddCustomAddress() {
    // addAddressCallback.onRequestDone closes the progress dialog whatever the outcome.
    showProgressDialog();
    AddCustomAddressBody.Params params = new AddCustomAddressBody.Params(
        city,
        district,
        address
    );
    // The remark is sent only when the user typed one.
    if (!TextUtils.isEmpty(remarkItem.getInputString())) {
      params.setRemark(remarkItem.getInputString());
    }
    // Authorized with the member's access token; on success the callback returns the already
    // selected store.
    AddCustomAddressBody requestBody = new AddCustomAddressBody(
        MemberHelper.getMemberAccessToken(mContext),
        params
    );
    MemberApi.getInstance()
        .addCustomAddress(
            requestBody,
            new ApiCallback<>(mContext, addAddressCallback)
        );
  }

  /**
   * Handle get custom address.
   */
  private void fetchMyCustomAddresses() {
    // myAddressCallback.onRequestDone closes this progress dialog.
    showProgressDialog();
    GetMyCustomAddressBody requestBody = new GetMyCustomAddressBody(
        MemberHelper.getMemberAccessToken(mContext)
    );
    MemberApi.getInstance()
        .getMyCustomAddress(
            requestBody,
            new ApiCallback<>(mContext, myAddressCallback)
        );
  }

  /**
   * Geocode entered address and update latitude/longitude.
   *
   * @param inputAddress destination text
   */
  private void geocodeAddress(String inputAddress) {
    // The dialog closes in onRequestDone below, on success and on failure.
    showProgressDialog();
    GeocodeBody.Params params = new GeocodeBody.Params();
    params.setAddress(inputAddress);
    // Results are requested in the zh_TW locale, as in the reverse geocode request.
    params.setLanguage("zh_TW");
    GeocodeBody requestBody = new GeocodeBody(params);
    GeocodeApi.getInstance()
        .geocode(requestBody,
            new ApiCallback<>(this,
                new ResponseCallback<GeocodeResponse>() {
                  @Override
                  public void onRequestSuccess(GeocodeResponse geocodeResponse) {
                    // Success continues into store selection.
                    handleGeocode(geocodeResponse);
                  }

                  @Override
                  public void onRequestFailure(boolean isConnectionFail, String apiFunction,
                      String checkedError) {
                    // Any geocoding failure ends with the no-store dialog, not a request-error
                    // dialog.
                    showNoStoreDialog();
                  }

                  @Override
                  public void onRequestDone(String apiFunction) {
                    dismissProgressDialog();
                  }

                  /**
                   * Handle geocode response.
                   *
                   * @param geocodeResponse api response
                   */
                  private void handleGeocode(GeocodeResponse geocodeResponse) {
                    // Only the first geocoding result is used. Its coordinates replace latitude
                    // and longitude before the distance calculation reads them.
                    GeocodeInformationBean geocodingInformationBean =
                        geocodeResponse.getResults().getGeocoding_information().get(0);
                    latitude = geocodingInformationBean.getGeometry()
                        .getLocation()
                        .getLat();
                    longitude = geocodingInformationBean.getGeometry()
                        .getLocation()
                        .getLng();
                    //re-order and choose final store
                    calculateDeliveryStores();
                  }

                })
        );
  }

  /**
   * Builds nearby store list, picks the first available store and returns the result.
   */
  private void calculateDeliveryStores() {
    // Reset on every confirm so entries from an earlier address do not carry over.
    selectedDateStorePackList = new ArrayList<>();
    // Filled by addNearbyStorePack with each reachable store once.
    List<ShopDeliveryDistanceData> shopDeliveryDistanceDataList = new ArrayList<>();
    List<ShopDateStorePackBean> shopDateStorePackBeans = new ArrayList<>();
    // Step 1: for each date, keep only reachable stores and record their distances.
    StreamHelper
        .of(dateStorePackList)
        .forEach(given -> addNearbyStorePack(shopDeliveryDistanceDataList,
            shopDateStorePackBeans,
            given));
    Comparators<ShopDeliveryDistanceData> shopDeliveryDistanceDataComparator =
        Comparators.comparingInt(ShopDeliveryDistanceData::getDistance);
    // Step 2: order the recorded distances nearest first.
    deliveryDistanceList = StreamHelper
        .of(shopDeliveryDistanceDataList)
        .sorted(shopDeliveryDistanceDataComparator)
        .toList();
    // Step 3: split each filtered pack into single-store packs in distance order. Example: one
    // date with store A at 500 m and store B at 200 m, with a 1000 m limit, gives (date, B) then
    // (date, A).
    StreamHelper
        .of(shopDateStorePackBeans)
        .forEach(this::collectStoresForDistances);
    if (!selectedDateStorePackList.isEmpty()) {
      // Fresh references each time, so a choice from an earlier address cannot survive.
      selectedStore = new AtomicReference<>();
      selectedDate = new AtomicReference<>();
      // Picks the first available entry. In the example above, if B is not available on that date
      // but A is, A and that date are chosen.
      StreamHelper
          .of(selectedDateStorePackList)
          .forEach(this::pickAvailableStore);
      if (selectedStore.get() != null) {
        // With no saved addresses, the typed address is saved to the account first and the result
        // is returned from addAddressCallback.
        if (myCustomAddressList.isEmpty()) {
          submitAddCustomAddress();
        } else {
          returnSelectedResult();
        }
      } else {
        // Stores were in range but none had available status.
        showNoStoreDialog();
      }
    } else {
      // No store lies within the delivery distance on any date.
      showNoStoreDialog();
    }
  }

  /**
   * Shows the city picker and applies selected values.
   */
  private void showCityPicker() {
    // Rebuilt on every opening from areaHelper's city list.
    List<String> cityItems = new ArrayList<>();
    List<List<String>> cityDistrictList = new ArrayList<>();
    StreamHelper
        .of(areaHelper.getCityBeanList())
        .forEach(given -> addCityAndDistricts(cityItems,
            cityDistrictList,
            given));
    KeyboardHelper.hideKeyboard((Activity) mContext);
    // The title reuses the item's label; the OK and Cancel labels come from the app's string
    // config.
    areaPickerItem.showPicker(areaPickerItem.getTitleText(),
        mContext.getString(AppConfigHolder.getInstance().getStringId("g_ok")),
        mContext.getString(
            AppConfigHolder.getInstance().getStringId("g_cancel")), cityItems,
        cityDistrictList,
        (options1, option2, options3, v) -> {
          onCityDistrictPicked(cityItems, cityDistrictList, options1, option2, options3, v);
        });
  }

  /**
   * Reverse geocode for address,city and district.
   */
  private void reverseGeocodeLocation() {
    // Without a device fix nothing is requested, and the form keeps its current values.
    if (currentLocation != null) {
      // Coordinates are sent as "lat,lng" text.
      String latlng =
          String.format("%s,%s", currentLocation.getLatitude(), currentLocation.getLongitude());
      GeocodeBody.Params params = new GeocodeBody.Params();
      params.setLatlng(latlng);
      params.setLanguage("zh_TW");
      GeocodeBody requestBody = new GeocodeBody(params);
      GeocodeApi
          .getInstance()
          .geocode(requestBody,
              new ApiCallback<>(this, new ResponseCallback<GeocodeResponse>() {
                @Override
                public void onRequestSuccess(GeocodeResponse geocodeResponse) {
                  handleAddressResponse(geocodeResponse);
                }

                // On failure the form built earlier is left unchanged.
                @Override
                public void onRequestFailure(boolean isConnectionFail, String apiFunction,
                    String checkedError) {

                }

                @Override
                public void onRequestDone(String apiFunction) {
                  dismissProgressDialog();
                }

                /**
                 * Handle reverse geocode to get address,city,district.
                 *
                 * @param geocodeResponse api response
                 */
                private void handleAddressResponse(GeocodeResponse geocodeResponse) {
                  // Only the first result is read.
                  GeocodeInformationBean geocodingInformationBean =
                      geocodeResponse.getResults().getGeocoding_information().get(0);
                  // Empty defaults let the TextUtils checks below treat a missing level as absent.
                  AtomicReference<String> cityString = new AtomicReference<>("");
                  AtomicReference<String> localityLongName = new AtomicReference<>("");
                  AtomicReference<String> districtString = new AtomicReference<>("");
                  // Every component is scanned; if several carry the same level, the last one
                  // wins.
                  StreamHelper.of(geocodingInformationBean.getAddress_components())
                      .forEach(given -> collectAddressComponents(cityString, localityLongName,
                          districtString,
                          given));
                  // Example: level 1 = P and level 2 = Q, with P different from Q, gives city P
                  // and district Q. Otherwise city is level 1, or level 2 if level 1 is empty, and
                  // district is level 3.
                  if (!TextUtils.isEmpty(cityString.get()) && !TextUtils.isEmpty(
                      localityLongName.get()) && !TextUtils.equals(cityString.get(),
                      localityLongName.get())) {
                    city = cityString.get();
                    district = localityLongName.get();
                  } else {
                    if (!TextUtils.isEmpty(cityString.get())) {
                      city = cityString.get();
                    } else {
                      city = localityLongName.get();
                    }
                    district = districtString.get();
                  }
                  // The address becomes the text after the most specific name found in the
                  // formatted address, trying level 3, then level 2, then level 1, else the whole
                  // text. Example: formatted PQR with district Q gives R; [1] is the part between
                  // the first and any second occurrence.
                  if (!TextUtils.isEmpty(districtString.get()) && geocodingInformationBean
                      .getFormatted_address()
                      .contains(
                          districtString.get())) {
                    address = geocodingInformationBean.getFormatted_address()
                        .split(districtString.get(), -1)[1];
                  } else if (!TextUtils.isEmpty(localityLongName.get()) && geocodingInformationBean
                      .getFormatted_address().contains(localityLongName.get())) {
                    address =
                        geocodingInformationBean.getFormatted_address()
                            .split(localityLongName.get(), -1)[1];
                  } else if (!TextUtils.isEmpty(cityString.get()) && geocodingInformationBean
                      .getFormatted_address().contains(cityString.get())) {
                    address =
                        geocodingInformationBean.getFormatted_address()
                            .split(cityString.get(), -1)[1];
                  } else {
                    address = geocodingInformationBean.getFormatted_address();
                  }
                  // Rebuilds the input form so the picker and the address field show the new
                  // values.
                  setupAddressForm();
                }

                /**
                 * Collect city, locality and district from one address component.
                 *
                 * @param cityString city holder
                 * @param localityLongName locality holder
                 * @param districtString district holder
                 * @param addressComponentsBean address component entry
                 */
                private void collectAddressComponents(AtomicReference<String> cityString,
                    AtomicReference<String> localityLongName,
                    AtomicReference<String> districtString,
                    GeocodeInformationBean.AddressComponentsBean addressComponentsBean) {
                  // A component can carry several types, and each one is tested.
                  StreamHelper.of(addressComponentsBean
                      .getTypes())
                      .forEach(given -> setAddressComponent(cityString, localityLongName,
                          districtString, addressComponentsBean, given));
                }

                /**
                 * Write city/locality/district value by address type.
                 *
                 * @param cityString city holder
                 * @param localityLongName locality holder
                 * @param districtString district holder
                 * @param addressComponentsBean address component entry
                 * @param given address type
                 */
                private void setAddressComponent(AtomicReference<String> cityString,
                    AtomicReference<String> localityLongName,
                    AtomicReference<String> districtString,
                    GeocodeInformationBean.AddressComponentsBean addressComponentsBean,
                    String given) {
                  // Only the first three administrative levels are kept; other types are ignored.
                  if (TextUtils.equals(given, "administrative_area_level_1")) {
                    cityString.set(addressComponentsBean
                        .getLong_name());
                  } else if (TextUtils.equals(given, "administrative_area_level_2")) {
                    localityLongName.set(addressComponentsBean
                        .getLong_name());
                  } else if (TextUtils.equals(given, "administrative_area_level_3")) {
                    districtString.set(addressComponentsBean
                        .getLong_name());
                  }
                }
              }));
    }
  }

  /**
   * Starts the location permission flow.
   */
  private void startLocationCheck() {
    // The outcome arrives through the listener registered in initData.
    locationPermissionHelper.startCheck();
  }

  /**
   * Return selected result for address.
   */
  private void returnSelectedResult() {
    // Nothing happens if the chosen store has no loaded details; the screen then stays open.
    StoreInformationBean storeInformationBean =
        storeInformationMap.get(selectedStore.get()
            .getStore_id());
    if (storeInformationBean != null) {
      Intent intent = new Intent();
      // Result extras for the caller; the date is the one paired with this store in
      // pickAvailableStore.
      intent.putExtra("shop_store_id", storeInformationBean.getStore_id());
      intent.putExtra("shop_store_name", storeInformationBean.getTitle());
      intent.putExtra("shop_delivery_city", city);
      intent.putExtra("shop_delivery_district", district);
      intent.putExtra("shop_delivery_address", address);
      intent.putExtra("shop_store_date", selectedDate.get());
      // The full candidate list and distances go through the singleton helper, not the Intent.
      ShopServiceDataTempHelper.getInstance()
          .setTempShopDateStorePackBeanList(selectedDateStorePackList);
      ShopServiceDataTempHelper.getInstance()
          .setTempShopDeliveryDistanceDataList(deliveryDistanceList);
      setResult(Activity.RESULT_OK, intent);
      finish();
    }
  }

  /**
   * Finds the currently selected history address.
   *
   * @return selected address or null if none
   */
  private MyCustomAddressBean getSelectedHistoryAddress() {
    // The holder lets the index callback write a result; if several rows were checked, the last
    // one scanned wins.
    AtomicReference<MyCustomAddressBean> atomicReference = new AtomicReference<>();
    IntRange
        .range(0, historyAdapter.size())
        .forEachIndexed((i, index) -> captureSelectedHistoryAddress(atomicReference, i, index));
    return atomicReference.get();
  }

  /**
   * Loads store information used to calculate nearby availability.
   */
  private void loadStoreInformation() {
    // Store details are requested once; later calls only dismiss the progress dialog.
    if (storeInformationMap.isEmpty()) {
      showProgressDialog();
      List<Integer> storeIds = new ArrayList<>();
      StreamHelper
          .of(dateStorePackList)
          .forEach(given -> addStoreIdsFromPack(storeIds, given));
      // Duplicates are removed because a store can be listed under several dates.
      List<Integer> newStoreIds =
          StreamHelper
              .of(storeIds)
              .distinct()
              .toList();
      // Requests the summary detail level; the map setter or the failure handler closes the
      // dialog.
      ShopInfoApi.getInstance()
          .getStoreInformation(mContext, newStoreIds, "summary",
              this::setStoreInformationMap,
              this::onStoreLoadFailure
          );
    } else {
      dismissProgressDialog();
    }
  }

  /**
   * Applies city/address form and attaches listeners.
   */
  private void setupAddressForm() {
    // Starts with city+district concatenated as its value and is marked required, so an empty
    // value fails formAdapter.isValid.
    areaPickerItem =
        formKitHelper
            .getDefaultSettingPickerItem(AppConfigManager.getInstance()
                .getPickerItemType())
            .setTitle(getString(AppConfigHolder.getInstance().getStringId("shopdeliveryaddr_city")))
            .setValue(String.format("%s%s", city, district))
            .setPlaceholder(
                getString(AppConfigHolder.getInstance().getStringId("shopdeliveryaddr_p_city")))
            .setRequired(true)
            .setErrorText(Utility.getItemEmptyErrorText(mContext,
                getString(AppConfigHolder.getInstance().getStringId("shopdeliveryaddr_city"))));
    // Tapping anywhere on the item opens the city/district picker.
    areaPickerItem
        .getWholeLayout()
        .setOnClickListener(this::onCityPickerClick);
    // Prefilled with the current address, with an empty-error message for validation.
    addressItem =
        formKitHelper
            .getDefaultSettingEditTextItem(AppConfigManager.getInstance()
                .getEditTextItemType())
            .setHint(getString(
                AppConfigHolder.getInstance().getStringId("shopdeliveryaddr_p_address")))
            .setInputString(address)
            .setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext,
                getString(AppConfigHolder.getInstance().getStringId("shopdeliveryaddr_address"))));
    // Autofill hints exist only from API 26, so older versions skip this call.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      addressItem.getEditText().setAutofillHints("streetAddress");
    }
    // The remark gets no error text; submitAddCustomAddress sends it only when filled.
    remarkItem = formKitHelper.getDefaultSettingEditTextItem(AppConfigManager.getInstance()
        .getEditTextItemType())
        .setTitleText(AppConfigHolder.getInstance().getStringId("shopdeliveryaddr_remark"))
        .setHint(getString(
            AppConfigHolder.getInstance().getStringId("shopdeliveryaddr_p_remark")));
    // The divider below the picker is inset from the left by the standard form spacing.
    int dimenSpace = mContext.getResources()
        .getDimensionPixelSize(DimenIds.formSpacing);
    FormSpaceBuilder area2AddressSpace = new FormSpaceBuilder(mContext)
        .setBackgroundColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance()
            .getColorId("common_list_background")))
        .setLineColor(ContextCompat.getColor(mContext,
            AppConfigHolder.getInstance()
                .getColorId("common_form_input_separate_line")))
        .setLineVisible(true)
        .setLineMargin(dimenSpace, 0, 0, 0);
    // Item order defines the screen: header, area, divider, address, small gap, remark, gap,
    // footer hint.
    formAdapter = new FormAdapter();
    formAdapter.addItem(formKitHelper.getHeaderOrFooter(
        getString(AppConfigHolder.getInstance().getStringId("shopdeliveryaddr_h_fillin"))));
    formAdapter.addItem(areaPickerItem);
    formAdapter.addItem(area2AddressSpace);
    formAdapter.addItem(addressItem);
    formAdapter.addItem(new FormSpaceBuilder(mContext)
        .setHeight(getResources().getDimensionPixelSize(DimenIds.formSmallSpacing)));
    formAdapter.addItem(remarkItem);
    int space = mContext.getResources()
        .getDimensionPixelSize(DimenIds.formSpacing);
    formAdapter.addItem(new FormSpaceBuilder(mContext).setBackgroundColor(
        ContextCompat.getColor(mContext, AppConfigHolder.getInstance()
            .getColorId("background_main"))).setHeight(space));
    formAdapter.addItem(formKitHelper.getHeaderOrFooter(
        getString(AppConfigHolder.getInstance().getStringId("shopdeliveryaddr_hint"))));
    // Replaces whatever adapter was shown, so repeated calls do not stack items.
    addressFormView.setAdapter(formAdapter);
  }

  /**
   * Initializes data for address screen.
   */
  private void initData() {
    // Anonymous subclass with empty hooks; only its item factory methods are used here.
    formKitHelper = new BaseFormKitHelper(mContext, new ArrayList<>()) {


      @Override
      public void itemClick(BaseFormItem formItem, FormSettingDataItem formSettingDataItem,
          boolean checked) {

      }

      @Override
      public void checkItemEditType(BaseFormItem formItem, FormSettingDataItem formSettingDataItem) {

      }

      @Override
      public Object getData() {
        return null;
      }

      @Override
      public void setData(Object data) {

      }
    };
    // Without extras the pack list stays empty and city, district and address stay null.
    if (getIntent() != null && getIntent().getExtras() != null) {
      // The pack list arrives as one string and is parsed into ShopDateStorePackBean objects.
      dateStorePackList = BrightnessHelper.parseList(getIntent().getExtras()
              .getString("shop_storelist_shop_date_store_pack_bean_list"),
          ShopDateStorePackBean.class);
      brandId = getIntent().getExtras()
          .getInt("shop_store_brand_id");
      city = getIntent().getExtras()
          .getString("shop_delivery_city");
      district = getIntent().getExtras()
          .getString("shop_delivery_district");
      address = getIntent().getExtras()
          .getString("shop_delivery_address");
    }
    areaHelper = new AreaHelper(mContext);
    // The limit comes from the first available brand with a matching id; if none matches, a
    // default ShopBrandSettingBean is used instead.
    deliveryLongestDistance =
        StreamHelper.of(CartHelper.getInstance().getAvailableBrands())
            .filter(this::isSameBrand)
            .findFirst()
            .orElse(new ShopBrandSettingBean())
            .getService()
            .getDelivery()
            .getDelivery_longest_distance();
    // Every outcome sets locationChecked, which stops another check on the next refresh; only a
    // successful fix goes on to reverse geocoding.
    locationPermissionHelper =
        LocationPermissionHelper.registerHelper(this,
            new LocationPermissionHelper.LocationPermissionListener() {
          @Override
          public void onPermissionReject() {
            locationChecked = true;
          }

          @Override
          public void onRequestLocationSuccess(Location location) {
            locationChecked = true;
            currentLocation = location;
            reverseGeocodeLocation();
          }

          @Override
          public void onRequestLocationFailure() {
            locationChecked = true;
          }
        });
  }

  /**
   * Resets both forms and shows either the history address list or the address input form.
   */
  private void refreshAddressViews() {
    // Both lists are emptied first, so only one of the two forms ends up with content.
    formAdapter = new FormAdapter();
    historyAdapter = new FormAdapter();
    // Right nav buttons are cleared so repeated refreshes do not add the maintain button twice.
    getNavRightContainer().removeAllViews();
    getNavRightButtonList().clear();
    addressFormView.setAdapter(formAdapter);
    historyFormView.setAdapter(historyAdapter);
    // With saved addresses, show them plus a maintain button. Otherwise show the input form and
    // try prefilling from location, once per check cycle.
    if (!myCustomAddressList.isEmpty()) {
      addNavRightButton(
          getString(AppConfigHolder.getInstance().getStringId("shopdeliveryaddr_b_maintain")),
          this::openMaintainPage);
      fillHistoryAddresses();
    } else {
      setupAddressForm();
      if (!locationChecked) {
        startLocationCheck();
      }
    }
  }

  /**
   * Fills the history address form.
   */
  private void fillHistoryAddresses() {
    // Rows are added as a header, then an address row and a spacer for each saved address.
    historyAdapter = new FormAdapter();
    int space = mContext.getResources()
        .getDimensionPixelSize(DimenIds.formSpacing);
    historyAdapter.addItem(formKitHelper.getHeaderOrFooter(
        getString(AppConfigHolder.getInstance().getStringId("shopdeliveryaddr_h_history"))));
    for (int i = 0; i < myCustomAddressList.size(); i++) {
      MyCustomAddressBean customAddressBean = myCustomAddressList.get(i);
      AddressItem customAddressItem =
          new AddressItem(mContext,
              customAddressBean,
              isChecked -> onHistoryAddressSelected(customAddressBean, isChecked)
          );
      // Pre-selection compares against the current city+district+address. When all three are empty
      // strings the first row is checked; otherwise each row whose text equals this string is
      // checked.
      String address =
          String.format("%s%s%s", city, district, this.address);
      if (TextUtils.isEmpty(address)) {
        if (i == 0) {
          customAddressItem.toggleChecked();
        }
      } else {
        if (TextUtils.equals(address, customAddressItem.getAddressText())
            && !customAddressItem.isChecked()) {
          customAddressItem.toggleChecked();
        }
      }
      historyAdapter.addItem(customAddressItem);
      historyAdapter.addItem(new FormSpaceBuilder(mContext).setBackgroundColor(
              ContextCompat.getColor(mContext, AppConfigHolder.getInstance()
                  .getColorId("background_main")))
          .setHeight(space));
    }
    // Attached only after all rows are built.
    historyFormView.setAdapter(historyAdapter);
  }

  /**
   * Sets up navigation and shared button listeners.
   */
  private void setupNavigation() {
    setNavTitleText(getString(AppConfigHolder.getInstance().getStringId("shopdeliveryaddr_title")));
    addNavLeftButtonImage(AppConfigHolder.getInstance().getDrawableId("btn_nav_close_std_n"),
        this::onCloseClick);
    // Taps on the error view reload saved addresses.
    setOnErrorViewClickListener(this::onErrorViewRetry, false);
    ViewStyler.apply(confirmButton);
    confirmButton.setOnClickListener(this::onConfirmClick);
  }

  /**
   * Returns whether any history address is selected.
   *
   * @return true when at least one address row is selected
   */
  private boolean hasHistoryAddressSelected() {
    // Any checked address row makes this true; header and spacers are ignored.
    AtomicBoolean hasSelected = new AtomicBoolean(false);
    IntRange
        .range(0, historyAdapter.size())
        .forEachIndexed((i, index) -> checkHistoryAddressSelected(hasSelected, i, index));
    return hasSelected.get();
  }

  /**
   * Saves the selected history address if current row is checked.
   *
   * @param atomicReference selected address holder
   * @param i source index
   * @param index current iteration index
   */
  private void captureSelectedHistoryAddress(
      AtomicReference<MyCustomAddressBean> atomicReference, int i, int index) {
    // Each checked row overwrites the holder, so the last checked row in index order is kept.
    if (historyAdapter.getFormItem(i) instanceof AddressItem) {
      AddressItem addressItem = (AddressItem) historyAdapter.getFormItem(i);
      if (addressItem.isChecked()) {
        atomicReference.set(addressItem.getAddressBean());
      }
    }
  }

  /**
   * Adds one store id into the result list.
   *
   * @param storeIds collector list
   * @param shopStoreInformationBean source store model
   */
  private static void addStoreId(
      List<Integer> storeIds, ShopStoreInformationBean shopStoreInformationBean) {
    storeIds.add(shopStoreInformationBean.getStore_id());
  }

  /**
   * Adds all store ids in one package into the result list.
   *
   * @param storeIds collector list
   * @param shopDateStorePackBean source package
   */
  private static void addStoreIdsFromPack(
      List<Integer> storeIds, ShopDateStorePackBean shopDateStorePackBean) {
    // Every store in the pack is added, duplicates included; loadStoreInformation removes them
    // afterwards.
    StreamHelper
        .of(shopDateStorePackBean.getStore())
        .forEach(given -> addStoreId(storeIds, given));
  }

  /**
   * Saves loaded store map and dismisses loading dialog.
   *
   * @param storeInformationBeanMap store info by id
   */
  private void setStoreInformationMap(Map<Integer, StoreInformationBean> storeInformationBeanMap) {
    // Replaces the map as a whole; from here on, distance checks can find store coordinates.
    this.storeInformationMap = storeInformationBeanMap;
    dismissProgressDialog();
  }

  /**
   * Dismisses loading dialog when store info request fails.
   *
   * @param isConnectionFail connection state
   * @param apiFunction api method name
   * @param checkedError checked error message
   */
  private void onStoreLoadFailure(boolean isConnectionFail, String apiFunction,
      String checkedError) {
    // On failure the map stays empty, so every store counts as unreachable and a later confirm
    // ends in the no-store dialog.
    dismissProgressDialog();
  }

  /**
   * Opens the city/district picker.
   *
   * @param view source view for the picker action
   */
  private void onCityPickerClick(View view) {
    showCityPicker();
  }

  /**
   * Geocodes the chosen history address or the entered address.
   */
  public void onNextClick() {
    // Mirrors refreshAddressViews: the history list when saved addresses exist, the input form
    // otherwise.
    if (!myCustomAddressList.isEmpty()) {
      // With history shown but no row checked, confirm does nothing.
      if (hasHistoryAddressSelected()) {
        MyCustomAddressBean customAddressBean = getSelectedHistoryAddress();
        // The chosen saved address replaces the current fields, which are later returned in the
        // result.
        city = customAddressBean.getCity();
        district = customAddressBean.getDistrict();
        address = customAddressBean.getAddress();
        geocodeAddress(String.format("%s%s%s", city, district, address));
      }
    } else {
      // City and district come from the picker or the prefill; only the street part is read from
      // the input here.
      if (formAdapter.isValid()) {
        address = addressItem.getInputString();
        geocodeAddress(String.format("%s%s%s", city, district, address));
      } else {
        // Shows the collected messages for empty required fields.
        Utility.showCommonDialog(mContext, Utility.getFormEmptyErrorMessage(formAdapter), null);
      }
    }
  }

  /**
   * Shown when geocoding fails or when no in-range store is available.
   */
  protected void showNoStoreDialog() {
    Utility.showCommonDialog(this,
        getString(AppConfigHolder.getInstance().getStringId("shopdeliveryaddr_a_nostore_msg")),
        null);
  }

  /**
   * Handles the saved-address fetch started by fetchMyCustomAddresses.
   */
  private ResponseCallback<GetMyCustomAddressResponse> myAddressCallback =
      new ResponseCallback<GetMyCustomAddressResponse>() {
        @Override
        public void onRequestSuccess(GetMyCustomAddressResponse response) {
          handleMyAddresses(response);
        }

        @Override
        public void onRequestFailure(boolean isConnectionFail, String apiFunction,
            String checkedError) {
          // Switches to the error view, whose retry calls fetchMyCustomAddresses again.
          setErrorStatus(true);
          Utility.showRequestFailureDialog(mContext, isConnectionFail, checkedError);
        }

        @Override
        public void onRequestDone(String apiFunction) {
          dismissProgressDialog();
        }

        /**
         * Handle get custom address.
         *
         * @param response api response
         */
        private void handleMyAddresses(GetMyCustomAddressResponse response) {
          // Clears any error view before the list is replaced and the views are rebuilt.
          setErrorStatus(false);
          myCustomAddressList = response.getData();
          refreshAddressViews();
        }
      };

  /**
   * Handles the address save started by submitAddCustomAddress.
   */
  private ResponseCallback<EmptyResultResponse> addAddressCallback =
      new ResponseCallback<EmptyResultResponse>() {
        @Override
        public void onRequestSuccess(EmptyResultResponse response) {
          handleAddResult(response);
        }

        @Override
        public void onRequestFailure(boolean isConnectionFail, String apiFunction,
            String checkedError) {
          // On failure no result is returned and the screen stays open for another try.
          Utility.showRequestFailureDialog(mContext, isConnectionFail, checkedError);
        }

        @Override
        public void onRequestDone(String apiFunction) {
          dismissProgressDialog();
        }

        /**
         * Handle add custom address.
         *
         * @param response api result response
         */
        private void handleAddResult(EmptyResultResponse response) {
          // The save succeeded, so the store chosen in calculateDeliveryStores is returned.
          returnSelectedResult();
        }
      };


}
