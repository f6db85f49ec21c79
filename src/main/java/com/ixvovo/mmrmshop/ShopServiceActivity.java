/*
 * Walks a shopper through setting up an order in three steps: a service check that loads the
 * allowed brands, a store-setting fetch for the chosen brand and service type, and a cart setup
 * before the shop screen opens. goToStep records the step and starts the matching request. Each
 * request adds a tag to pendingRequests and removes it when done, and onRequestsFinished acts only
 * once that list is empty. Choosing a brand or service type calls resetItems, which clears the
 * store, address, date and time state below it. Child screens return stores, dates and addresses
 * through onActivityResult.
 */
package com.ixvovo.mmrmshop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.annimon.stream.Stream;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.BaseFormKitHelper;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.model.local.CommonSettingButton;
import com.ixvovo.mmrmbase.model.local.FormSettingDataItem;
import com.ixvovo.mmrmbase.widget.CommonPopupMenu;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationBean;
import com.ixvovo.mmrmshop.helper.CartHelper;
import com.ixvovo.mmrmshop.helper.ShopLocalConfigHelper;
import com.ixvovo.mmrmshop.helper.ShopServiceDataTempHelper;
import com.ixvovo.mmrmshop.helper.TimePickerHelper;
import com.ixvovo.mmrmshop.helper.TimeZoneHelper;
import com.ixvovo.mmrmshop.model.local.MyShopOrderHistoryData;
import com.ixvovo.mmrmshop.model.local.ShopDeliveryDistanceData;
import com.ixvovo.mmrmshop.model.local.ShopPromotionalActivityBannerData;
import com.ixvovo.mmrmshopapi.model.cart.ShopAddToCartFromHistoricalOrderBody;
import com.ixvovo.mmrmshopapi.model.cart.ShopAddToCartFromHistoricalOrderResponse;
import com.ixvovo.mmrmshopapi.model.cart.ShopDeliverySettingBean;
import com.ixvovo.mmrmshopapi.model.promotion.SearchPromotionalActivitiesBody;
import com.ixvovo.mmrmshopapi.model.promotion.SearchPromotionalActivitiesResponse;
import com.ixvovo.mmrmshopapi.model.setting.ServiceCheckBody;
import com.ixvovo.mmrmshopapi.model.setting.ServiceCheckResponse;
import com.ixvovo.mmrmshopapi.model.setting.ShopBrandServiceSettingBean;
import com.ixvovo.mmrmshopapi.model.setting.ShopBrandSettingBean;
import com.ixvovo.mmrmshopapi.model.setting.ShopDeliveryTimeBean;
import com.ixvovo.mmrmshopapi.model.setting.ShopSystemSettingBean;
import com.ixvovo.mmrmshopapi.model.shop.GetShopStoreSettingBody;
import com.ixvovo.mmrmshopapi.model.shop.GetShopStoreSettingResponse;
import com.ixvovo.mmrmshopapi.model.shop.ShopDateStorePackBean;
import com.ixvovo.mmrmshopapi.model.shop.ShopStoreInformationBean;
import com.ixvovo.mmrmshopapi.model.shop.ShopTimePeriod;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;
import com.ixvovo.wmaformview.FormView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import pickerlistener.PickerSelectListener;
import picker.PickerView;
import form.FormAdapter;
import form.BaseFormItem;
import formitem.FormSpaceBuilder;
import formkit.TextItem;
import formkit.PickerItem;

import shop.api.ShopApi;

import api.ShopInfoApi;

import storehistory.StoreHistoryHelper;

import app.shop.adapters.PromotionalBannerAdapter;

import config.AppConfigHolder;

import theme.AppConfigManager;

import viewstyle.ViewStyleHelper;

import collection.ListHelper;

/**
 * 點餐服務
 *
 */
@Route(path = "/shop/ShopServiceActivity")
public class ShopServiceActivity extends BaseActivity {

    /**
     * Anonymous subclass whose data and click hooks are empty; here it only builds the picker rows
     * and the delivery notice footer in setupViews.
     */
    private BaseFormKitHelper formKitHelper;

    /**
     * topAdapter holds the brand and service-type rows and is built once in setupBrandSection;
     * bottomAdapter is replaced by a new adapter on every resetItems call.
     */
    private FormAdapter topAdapter, bottomAdapter;

    //取得用戶選取之品牌/服務項目/分店/日期/時間
    private int brandId, storeId;
    /**
     * In this class serviceType is only ever "takeaway" or "delivery". storeDate holds a raw date
     * string matched against ShopDateStorePackBean.getDate() by isDateSelected. The three delivery
     * fields come back from the address picker (request 4). selectedTimeText is built by
     * setSelectedTime and sent to the cart request.
     */
    private String serviceType, storeDate, deliveryCity, deliveryDistrict, deliveryAddress, selectedTimeText;

    //頁面資訊設定
    private TextView titleText, deliveryPromptView, nextButton;

    /**
     * A row counts as enabled when one of the setXxxItem methods has attached a click listener to
     * its whole layout; disabling it removes that listener.
     */
    private PickerItem brandItem, typeItem, storeItem, dateItem, timeItem, deliveryAddressItem, deliveryStoreItem;

    /**
     * Footer row that resetItems adds under the time row only when the service type is delivery.
     */
    private TextItem deliveryNoticeItem;

    /**
     * topFormView shows topAdapter; settingFormView shows whichever bottomAdapter resetItems built
     * last.
     */
    private FormView topFormView, settingFormView;

    /**
     * Horizontal banner strip; it is hidden when the promotion search fails or returns no banner
     * entries.
     */
    private RecyclerView bannerRecyclerView;

    /**
     * Fed by promotionCallback with at most five banners and a footer flag.
     */
    private PromotionalBannerAdapter bannerAdapter;

    //從頁面參數帶入的特定品牌代碼
    private int initialBrandId;

    /**
     * Parsed from the "shop_order_detail" extra. When it is non-null, a successful cart setup
     * re-adds that order to the cart instead of opening the shop directly.
     */
    private MyShopOrderHistoryData orderHistory;

    /**
     * Labels for the service-type picker, indexed by the picker position. onServiceTypeSelected
     * treats the label equal to the configured takeaway text as takeaway and any other label as
     * delivery.
     */
    private List serviceTypes;

    //時間選擇器時分資料
    private List hourLabels, minuteLabels;

    /**
     * Stays null until a service check succeeds. checkTimeZone starts step 1 only while it is
     * null, and the brand and type pickers do nothing while it is null.
     */
    private ShopSystemSettingBean systemSetting;

    /**
     * Tags of requests still in flight. Each request adds its tag before it starts and removes it
     * when done. Because this is a List, a tag added twice must also be removed twice before the
     * list empties.
     */
    private List<String> pendingRequests = new ArrayList<>();

    /**
     * Brands returned by the service check, also handed to CartHelper; brand lookups in this class
     * search this list by brand id.
     */
    private List<ShopBrandSettingBean> availableBrands = new ArrayList<>();

    //取的APP內所有品牌資訊
    private Map<Integer, BrandInformationBean> brandInfoMap = new HashMap<>();

    /**
     * Store-per-date data that the date, time and store pickers read; the delivery address picker
     * result (request 4) can replace it with a narrower list.
     */
    private List<ShopDateStorePackBean> dateStorePacks = new ArrayList<>();
    /**
     * Full copy of the last store-setting response. It is never narrowed, so the address picker
     * and findDateOfStore always see every date and store.
     */
    private List<ShopDateStorePackBean> allDateStorePacks = new ArrayList<>();

    /**
     * currentStep is 1, 2 or 3, set by goToStep, and onRequestsFinished only reacts in step 1.
     * initialized switches from 0 to 1 after the first onResume builds the form.
     */
    private int currentStep, initialized;

    //各分店的外送距離資料
    private List<ShopDeliveryDistanceData> deliveryDistances = new ArrayList<>();

    @Override
    protected int getContentView() {
        return com.ixvovo.mmrmshop.R.layout.shop_activity_service;
    }

    /**
     * Matches a store entry against the currently chosen storeId; the date picker and
     * addStoreDates use it to keep only that store's entries.
     */
    private boolean isChosenStore(ShopStoreInformationBean local) {
        return local.getStore_id() == storeId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only binds views and applies styles here; the form rows depend on intent extras and are
        // built on the first onResume.
        bindViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Handles extras when the activity is brought back to the front instead of being created
        // again.
        super.onNewIntent(intent);

        if (intent != null && intent.getExtras() != null) {
            //有攜帶後續頁面的識別代碼
            if (intent.getExtras().containsKey("shop_route_to")) {

                //識別後續頁面並執行
                switch (intent.getExtras().getString("shop_route_to")) {

                    //轉跳至我的訂單歷史資訊
                    case "route_to_shop_order_history":
                        //開啟我的訂單
                        ARouter.getInstance().build(getString(R.string.route_MyShopOrderHistoryActivity)).navigation(mContext);
                        break;

                    default:
                        break;
                }
                // Runs after any "shop_route_to" value, including unknown ones that only reach the
                // default branch, so this screen always closes when the key is present.
                finish();
            }

            //有攜帶品牌代碼
            if (intent.getExtras().containsKey("shop_brand_id")) {
                // Updates only brandId. initialBrandId, the rows and the selection state are left
                // unchanged.
                brandId = intent.getExtras().getInt("shop_brand_id", -1);
            }
        }
    }

    @Override
    protected void onResume() {
        // The initialized flag keeps the form helper and rows from being rebuilt on later resumes;
        // the time-zone check below still runs on every resume.
        super.onResume();
        //如果為第一次進入此頁面
        if (initialized == 0) {
            //初始化表單相關Helper並執行
            initFormKitHelper();
            //初始化點餐設定相關的View與相關參數
            setupViews();
            //已經執行過
            initialized = 1;
        }

        // Step 1 starts here only while systemSetting is null, so coming back from a child screen
        // after a successful check does not repeat the service check.
        checkTimeZone();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes used by this screen: 1 for the takeaway store list or history store list,
        // 3 for the delivery store list, 4 for the delivery address picker.
        super.onActivityResult(requestCode, resultCode, data);

        //從自取分店選擇器轉回
        if (requestCode == 1) {

            if (resultCode == RESULT_OK && data != null) {
                //儲存目前選取之分店代碼與日期
                storeId = data.getIntExtra("shop_store_id", 0);
                storeDate = data.getStringExtra("shop_store_date");
                // The returned store name fills the store row; the date row is pre-filled from
                // storeDate when that date is not empty.
                onStoreNameSelected(data.getStringExtra("shop_store_name"));
            }
        } else if (requestCode == 3) {

            if (resultCode == RESULT_OK && data != null) {
                //儲存目前選取之分店代碼與日期
                storeId = data.getIntExtra("shop_store_id", 0);
                storeDate = data.getStringExtra("shop_store_date");
                // Same extras as request 1, but the result goes to the delivery store row, and the
                // time row stays disabled when no date came back.
                onDeliveryStoreSelected(data.getStringExtra("shop_store_name"));
            }
        } else if (requestCode == 4) {

            if (resultCode == RESULT_OK && data != null) {

                // The store lists for this result arrive through the ShopServiceDataTempHelper
                // singleton instead of the intent, so both local lists are replaced with its
                // contents.
                dateStorePacks.clear();
                deliveryDistances.clear();
                dateStorePacks.addAll(ShopServiceDataTempHelper.getInstance().getTempShopDateStorePackBeanList());
                deliveryDistances.addAll(ShopServiceDataTempHelper.getInstance().getTempShopDeliveryDistanceDataList());

                // Clears the shared holder only after both lists have been copied, so data left
                // there cannot leak into a later address pick.
                ShopServiceDataTempHelper.getInstance().clear();

                storeId = data.getIntExtra("shop_store_id", 0);
                storeDate = data.getStringExtra("shop_store_date");
                deliveryCity = data.getStringExtra("shop_delivery_city");
                deliveryDistrict = data.getStringExtra("shop_delivery_district");
                deliveryAddress = data.getStringExtra("shop_delivery_address");

                // Shows the concatenated address, then enables the delivery store row and
                // pre-fills the date through onDeliveryStoreSelected.
                onDeliveryAddressChosen(data.getStringExtra("shop_store_name"));
            }
        }
    }

    /**
     * 綁定頁面元件並設定樣式
     */
    protected void bindViews() {
        // Binds the fixed views and applies colours and texts from AppConfigHolder; this runs from
        // onCreate before any data has been loaded.
        titleText = findViewById(R.id.tv_service_title);
        topFormView = findViewById(R.id.form_view_top);
        settingFormView = findViewById(R.id.form_view_setting);
        nextButton = findViewById(R.id.tv_next);
        bannerRecyclerView = findViewById(R.id.rv_banner);
        deliveryPromptView = findViewById(R.id.tv_delivery_prompt);

        titleText.setTextColor(AppConfigHolder.getConfig().getColor("background_text_second").intValue());
        ViewStyleHelper.applyStyle(nextButton);
        nextButton.setText(AppConfigHolder.getConfig().getString("shopservice_b_shop"));
        deliveryPromptView.setTextColor(AppConfigHolder.getConfig().getColor("text_system_tint").intValue());
        deliveryPromptView.setText(AppConfigHolder.getConfig().getString("shopservice_b_deliveryprompt"));
    }

    /**
     * 初始化表單相關Helper並執行
     */
    private void initFormKitHelper() {
        //初始化表單相關Helper
        formKitHelper = new BaseFormKitHelper(mContext, new ArrayList<>()) {
            // The overrides below are empty because this helper is used only as a factory for form
            // rows.
            @Override
            public Object getData() {
                return null;
            }

            @Override
            public void setData(Object o) {

            }

            @Override
            public void itemClick(BaseFormItem baseFormItem, FormSettingDataItem formSettingDataItem, boolean b) {

            }

            @Override
            public void checkItemEditType(BaseFormItem baseFormItem, FormSettingDataItem formSettingDataItem) {

            }
        };

        //有攜帶品牌代碼
        if (getIntent() != null && getIntent().getExtras() != null) {
            // -1 means no brand is to be preselected; showBrandChosen checks for that value. Both
            // extras are read from the launching intent only on the first resume.
            initialBrandId = getIntent().getExtras().getInt("shop_brand_id", -1);
            // Gson returns null when the extra is absent, which leaves orderHistory null and skips
            // the reorder path.
            orderHistory = new Gson().fromJson(getIntent().getExtras().getString("shop_order_detail"), MyShopOrderHistoryData.class);
        }
        //重置購物車資訊
        CartHelper.getInstance().resetCart();
        //取得服務項目的欄位
        serviceTypes = Arrays.asList(getResources().getStringArray(R.array.shop_service_type));
    }

    /**
     * 初始化點餐設定相關的View與相關參數
     */
    protected void setupViews() {

        //設定導覽列標題
        setNavTitleText(AppConfigHolder.getConfig().getString("shopservice_title"));

        // Tapping the error view runs the time-zone check again, which repeats step 1 if the
        // service check has not succeeded yet.
        setOnErrorViewClickListener(this::onErrorRetry);

        addNavRightButton(AppConfigHolder.getConfig().getResourceId("btn_shop_nav_history_n"), this::openOrderHistory);

        // ORs the underline flag into the existing flags so the other paint flags are kept.
        deliveryPromptView.setPaintFlags(deliveryPromptView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        LinearLayoutManager bannerLayoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        // The divider follows the layout manager orientation, so it separates banners
        // horizontally.
        DividerItemDecoration bannerDividerItemDecoration = new DividerItemDecoration(mContext, bannerLayoutManager.getOrientation());
        bannerDividerItemDecoration.setDrawable(AppConfigManager.getInstance().getDividerDrawable());

        bannerAdapter = new PromotionalBannerAdapter(mContext);
        bannerAdapter.setListener(new PromotionalBannerAdapter.BannerListener() {
            // Opens the detail page for the tapped promotion; the brand label is shown only when
            // the app has more than one brand.
            @Override
            public void onBannerClick(ShopPromotionalActivityBannerData bannerData) {
                //開啟優惠活動詳細頁
                ARouter.getInstance().build(getString(R.string.route_PromotionalActivityInformationActivity))
                        .withInt("shop_promotional_activity_id", bannerData.getPromotionalActivityId())
                        .withInt("shop_promotional_activity_brand_id", bannerData.getBrandId())
                        .withBoolean("shop_promotional_activity_brand_label_visible", !AppConfigHolder.getConfig().getBrandSettings().isSingleBrand())
                        .withBoolean("shop_promotional_activity_buy_now_visible", true)
                        .navigation(mContext);
            }

            // The footer, shown when more promotions exist than the strip holds, opens the full
            // promotion list.
            @Override
            public void onFooterClick() {
                //開啟優惠活動列表
                ARouter.getInstance().build(getString(R.string.route_PromotionalActivityListActivity))
                        .withBoolean("shop_promotional_activity_brand_label_visible", !AppConfigHolder.getConfig().getBrandSettings().isSingleBrand())
                        .withBoolean("shop_promotional_activity_buy_now_visible", true)
                        .navigation(mContext);
            }
        });
        bannerRecyclerView.setLayoutManager(bannerLayoutManager);
        bannerRecyclerView.addItemDecoration(bannerDividerItemDecoration);
        bannerRecyclerView.setAdapter(bannerAdapter);

        //初始化參數
        serviceType = "takeaway";

        //製作項目欄位
        brandItem = formKitHelper.getDefaultSettingPickerItem(AppConfigManager.getInstance().getSettingStyle()).setHint(getString(AppConfigHolder.getConfig().getString("shopservice_brand"))).setArrowVisible(false);
        typeItem = formKitHelper.getDefaultSettingPickerItem(AppConfigManager.getInstance().getSettingStyle()).setHint(getString(AppConfigHolder.getConfig().getString("shopservice_type"))).setArrowVisible(false);
        storeItem = formKitHelper.getDefaultSettingPickerItem(AppConfigManager.getInstance().getSettingStyle()).setHint(getString(AppConfigHolder.getConfig().getString("shopservice_store"))).setArrowVisible(false);
        dateItem = formKitHelper.getDefaultSettingPickerItem(AppConfigManager.getInstance().getSettingStyle()).setHint(getString(AppConfigHolder.getConfig().getString("shopservice_date"))).setArrowVisible(false);
        timeItem = formKitHelper.getDefaultSettingPickerItem(AppConfigManager.getInstance().getSettingStyle()).setHint(getString(AppConfigHolder.getConfig().getString("shopservice_time"))).setArrowVisible(false);
        deliveryAddressItem = formKitHelper.getDefaultSettingPickerItem(AppConfigManager.getInstance().getSettingStyle()).setHint(getString(AppConfigHolder.getConfig().getString("shopservice_deliveryaddress"))).setArrowVisible(false);
        deliveryStoreItem = formKitHelper.getDefaultSettingPickerItem(AppConfigManager.getInstance().getSettingStyle()).setHint(getString(AppConfigHolder.getConfig().getString("shopservice_deliverystore"))).setArrowVisible(false);
        deliveryNoticeItem = formKitHelper.getHeaderOrFooter(getString(AppConfigHolder.getConfig().getString("shopservice_deliverynotice")));

        //設定品牌、服務項目欄位資料
        setupBrandSection();

        //顯示項目欄位
        resetItems();

    }

    /**
     * Service is offered only when the device uses automatic time zone and its current zone is
     * Asia/Taipei; in any other case the screen shows the configured notice and disables the brand
     * and type rows.
     */
    private void checkTimeZone() {
        //僅在自動時區且為台北時區時提供服務
        if (TimeZoneHelper.isTimeZoneAuto(mContext)
                && TextUtils.equals(TimeZoneHelper.getCurrentTimeZone(), "Asia/Taipei")) {
            if (systemSetting == null) {
                goToStep(1);
            }
        } else {
            // Also resets the bottom rows to their takeaway defaults through
            // showUnavailableService.
            showUnavailableService(getString(AppConfigHolder.getConfig().getString("shopservice_noservicetimezone")));
        }
    }

    private void fetchServiceCheck() {

        showProgressDialog();

        // The tag is the callback's class name, the same tag onRequestDone is expected to remove.
        pendingRequests.add(serviceCheckCallback.getClass().getName());

        ShopApi.getInstance()
                .serviceCheck(new ServiceCheckBody(), new ApiCallback(this, serviceCheckCallback));
    }

    /**
     * Stores the system settings and brands, starts the brand-title and promotion requests, and
     * leaves rendering to onRequestsFinished, which waits until those extra requests have removed
     * their tags too.
     */
    private ResponseCallback serviceCheckCallback = new ResponseCallback<ServiceCheckResponse>() {

        @Override
        public void onRequestSuccess(ServiceCheckResponse serviceCheckResponse) {

            ServiceCheckResponse local = serviceCheckResponse;
            // Must be set before onRequestsFinished runs, because step 1 renders only when
            // systemSetting is non-null.
            systemSetting = local.getData().getSystem_setting();

            ShopServiceActivity.this.availableBrands = local.getData().getAvailable_brands();
            // CartHelper keeps its own reference to the same brand list.
            CartHelper.getInstance().setAvailableBrands(availableBrands);

            // Ids of every available brand, used both for the brand-title lookup and for the
            // promotion search.
            List<Integer> queriedBrandIds = Stream.of(availableBrands)
                    .map(ShopBrandSettingBean::getBrand_id)
                    .toList();

            // Adds its tag here, so onRequestsFinished keeps waiting until brand titles arrive and
            // the brand picker can label them.
            fetchBrandInfo(queriedBrandIds);

            // Promotions are only searched when the service is enabled; otherwise the banner strip
            // keeps its layout state.
            if (local.getData().getSystem_setting().isIs_enabled()) {
                fetchPromotions(queriedBrandIds);
            }
            // Hook for subclasses; it does nothing in this class.
            onAvailableBrands(ShopServiceActivity.this.availableBrands);
        }

        @Override
        public void onRequestDone(String tag) {
            // Removing the tag before the check lets the final finished request trigger the step 1
            // rendering.
            pendingRequests.remove(tag);
            onRequestsFinished();
        }

        @Override
        public void onRequestFailure(boolean isConnectionFail, String rc, String rcMsg) {
            // Shows the failure dialog and error view; tapping the error view calls onErrorRetry.
            Utility.showRequestFailureDialog(mContext, isConnectionFail, rcMsg);
            setErrorStatus(true);
        }
    };

    protected void onAvailableBrands(List<ShopBrandSettingBean> availableBrands) {
    }

    /**
     * Acts only when no request is pending: it closes the progress dialog and, in step 1 with
     * settings loaded, either shows the brand choice or the disable note. In steps 2 and 3 it only
     * closes the dialog.
     */
    protected void onRequestsFinished() {

        if (pendingRequests.isEmpty()) {
            dismissProgressDialog();

            if (currentStep == 1) {
                if (systemSetting != null) {
                    if (systemSetting.isIs_enabled()) {
                        showServiceTitle();
                        showBrandChosen();
                    } else {
                        // A disabled service shows the server's note as the title and locks the
                        // brand and type rows.
                        showUnavailableService(systemSetting.getDisable_note());
                    }
                }
            }
        }
    }

    /**
     * In multi-brand apps it preselects the brand passed in by the intent if it is among the
     * available brands, otherwise it prompts for a brand. In single-brand apps it takes the first
     * available brand and enables the type row directly; with an empty brand list nothing changes.
     */
    private void showBrandChosen() {
        if (!AppConfigHolder.getConfig().getBrandSettings().isSingleBrand()) {
            if (initialBrandId != -1) {
                //預先選取頁面帶入之品牌
                Stream.of(availableBrands)
                        .filter(this::isSelectedBrand)
                        .findFirst()
                        .ifPresentOrElse(this::onInitialBrandFound,
                                () -> setBrandItem(true, getString(AppConfigHolder.getConfig().getString("g_shop_choose"))));
            } else {
                // No brand was passed in (initialBrandId is -1), so the row only prompts for a
                // choice.
                setBrandItem(true, getString(AppConfigHolder.getConfig().getString("g_shop_choose")));
            }
        } else if (!ListHelper.isEmpty(availableBrands)) {
            //單一品牌直接選取第一個品牌
            brandId = availableBrands.get(0).getBrand_id();
            // The brand row is not on screen in single-brand mode, so the type row is the first
            // one the user can tap.
            enableTypeItem();
        }
    }

    /**
     * Sets brandId even when no title was loaded for that brand. With a title, the brand row shows
     * it and the type row opens; without one, only the brand row is enabled with a choose prompt.
     */
    private void onInitialBrandFound(ShopBrandSettingBean brandSettingBean) {
        brandId = brandSettingBean.getBrand_id();
        BrandInformationBean local = brandInfoMap.get(brandId);
        if (local != null) {
            setBrandItem(true, local.getTitle());
            setTypeItem(true, getString(AppConfigHolder.getConfig().getString("g_shop_choose")));
        } else {
            setBrandItem(true, getString(AppConfigHolder.getConfig().getString("g_shop_choose")));
        }
    }

    private void showServiceTitle() {
        titleText.setText(getString(AppConfigHolder.getConfig().getString("shopservice_service")));
    }

    /**
     * Uses the server's enable note as the screen title, shows the chosen label in the type row,
     * then continues through onServiceTypeApplied.
     */
    private void showServiceTypeChoice(String title, String type) {
        titleText.setText(title);
        typeItem.setValue(type);
        onServiceTypeApplied();
    }

    protected void onServiceTypeApplied() {
        // Overridable step so subclasses can change what happens after a service type is accepted.
        resetSteps();
    }

    /**
     * Enables the store row for takeaway or the address row for delivery, starts step 2 to load
     * stores for the current brand and type, and keeps date, time and the next button disabled
     * until a store or address is chosen.
     */
    protected void resetSteps() {

        //依據服務項目連接對應的欄位
        if (TextUtils.equals(serviceType, "takeaway")) {
            setStoreItem(true, getString(AppConfigHolder.getConfig().getString("g_shop_choose")));
        } else {
            setDeliveryAddressItem(true, getString(AppConfigHolder.getConfig().getString("g_shop_fillin")));
        }

        //進入第二步
        goToStep(2);
        // These rows open again only after a store name or a delivery store comes back.
        setDateItem(false, getString(AppConfigHolder.getConfig().getString("g_shop_unchoose")));
        setTimeItem(false, getString(AppConfigHolder.getConfig().getString("g_shop_unchoose")));
        setNextButton(false);
    }

    protected void enableTypeItem() {
        setTypeItem(true, getString(AppConfigHolder.getConfig().getString("g_shop_choose")));
    }

    /**
     * Stores the step first because callbacks read currentStep. Step 1 runs the service check,
     * step 2 loads store settings, step 3 sets up the cart; any other value only stores the step.
     */
    private void goToStep(int step) {
        currentStep = step;
        switch (currentStep) {
            case 1: {
                fetchServiceCheck();
            }
            break;
            case 2: {
                fetchStoreSettings();
            }
            break;
            case 3: {
                initCart();
            }
            break;
        }
    }

    /**
     * Puts the disable or time-zone note in the title and disables both top rows. Resetting to
     * takeaway before resetItems also clears every lower row and selection.
     */
    private void showUnavailableService(String disableNote) {
        titleText.setText(disableNote);
        setBrandItem(false, getString(AppConfigHolder.getConfig().getString("g_shop_unchoose")));
        setTypeItem(false, getString(AppConfigHolder.getConfig().getString("g_shop_unchoose")));
        serviceType = "takeaway";
        resetItems();
    }

    /**
     * The value is always written; the flag only decides whether tapping the row opens the brand
     * picker. The other row setters below follow the same pattern.
     */
    private void setBrandItem(boolean enabled, String value) {
        brandItem.setValue(value);
        if (enabled) {
            brandItem.getWholeLayout().setOnClickListener(this::onBrandItemClick);
        } else {
            brandItem.getWholeLayout().setOnClickListener(null);
        }
    }

    protected void setTypeItem(boolean enabled, String value) {
        typeItem.setValue(value);
        if (enabled) {
            typeItem.getWholeLayout().setOnClickListener(this::onTypeItemClick);
        } else {
            typeItem.getWholeLayout().setOnClickListener(null);
        }
    }

    /**
     * Enabled, the store row opens the self-choose or history popup.
     */
    protected void setStoreItem(boolean enabled, String value) {
        storeItem.setValue(value);
        if (enabled) {
            storeItem.getWholeLayout().setOnClickListener(this::onStoreItemClick);
        } else {
            storeItem.getWholeLayout().setOnClickListener(null);
        }
    }

    protected void setDateItem(boolean enabled, String value) {
        dateItem.setValue(value);
        if (enabled) {
            dateItem.getWholeLayout().setOnClickListener(this::onDateItemClick);
        } else {
            dateItem.getWholeLayout().setOnClickListener(null);
        }
    }

    /**
     * Enabled, the time row opens the time picker only if hasAvailableTime finds slots.
     */
    protected void setTimeItem(boolean enabled, String value) {
        timeItem.setValue(value);
        if (enabled) {
            timeItem.getWholeLayout().setOnClickListener(this::onTimeItemClick);
        } else {
            timeItem.getWholeLayout().setOnClickListener(null);
        }
    }

    /**
     * Enabled, the address row opens the delivery address picker.
     */
    private void setDeliveryAddressItem(boolean enabled, String value) {
        deliveryAddressItem.setValue(value);
        if (enabled) {
            deliveryAddressItem.getWholeLayout().setOnClickListener(this::openDeliveryAddressPicker);
        } else {
            deliveryAddressItem.getWholeLayout().setOnClickListener(null);
        }
    }

    /**
     * Enabled, the delivery store row opens the delivery store list built from dateStorePacks.
     */
    private void setDeliveryStoreItem(boolean enabled, String value) {
        deliveryStoreItem.setValue(value);
        if (enabled) {
            deliveryStoreItem.getWholeLayout().setOnClickListener(this::openDeliveryStoreList);
        } else {
            deliveryStoreItem.getWholeLayout().setOnClickListener(null);
        }
    }

    /**
     * Sends the current, possibly narrowed, store data as JSON; the result returns as request code
     * 3.
     */
    private void openDeliveryStoreList(View view) {
        ARouter.getInstance().build(getString(R.string.route_ShopDeliveryStoreListActivity))
                .withString("shop_storelist_shop_date_store_pack_bean_list", new Gson().toJson(dateStorePacks))
                .navigation((Activity) mContext, 3);
    }

    /**
     * Sends the full store data plus the brand and the current address so the picker can start
     * from what was entered before; the result returns as request code 4.
     */
    private void openDeliveryAddressPicker(View view) {
        ARouter.getInstance().build(getString(R.string.route_ShopServiceAddressPickerActivity))
                .withString("shop_storelist_shop_date_store_pack_bean_list", new Gson().toJson(allDateStorePacks))
                .withInt("shop_store_brand_id", brandId)
                .withString("shop_delivery_city", deliveryCity)
                .withString("shop_delivery_district", deliveryDistrict)
                .withString("shop_delivery_address", deliveryAddress)
                .navigation((Activity) mContext, 4);
    }

    /**
     * Offers two choices: button id 0 picks from all stores, button id 1 picks from stores used
     * before.
     */
    private void onStoreItemClick(View view) {
        //自行選擇分店或從歷史分店選擇
        List<CommonSettingButton> buttons = new ArrayList<>();
        CommonSettingButton selfChooseButton = new CommonSettingButton(0, getString(AppConfigHolder.getConfig().getString("shopservice_a_self")),
                AppConfigHolder.getConfig().getResourceId("btn_shop_pop_selfchoose_n"));
        CommonSettingButton historyChooseButton = new CommonSettingButton(1, getString(AppConfigHolder.getConfig().getString("shopservice_a_history")),
                AppConfigHolder.getConfig().getResourceId("btn_shop_pop_historychoose_n"));
        buttons.add(selfChooseButton);
        buttons.add(historyChooseButton);
        new CommonPopupMenu(this).setCommonSettingButtonList(buttons).setOnPopMenuClickListener(position -> onStoreMenuClick(buttons, position))
                .build().show();
    }

    /**
     * Branches on the button's id rather than its position. Both branches end in a store list that
     * returns request code 1.
     */
    private void onStoreMenuClick(List<CommonSettingButton> buttons, int position) {
        if (buttons.get(position).getId() == 0) {
            ARouter.getInstance().build(getString(R.string.route_ShopStoreListActivity))
                    .withString("shop_storelist_shop_date_store_pack_bean_list", new Gson().toJson(dateStorePacks))
                    .navigation((Activity) mContext, 1);
        } else {
            // With saved store ids, the history list receives only those stores, grouped by date.
            List<Integer> historyStoreIds = StoreHistoryHelper.getHistoryStoreIds(this);
            if (!historyStoreIds.isEmpty()) {
                List<ShopDateStorePackBean> historyStorePacks = new ArrayList<>();
                // Packs are appended history id by history id, so a date can appear more than
                // once. For ids [5, 2] and dates D1, D2 where both stores appear on both dates,
                // the order is D1(5), D2(5), D1(2), D2(2).
                Stream.of(historyStoreIds).forEach(historyStoreId -> addHistoryStorePacks(historyStorePacks, historyStoreId));
                ARouter.getInstance().build(getString(R.string.route_ShopHistoryStoreListActivity))
                        .withString("shop_storelist_shop_date_store_pack_bean_list", new Gson().toJson(historyStorePacks))
                        .navigation((Activity) mContext, 1);
            } else {
                //尚無歷史分店，詢問是否自行選擇
                Utility.showTwoButtonCommonDialog(this, getString(AppConfigHolder.getConfig().getString("shopservice_a_history_msg")),
                        getString(AppConfigHolder.getConfig().getString("shopservice_a_history_self")), this::openStoreList,
                        getString(AppConfigHolder.getConfig().getString("shopservice_a_history_cancel")));
            }
        }
    }

    /**
     * Reached from the no-history dialog; opens the same full store list as button 0.
     */
    private void openStoreList(View view) {
        ARouter.getInstance().build(getString(R.string.route_ShopStoreListActivity))
                .withString("shop_storelist_shop_date_store_pack_bean_list", new Gson().toJson(dateStorePacks))
                .navigation((Activity) mContext, 1);
    }

    /**
     * 依日期加入僅含指定分店的資料
     */
    private void addHistoryStorePacks(List<ShopDateStorePackBean> historyStorePacks, Integer historyStoreId) {
        // For each date in dateStorePacks it builds a new pack holding only the stores with the
        // given id; dates without that store add nothing.
        Stream.of(dateStorePacks).forEach(dateStorePackBean -> {
            ShopDateStorePackBean historyStorePack = new ShopDateStorePackBean();
            historyStorePack.setDate(dateStorePackBean.getDate());
            List<ShopStoreInformationBean> stores = new ArrayList<>();
            Stream.of(dateStorePackBean.getStore())
                    .filter(shopStoreInformationBean -> shopStoreInformationBean.getStore_id() == historyStoreId.intValue())
                    .forEach(stores::add);
            if (!stores.isEmpty()) {
                historyStorePack.setStore(stores);
                historyStorePacks.add(historyStorePack);
            }
        });
    }

    private void onTypeItemClick(View view) {
        showServiceTypePicker();
    }

    private void onTimeItemClick(View view) {
        // hasAvailableTime rebuilds hourLabels and minuteLabels, which the time picker needs, so
        // it must run before showTimePicker.
        if (hasAvailableTime()) {
            showTimePicker();
        }
    }

    private void onDateItemClick(View view) {
        showDatePicker();
    }

    private void onBrandItemClick(View view) {
        showBrandPicker();
    }

    /**
     * A new brand invalidates every lower choice: the service type returns to takeaway, the
     * delivery prompt hides, the type row asks again and resetItems clears store, address, date
     * and time.
     */
    private void onBrandSelected(String brandTitle) {
        brandItem.setValue(brandTitle);
        showServiceTitle();
        enableTypeItem();
        serviceType = "takeaway";

        deliveryPromptView.setVisibility(View.GONE);

        resetItems();
    }

    /**
     * Receives a store summary. A non-null store becomes the selection with its first available
     * date; null leaves the store row enabled with a choose prompt.
     */
    protected void onStoreInfoSelected(StoreInformationBean local) {

        if (local != null) {

            //選取有效之分店
            storeId = local.getStore_id();

            //取得對應之日期
            storeDate = findDateOfStore(local.getStore_id());

            //抓取到分店名稱
            onStoreNameSelected(local.getTitle());
        } else {
            //設定項目欄位
            setStoreItem(true, getString(AppConfigHolder.getConfig().getString("g_shop_choose")));
        }
    }

    /**
     * 分店指定轉換
     *
     * @param storeName 選定分店名稱(子類別可覆寫)
     */
    protected void onStoreNameSelected(String storeName) {
        //設定項目欄位內容
        storeItem.setValue(storeName);
        // Pre-fills the date row with storeDate when one is known, for example the first available
        // date from findDateOfStore; either way the time row asks again and the next button stays
        // off until a time is set.
        String date = getString(AppConfigHolder.getConfig().getString("g_shop_choose"));
        if (!TextUtils.isEmpty(storeDate)) {
            date = storeDate;
        }
        setDateItem(true, date);
        setTimeItem(true, getString(AppConfigHolder.getConfig().getString("g_shop_choose")));
        setNextButton(false);

    }

    protected void onDeliveryStoreSelected(String storeName) {
        //設定項目欄位內容
        deliveryStoreItem.setValue(storeName);
        // Unlike takeaway, the time row stays disabled when no date came back, so the user must
        // pick a date first.
        String date = getString(AppConfigHolder.getConfig().getString("g_shop_choose"));
        if (!TextUtils.isEmpty(storeDate)) {
            setDateItem(true, storeDate);
            setTimeItem(true, getString(AppConfigHolder.getConfig().getString("g_shop_choose")));
        } else {
            setDateItem(true, date);
            setTimeItem(false, getString(AppConfigHolder.getConfig().getString("g_shop_unchoose")));
        }
        setNextButton(false);
    }

    private void onDeliveryAddressChosen(String storeName) {
        // The parts are joined with no separator: city "A", district "B" and address "C" show as
        // "ABC".
        deliveryAddressItem.setValue(String.format("%s%s%s", deliveryCity, deliveryDistrict, deliveryAddress));
        setDeliveryStoreItem(true, storeName);
        // The same store name goes both to the delivery store row and through the date and time
        // setup.
        onDeliveryStoreSelected(storeName);
    }

    /**
     * 設定上方品牌、服務項目欄位
     */
    protected void setupBrandSection() {

        //設定上方品牌、服務項目欄位
        topAdapter = new FormAdapter();

        // Both rows start with the "unchoose" text until step 1 finishes.
        brandItem.setValue(getString(AppConfigHolder.getConfig().getString("g_shop_unchoose")));
        typeItem.setValue(getString(AppConfigHolder.getConfig().getString("g_shop_unchoose")));

        //上方留白
        topAdapter.addItem(new FormSpaceBuilder(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.form_space_height)));
        //品牌
        if (!AppConfigHolder.getConfig().getBrandSettings().isSingleBrand()) {
            // Single-brand apps never show the brand row, so its space is left out too.
            topAdapter.addItem(brandItem);
            topAdapter.addItem(new FormSpaceBuilder(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.form_space_height)));
        }
        //服務項目
        topAdapter.addItem(typeItem);
        //下方留白
        topAdapter.addItem(new FormSpaceBuilder(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.form_space_height)));

        topFormView.setAdapter(topAdapter);

    }

    /**
     * 依據服務項目開啟對應的選單，跟服務項目有關聯的欄位資料會重置
     */
    protected void resetItems() {

        //恢復欄位預設值
        bottomAdapter = new FormAdapter();

        // Disables every lower row, clears all store, address, date and time state, then rebuilds
        // the bottom form for the current serviceType. dateStorePacks is left as it is; step 2
        // replaces it.
        setStoreItem(false, getString(AppConfigHolder.getConfig().getString("g_shop_unchoose")));
        setDeliveryAddressItem(false, getString(AppConfigHolder.getConfig().getString("g_shop_unchoose")));
        setDeliveryStoreItem(false, getString(AppConfigHolder.getConfig().getString("g_shop_unchoose")));
        setDateItem(false, getString(AppConfigHolder.getConfig().getString("g_shop_unchoose")));
        setTimeItem(false, getString(AppConfigHolder.getConfig().getString("g_shop_unchoose")));

        deliveryCity = "";
        deliveryDistrict = "";
        deliveryAddress = "";
        deliveryDistances.clear();
        // 0 means no store; isChosenStore then matches nothing, so no date or time options can be
        // built.
        storeId = 0;
        storeDate = "";
        selectedTimeText = ""; // 當前選中的時間文字

        //依據服務項目連接對應的欄位
        if (TextUtils.equals(serviceType, "takeaway")) {
            // Takeaway shows only the store row above the date and time rows.
            bottomAdapter.addItem(storeItem);

            dateItem.setHint(getString(AppConfigHolder.getConfig().getString("shopservice_date")));
            timeItem.setHint(getString(AppConfigHolder.getConfig().getString("shopservice_time")));

        } else {
            bottomAdapter.addItem(deliveryAddressItem);

            // The delivery store row is hidden by a local setting, but its state is still reset
            // above.
            if (!ShopLocalConfigHelper.getInstance().getShopSettingDeliveryStoreHidden()) {
                bottomAdapter.addItem(new FormSpaceBuilder(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.form_space_height)));
                bottomAdapter.addItem(deliveryStoreItem);
            }

            // Delivery uses its own date and time hints; resetItems switches them back for
            // takeaway.
            dateItem.setHint(getString(AppConfigHolder.getConfig().getString("shopservice_deliverydate")));
            timeItem.setHint(getString(AppConfigHolder.getConfig().getString("shopservice_deliverytime")));
        }

        //日期留白
        bottomAdapter.addItem(new FormSpaceBuilder(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.form_space_height)));
        //日期
        bottomAdapter.addItem(dateItem);
        //時間留白
        bottomAdapter.addItem(new FormSpaceBuilder(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.form_space_height)));
        //時間
        bottomAdapter.addItem(timeItem);

        // The notice appears only for delivery, after the time row.
        if (TextUtils.equals(serviceType, "delivery")) {
            //說明留白
            bottomAdapter.addItem(new FormSpaceBuilder(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.form_space_height)));
            //說明
            bottomAdapter.addItem(deliveryNoticeItem);
        }

        settingFormView.setAdapter(bottomAdapter);

        // The next button is off whenever the bottom form is rebuilt.
        setNextButton(false);
    }

    /**
     * Disabling only turns the button off and keeps any listener attached earlier; the button
     * cannot be clicked while disabled.
     */
    protected void setNextButton(boolean enabled) {
        if (enabled) {
            nextButton.setEnabled(true);
            nextButton.setOnClickListener(this::onCheckoutClick);
        } else {
            nextButton.setEnabled(false);
        }
    }

    private void onCheckoutClick(View view) {
        // Step 3 sets up the cart with the current brand, store, date and time.
        goToStep(3);
    }

    private void onErrorRetry(View view) {
        checkTimeZone();
    }

    /**
     * Lists only brands whose titles have loaded, keeping titles and ids in parallel lists. For
     * availableBrands [3, 7] with a title loaded only for 7, the picker shows one title and index
     * 0 gives brandId 7. Nothing happens while systemSetting is null.
     */
    private void showBrandPicker() {
        List<String> brandTitles = new ArrayList<>();
        List<Integer> brandIds = new ArrayList<>();
        if (systemSetting != null) {
            Stream.of(availableBrands).forEach(brandSetting -> {
                BrandInformationBean local = brandInfoMap.get(brandSetting.getBrand_id());
                if (local != null) {
                    brandTitles.add(local.getTitle());
                    brandIds.add(local.getBrand_id());
                }
            });

            PickerSelectListener pickerSelectListener = (options1, option2, options3, v) -> {
                //已選取之品牌代碼
                brandId = brandIds.get(options1);
                onBrandSelected(brandTitles.get(options1));
            };

            PickerView pvOptions = Utility.getBasePickerView(mContext, getString(AppConfigHolder.getConfig().getString("shopservice_brandpickertitle")), pickerSelectListener);
            pvOptions.setPicker(brandTitles);
            pvOptions.show();
        }
    }

    private void openOrderHistory(View view) {
        // Opens the order history list with history type 20.
        ARouter.getInstance().build(getString(R.string.route_MyShopOrderHistoryActivity))
                .withInt("my_shop_order_history_type", 20)
                .navigation(mContext);
    }

    /**
     * Lists the service-type labels; the picked index goes to onServiceTypeSelected.
     */
    private void showServiceTypePicker() {
        if (systemSetting != null) {
            PickerSelectListener pickerSelectListener = (options1, option2, options3, v) -> {
                //已選取之服務項目代碼
                onServiceTypeSelected(options1);
            };

            PickerView pvOptions = Utility.getBasePickerView(mContext, getString(AppConfigHolder.getConfig().getString("shopservice_typepickertitle")), pickerSelectListener);
            pvOptions.setPicker(serviceTypes);
            pvOptions.show();
        }
    }


    /**
     * Builds one entry per date on which the chosen store appears. Only "available" entries can be
     * chosen; the other known statuses get a suffix text, and unknown statuses show the plain date
     * but cannot be chosen.
     */
    private void showDatePicker() {
        List<String> dateStrings = new ArrayList<>();
        List<Boolean> isDateSelectables = new ArrayList<>();
        //設置日期

        Stream.of(dateStorePacks)
                .forEach(shopDateStorePackBean -> {
                    Stream.of(shopDateStorePackBean.getStore())
                            .filter(this::isChosenStore)
                            .forEach(localShopStoreInformationBean -> {

                                String date = shopDateStorePackBean.getDate();
                                boolean selectable = false;

                                switch (localShopStoreInformationBean.getCurrent_status()) {
                                    case "available":
                                        selectable = true;
                                        break;

                                    case "unavailable":
                                        // For example, a date "D" with status "unavailable" shows
                                        // as "D" plus the configured unavailable text and cannot
                                        // be selected.
                                        date = String.format("%s %s", date, getString(AppConfigHolder.getConfig().getString("g_shop_storestatus_unavailable")));
                                        break;

                                    case "suspend":
                                        date = String.format("%s %s", date, getString(AppConfigHolder.getConfig().getString("g_shop_storestatus_suspend")));
                                        break;

                                    case "holiday":
                                        date = String.format("%s %s", date, getString(AppConfigHolder.getConfig().getString("g_shop_storestatus_holiday")));
                                        break;

                                    default:
                                        break;
                                }

                                dateStrings.add(date);
                                isDateSelectables.add(selectable);
                            });
                });


        PickerSelectListener pickerSelectListener = (options1, option2, options3, v) -> {
            // Only selectable entries are stored, so storeDate is always an unsuffixed date that
            // isDateSelected can match.
            if (isDateSelectables.get(options1)) {
                //已選取之日期
                storeDate = dateStrings.get(options1);
                onDateSelected(dateStrings.get(options1));
            } else {
                // Picking a date that cannot be chosen only shows a notice and keeps the previous
                // date.
                Utility.showCommonDialog(mContext, getString(AppConfigHolder.getConfig().getString("shopservice_a_date")), null);
            }
        };

        PickerView pvOptions = null;

        // Only the picker title depends on the service type; the entries are the same.
        if (TextUtils.equals(serviceType, "takeaway")) {
            pvOptions = Utility.getBasePickerView(mContext, getString(AppConfigHolder.getConfig().getString("shopservice_datepickertitle")), pickerSelectListener);
        } else {
            pvOptions = Utility.getBasePickerView(mContext, getString(AppConfigHolder.getConfig().getString("shopservice_deliverydatepickertitle")), pickerSelectListener);
        }

        pvOptions.setPicker(dateStrings);
        pvOptions.show();
    }

    /**
     * Overridable; a new date makes the previously picked time invalid, so the time row asks again
     * and the next button goes off.
     */
    protected void onDateSelected(String optionText) {
        //設定項目欄位內容
        dateItem.setValue(optionText);
        setTimeItem(true, getString(AppConfigHolder.getConfig().getString("g_shop_choose")));
        setNextButton(false);
    }


    /**
     * Two-level picker: the first column is hourLabels and the second is the minute list belonging
     * to the chosen hour.
     */
    private void showTimePicker() {

        //顯示選單
        PickerSelectListener pickerSelectListener = (options1, option2, options3, v) -> {
            //已選取之時間
            onTimePicked(options1, option2, options3);
        };

        PickerView pvOptions = null;

        if (TextUtils.equals(serviceType, "takeaway")) {
            pvOptions = Utility.getBasePickerView(mContext, getString(AppConfigHolder.getConfig().getString("shopservice_timepickertitle")), pickerSelectListener);
        } else {
            pvOptions = Utility.getBasePickerView(mContext, getString(AppConfigHolder.getConfig().getString("shopservice_deliverytimepickertitle")), pickerSelectListener);
        }

        pvOptions.setPicker(hourLabels, minuteLabels);

        pvOptions.show();
    }

    private void onTimePicked(int options1, int option2, int options3) {
        // The third picker index is not used because the picker has only two levels.
        setSelectedTime(options1, option2);
    }

    /**
     * Rebuilds the hour and minute lists from the packs whose date equals storeDate. When both
     * lists stay empty it shows a notice for the current service type and returns false, so no
     * picker opens.
     */
    protected boolean hasAvailableTime() {

        //重置時間資訊
        hourLabels = new ArrayList<>();
        minuteLabels = new ArrayList<>();

        // New lists are created on each call, so times from an earlier date or store cannot stay
        // in the picker.
        Stream.of(dateStorePacks)
                .filter(this::isDateSelected)
                .forEach(this::addStoreDates);

        if (hourLabels.isEmpty() && minuteLabels.isEmpty()) {

            //尚無開放時間訊息
            if (TextUtils.equals(serviceType, "takeaway")) {
                Utility.showCommonDialog(mContext, getString(AppConfigHolder.getConfig().getString("shopservice_a_notimefortakeawaymsg")), null);
            } else {
                Utility.showCommonDialog(mContext, getString(AppConfigHolder.getConfig().getString("shopservice_a_notimefordeliverymsg")), null);
            }
            return false;
        }
        return true;
    }


    /**
     * 依選取之時分設定時間欄位
     */
    protected void setSelectedTime(int options1, int option2) {

        // minuteLabels holds one list per hour, indexed like hourLabels. The time is set only when
        // both the hour text and the minute text are non-empty; otherwise nothing changes.
        if (!TextUtils.isEmpty((CharSequence) hourLabels.get(options1))
                && !TextUtils.isEmpty((CharSequence) ((List) minuteLabels.get(options1)).get(option2))) {
            // Both parts go through the configured format string, and the result is kept in
            // selectedTimeText for the cart request.
            selectedTimeText = String.format(getString(AppConfigHolder.getConfig().getString("shopservice_timeformat")),
                    hourLabels.get(options1),
                    ((List) minuteLabels.get(options1)).get(option2));
            //設定項目欄位內容
            setTimeText(selectedTimeText);
        }
    }

    /**
     * 設定時間欄位內容並開放下一步
     *
     * @param time
     */
    private void setTimeText(String time) {
        // Setting a time is the only place the next button is enabled.
        timeItem.setValue(time);
        //設定下一步按鈕為可使用
        setNextButton(true);
    }

    /**
     * 將選取完成之服務項目套用至按鈕資訊中
     *
     * @param options1
     */
    protected void onServiceTypeSelected(int options1) {

        // Looks up the current brand's settings, using an empty bean when the brand is not found.
        // The lower rows are reset before the enabled check, so a disabled choice still clears the
        // rows and keeps the new serviceType.
        deliveryPromptView.setVisibility(View.GONE);

        ShopBrandSettingBean brandSettingBean = Stream.of(availableBrands)
                .filter(this::isBrandSelected)
                .findFirst()
                .orElse(new ShopBrandSettingBean());

        // Compares the picked label with the configured takeaway text; any other label takes the
        // delivery branch.
        if (TextUtils.equals((CharSequence) serviceTypes.get(options1), getString(AppConfigHolder.getConfig().getString("shopservice_takeaway")))) {
            serviceType = "takeaway";
            resetItems();

            ShopBrandServiceSettingBean serviceSetting;
            serviceSetting = brandSettingBean.getService().getTakeaway();

            // Enabled: the enable note becomes the title and step 2 starts through
            // showServiceTypeChoice. Disabled: only a dialog with the disable note appears.
            if (serviceSetting.isIs_enabled()) {
                //調整標題與按鈕樣式
                showServiceTypeChoice(serviceSetting.getEnable_note(), (String) serviceTypes.get(options1));
            } else {
                Utility.showCommonDialog(this, serviceSetting.getDisable_note(), null);
            }
        } else {
            serviceType = "delivery";
            resetItems();

            ShopBrandServiceSettingBean serviceSetting;
            serviceSetting = brandSettingBean.getService().getDelivery();

            // Delivery also shows the prompt link, which opens that service setting's prompt
            // message.
            if (serviceSetting.isIs_enabled()) {
                //調整標題與按鈕樣式
                deliveryPromptView.setVisibility(View.VISIBLE);
                deliveryPromptView.setOnClickListener(view -> showDeliveryPrompt(serviceSetting, view));
                showServiceTypeChoice(serviceSetting.getEnable_note(), (String) serviceTypes.get(options1));


            } else {
                Utility.showCommonDialog(this, serviceSetting.getDisable_note(), null);
            }
        }
    }

    /**
     * Opens a web page screen titled from config with the delivery prompt message as its content.
     */
    private void showDeliveryPrompt(ShopBrandServiceSettingBean local, View view) {
        Bundle bundle = new Bundle();
        bundle.putString("web_activity_title", getString(AppConfigHolder.getConfig().getString("shopdeliveryprompt_title")));
        bundle.putString("web_activity_content", local.getPrompt_message());
        ARouter.getInstance().build(getString(R.string.route_ShopDeliveryPromptActivity)).with(bundle).navigation(mContext);
    }

    private void fetchBrandInfo(List<Integer> brandIds) {
        // Skipped when getBrandInfoProvider() returns null; no tag is added then, and the brand
        // picker finds no titles.
        if (getBrandInfoProvider() != null) {
            pendingRequests.add(getBrandInfoProvider().getClass().getName());
            getBrandInfoProvider().getBrandInformation(brandIds, this::onBrandInfoLoaded);
        }
    }

    /**
     * Merges titles by brand id, then removes the provider's tag so the step 1 rendering can run
     * once nothing else is pending.
     */
    private void onBrandInfoLoaded(Map<Integer, BrandInformationBean> local) {
        brandInfoMap.putAll(local);
        pendingRequests.remove(getBrandInfoProvider().getClass().getName());
        onRequestsFinished();
    }


    /**
     * Loads the store and date data for the current brand and service type; storeSettingCallback
     * handles the result.
     */
    private void fetchStoreSettings() {
        showProgressDialog();
        GetShopStoreSettingBody.Params params = new GetShopStoreSettingBody.Params();
        params.setBrand_id(brandId);
        params.setType(serviceType);

        pendingRequests.add(storeSettingCallback.getClass().getName());
        ShopApi.getInstance()
                .getStoreSetting(new GetShopStoreSettingBody(params), new ApiCallback(this, storeSettingCallback));

    }

    /**
     * Uses the ShopInfoApi class name as its tag; the success and failure handlers each remove it.
     */
    private void fetchStoreSummary(int storeId) {
        showProgressDialog();


        pendingRequests.add(ShopInfoApi.class.getName());
        ShopInfoApi.getInstance()
                .getStoreSummary(mContext, storeId, "summary",
                        this::onStoreSummaryLoaded,
                        this::onStoreSummaryFailed);
    }

    /**
     * A failed summary only clears its tag; the store row keeps whatever it showed.
     */
    private void onStoreSummaryFailed(boolean isConnectionFail, String rc, String rcMsg) {
        pendingRequests.remove(ShopInfoApi.class.getName());
        onRequestsFinished();
    }

    /**
     * The summary is applied only when it belongs to the current brand, so a saved store of
     * another brand cannot become the selection.
     */
    private void onStoreSummaryLoaded(StoreInformationBean local) {
        if (local != null && local.getBrand_id() == brandId) {
            onStoreInfoSelected(local);
        }
        pendingRequests.remove(ShopInfoApi.class.getName());
        onRequestsFinished();
    }

    /**
     * Replaces both store lists with the filtered response, then may preselect a store by fetching
     * its summary.
     */
    private ResponseCallback storeSettingCallback = new ResponseCallback<GetShopStoreSettingResponse>() {

        @Override
        public void onRequestSuccess(GetShopStoreSettingResponse response) {

            GetShopStoreSettingResponse local = response;
            // filterStoreList is an overridable hook; in this class it returns the list unchanged.
            List<ShopDateStorePackBean> storePackBeanList = filterStoreList(local.getData());

            dateStorePacks.clear();
            allDateStorePacks.clear();

            dateStorePacks.addAll(storePackBeanList);
            allDateStorePacks.addAll(storePackBeanList);

            if (!storePackBeanList.isEmpty()) {
                Integer lastStoreId = StoreHistoryHelper.getLastStoreId(mContext);

                // For takeaway, the last used store is preselected when it is "available" on any
                // returned date.
                if (TextUtils.equals(serviceType, "takeaway")
                        && lastStoreId != null
                        && Stream.of(storePackBeanList)
                        .flatMap(bean -> Stream.of(bean.getStore()))
                        .anyMatch(localShopStoreInformationBean -> localShopStoreInformationBean.getStore_id() == lastStoreId.intValue() && TextUtils.equals(localShopStoreInformationBean.getCurrent_status(), "available"))) {
                    fetchStoreSummary(lastStoreId);
                } else {

                    // Otherwise, whatever the service type, a store is preselected only when the
                    // first date lists exactly one store.
                    if (storePackBeanList.get(0).getStore().size() == 1) {
                        // 如果取回的店家只有一間，則直接選取該支店
                        int storeId = storePackBeanList.get(0).getStore().get(0).getStore_id();
                        fetchStoreSummary(storeId);
                    }
                }
            }
        }

        @Override
        public void onRequestDone(String tag) {
            // The tag is removed after any summary fetch started above has added its own tag, so
            // the dialog stays up until that fetch ends.
            pendingRequests.remove(tag);
            onRequestsFinished();
        }

        @Override
        public void onRequestFailure(boolean isConnectionFail, String rc, String rcMsg) {
            // A failure shows the failure dialog and switches to the error view; the store lists
            // keep their old contents.
            Utility.showRequestFailureDialog(mContext, isConnectionFail, rcMsg);
            setErrorStatus(true);
        }
    };

    /**
     * Subclasses can narrow the server's store list here; both dateStorePacks and
     * allDateStorePacks receive the result.
     */
    protected List<ShopDateStorePackBean> filterStoreList(List<ShopDateStorePackBean> storePackBeanList) {
        return storePackBeanList;
    }

    private void fetchPromotions(List<Integer> brandIds) {

        // Tag added before the search so onRequestsFinished waits for banners as well.
        pendingRequests.add(promotionCallback.getClass().getName());
        SearchPromotionalActivitiesBody.Params params = new SearchPromotionalActivitiesBody.Params();
        params.setBrand_ids(brandIds);
        ShopApi.getInstance()
                .searchPromotionalActivities(new SearchPromotionalActivitiesBody(params), new ApiCallback(mContext, promotionCallback));

    }

    private ResponseCallback promotionCallback = new ResponseCallback<SearchPromotionalActivitiesResponse>() {

        @Override
        public void onRequestSuccess(SearchPromotionalActivitiesResponse response) {
            SearchPromotionalActivitiesResponse local = response;

            // Keeps activities flagged for this page, maps up to five of them to banners, and
            // shows the footer when the unfiltered list has more than five. For 8 activities with
            // 3 flagged, 3 banners show and the footer is on because 8 > 5.
            List<ShopPromotionalActivityBannerData> bannerDataList = Stream.of(local.getData())
                    .filter(promotionalActivityInformationBean -> promotionalActivityInformationBean.getDisplay().contains("setting_page_display"))
                    .map(ShopPromotionalActivityBannerData::new)
                    .limit(5L)
                    .toList();
            if (bannerDataList.isEmpty()) {
                bannerRecyclerView.setVisibility(View.GONE);
            } else {
                bannerRecyclerView.setVisibility(View.VISIBLE);
                bannerAdapter.clear();
                bannerAdapter.addAll(bannerDataList);
                bannerAdapter.setFooterState(local.getData().size() > 5);
            }

        }

        @Override
        public void onRequestDone(String tag) {
            pendingRequests.remove(tag);
            onRequestsFinished();
        }

        @Override
        public void onRequestFailure(boolean isConnectionFail, String rc, String rcMsg) {
            // A failed search only hides the banner strip; no dialog is shown.
            bannerRecyclerView.setVisibility(View.GONE);
        }
    };

    /**
     * Starts the cart setup request that matches serviceType. Each listener tags the request while
     * it runs. On success it either re-adds the historical order or opens the shop.
     */
    private void initCart() {
        if (TextUtils.equals(serviceType, "takeaway")) {

            CartHelper.getInstance()
                    .performTakeAwayInitCartRequest(this,
                            brandId,
                            serviceType,
                            storeId,
                            storeDate,
                            selectedTimeText,
                            new CartHelper.CartLoadingListener() {
                                @Override
                                public void onStart() {
                                    showProgressDialog();
                                    // The tag is added in onStart, so the progress dialog closes
                                    // only after onRequestDone for this request.
                                    pendingRequests.add(CartHelper.class.getName());
                                }

                                @Override
                                public void onRequestDone() {
                                    pendingRequests.remove(CartHelper.class.getName());
                                    onRequestsFinished();
                                }

                                @Override
                                public void onFailure(boolean isConnectionFail, String rc, String rcMsg) {
                                    Utility.showRequestFailureDialog(mContext, isConnectionFail, rcMsg);
                                    setErrorStatus(true);
                                }

                                @Override
                                public void onSuccess() {
                                    if (orderHistory != null) {
                                        addHistoricalOrderToCart();
                                    } else {
                                        openShop();
                                    }
                                }
                            });
        } else {

            // Delivery also sends the address parts and the distance to the chosen store.
            ShopDeliverySettingBean shopDeliverySettingBean = new ShopDeliverySettingBean();
            shopDeliverySettingBean.setCity(deliveryCity);
            shopDeliverySettingBean.setDistrict(deliveryDistrict);
            shopDeliverySettingBean.setAddress(deliveryAddress);

            // Holder for the lambda below; it stays 0 when no distance entry matches storeId.
            AtomicInteger deliveryDistance = new AtomicInteger();
            Stream.of(deliveryDistances)
                    .filter(this::isChosenStoreDistance)
                    .findFirst()
                    .ifPresent(shopDeliveryDistanceData -> deliveryDistance.set(shopDeliveryDistanceData.getDistance()));

            CartHelper.getInstance()
                    .performDeliveryInitCartRequest(this,
                            brandId,
                            serviceType,
                            storeId,
                            storeDate,
                            selectedTimeText,
                            shopDeliverySettingBean,
                            deliveryDistance.get(),
                            new CartHelper.CartLoadingListener() {
                                @Override
                                public void onStart() {
                                    showProgressDialog();
                                    pendingRequests.add(CartHelper.class.getName());
                                }

                                @Override
                                public void onRequestDone() {
                                    pendingRequests.remove(CartHelper.class.getName());
                                    onRequestsFinished();
                                }

                                @Override
                                public void onFailure(boolean isConnectionFail, String rc, String rcMsg) {
                                    Utility.showRequestFailureDialog(mContext, isConnectionFail, rcMsg);
                                    setErrorStatus(true);
                                }

                                @Override
                                public void onSuccess() {
                                    // The distance is handed to CartHelper only after a successful
                                    // setup.
                                    CartHelper.getInstance().setDistance(deliveryDistance.get());
                                    if (orderHistory != null) {
                                        addHistoricalOrderToCart();
                                    } else {
                                        openShop();
                                    }
                                }
                            });
        }
    }

    private boolean isChosenStoreDistance(ShopDeliveryDistanceData local) {
        // Finds the distance entry for the chosen store in the data returned by the address
        // picker.
        return local.getStore_id() == storeId;
    }

    //是否為頁面帶入之品牌
    private boolean isSelectedBrand(ShopBrandSettingBean shopBrandSettingBean) {
        return shopBrandSettingBean.getBrand_id() == initialBrandId;
    }

    //是否為目前選取之品牌
    private boolean isBrandSelected(ShopBrandSettingBean shopBrandSettingBean) {
        return shopBrandSettingBean.getBrand_id() == brandId;
    }

    private boolean isDateSelected(ShopDateStorePackBean dateStorePackBean) {
        // Exact string match, so storeDate must hold the raw date without any status suffix.
        return TextUtils.equals(dateStorePackBean.getDate(), storeDate);
    }

    private void openShop() {
        ARouter.getInstance().build(getString(R.string.route_MyShopActivity)).navigation(mContext);
    }

    /**
     * 加入歷史訂單
     */
    private void addHistoricalOrderToCart() {
        // Uses the cart id and type of the cart that the step 3 setup has just loaded, so it must
        // run only after that setup succeeds.
        showProgressDialog();

        pendingRequests.add(addToCartCallback.getClass().getName());

        // Pairs that cart id with the historical order's number.
        ShopAddToCartFromHistoricalOrderBody.Params params = new ShopAddToCartFromHistoricalOrderBody.Params(CartHelper.getInstance().getShopCartBean().getCart_id(), orderHistory.getOrderNo());
        params.setType(CartHelper.getInstance().getShopCartBean().getSetting().getType());

        // The request also carries the member's access token.
        ShopApi.getInstance()
                .addToCartFromHistoricalOrder(new ShopAddToCartFromHistoricalOrderBody(params, MemberHelper.getMemberAccessToken(mContext)), new ApiCallback(this, addToCartCallback));
    }

    /**
     * Stores the cart the response returns, then opens the shop for most result codes. Two listed
     * codes instead show a dialog that lets the user open the cart or keep shopping.
     */
    private ResponseCallback addToCartCallback = new ResponseCallback<ShopAddToCartFromHistoricalOrderResponse>() {

        @Override
        public void onRequestSuccess(ShopAddToCartFromHistoricalOrderResponse response) {

            String msg = getString(AppConfigHolder.getConfig().getString("shopservice_a_reorder_msg"));

            ShopAddToCartFromHistoricalOrderResponse local = response;
            CartHelper.getInstance().setShopCartBean(local.getData().getShop_cart());

            // default is listed first, but a switch still matches the two listed cases before
            // falling back to default.
            switch (response.getRc()) {

                default:
                    ARouter.getInstance().build(getString(R.string.route_MyShopActivity)).navigation(mContext);
                    break;

                case "0x0023003E":
                case "0x0023005F":
                    Utility.showTwoButtonCommonDialog(mContext,
                            getString(AppConfigHolder.getConfig().getString("g_hint")),
                            msg,
                            getString(AppConfigHolder.getConfig().getString("shopservice_a_reorder_checkcart")),
                            this::onCheckCartClick,
                            getString(AppConfigHolder.getConfig().getString("shopservice_a_reorder_shopping")),
                            this::onContinueShoppingClick);
                    break;
            }
        }

        @Override
        public void onRequestDone(String tag) {
            pendingRequests.remove(tag);
            onRequestsFinished();
        }

        @Override
        public void onRequestFailure(boolean isConnectionFail, String rc, String rcMsg) {
            Utility.showRequestFailureDialog(mContext, isConnectionFail, rcMsg);
            setErrorStatus(true);
        }

        // Opens the shop screen with a route extra asking it to show the cart.
        private void onCheckCartClick(View view) {
            //開啟購物車
            ARouter.getInstance().build(mContext.getString(R.string.route_MyShopActivity))
                    .withString("shop_route_to", "route_to_shop_cart")
                    .navigation(mContext);
        }

        private void onContinueShoppingClick(View view) {
            //繼續購物
            ARouter.getInstance().build(getString(R.string.route_MyShopActivity)).navigation(mContext);
        }
    };

    /**
     * Scans allDateStorePacks in order and returns the date of the first pack where the store is
     * "available", or null. For D1 with status holiday and D2 with status available, the result is
     * D2.
     */
    private String findDateOfStore(int storeId) {
        //取得該分店第一個可營業的日期
        AtomicReference<String> date = new AtomicReference<>();
        Stream.of(allDateStorePacks)
                .forEach(dateStorePackBean -> {
                    Stream.of(dateStorePackBean.getStore())
                            .filter(localShopStoreInformationBean -> {
                                return isAvailableStore(storeId, localShopStoreInformationBean);
                            })
                            .findFirst()
                            .ifPresent(shopStoreInformationBean -> {
                                // forEach cannot stop early, so only the first match is kept and
                                // later dates are ignored.
                                if (TextUtils.isEmpty(date.get())) {
                                    date.set(dateStorePackBean.getDate());
                                }
                            });
                });
        return date.get();
    }

    private boolean isAvailableStore(int storeId, ShopStoreInformationBean localShopStoreInformationBean) {
        // Requires both the "available" status and a matching store id.
        return TextUtils.equals(localShopStoreInformationBean.getCurrent_status(), "available") && localShopStoreInformationBean.getStore_id() == storeId;
    }

    /**
     * 加入所選分店於該日支援的時間
     *
     * @param dateStorePackBean
     */
    private void addStoreDates(ShopDateStorePackBean dateStorePackBean) {
        // For every time period of the chosen store on this date, it computes the earliest time as
        // now plus the brand's preparing time, plus the distance-based delivery time for delivery,
        // plus the store's busy extra time. TimePickerHelper then appends hour and minute entries
        // between the period's begin and end at the configured interval.
        Stream.of(dateStorePackBean.getStore())
                .filter(this::isChosenStore)
                .forEach(shopStoreInformationBean -> {

                    //該店支援哪些時段
                    List<ShopTimePeriod> timePeriod = shopStoreInformationBean.getAvailable_time_period();
                    //時間區間(以幾分鐘一個計算)
                    int interval = ShopLocalConfigHelper.getInstance().getShopSettingTimeInterval();

                    Stream.of(timePeriod).forEach(shopTimePeriod -> {
                        // A new Calendar for each period keeps the added minutes from piling up
                        // across periods. For preparing 15, delivery 20 and busy 10, slots start
                        // from now plus 45 minutes.
                        Calendar calendar = Calendar.getInstance();

                        // An empty brand bean is used when the current brand is not in
                        // availableBrands.
                        ShopBrandSettingBean shopBrandSettingBean = Stream.of(availableBrands)
                                .filter(this::isBrandSelected)
                                .findFirst()
                                .orElse(new ShopBrandSettingBean());

                        calendar.add(Calendar.MINUTE, shopBrandSettingBean.getBrand_preparing_time());

                        if (TextUtils.equals(serviceType, "delivery")) {
                            //確認外送服務的時間
                            AtomicInteger distance = new AtomicInteger();
                            Stream.of(deliveryDistances)
                                    .filter(this::isChosenStoreDistance)
                                    .findFirst()
                                    .ifPresent(shopDeliveryDistanceData -> {
                                        distance.set(shopDeliveryDistanceData.getDistance());
                                    });

                            ShopDeliveryTimeBean deliveryTimeBean = Stream.of(shopBrandSettingBean.getService().getDelivery().getDelivery_times())
                                    .filter(shopDeliveryTimeBean -> {
                                        // Each band has an exclusive lower limit and an inclusive
                                        // upper limit, so a distance equal to a band's upper limit
                                        // falls in that band, not the next one. For bands (1000,
                                        // 2000] and (2000, 5000], a distance of 2000 matches the
                                        // first.
                                        return (distance.get() > shopDeliveryTimeBean.getDelivery_lower_limit() && distance.get() <= shopDeliveryTimeBean.getDelivery_upper_limit());
                                    })
                                    .findFirst()
                                    .orElse(new ShopDeliveryTimeBean());

                            // When no band matches, a new empty ShopDeliveryTimeBean supplies the
                            // delivery time.
                            calendar.add(Calendar.MINUTE, deliveryTimeBean.getDelivery_time());
                        }

                        //其他附加時段
                        calendar.add(Calendar.MINUTE, shopStoreInformationBean.getBusy_extra_time());

                        //初始化時分選單資料
                        //取得時間選單資料
                        TimePickerHelper.setTimePicker(storeDate, hourLabels, minuteLabels, calendar, shopTimePeriod.getBegin_time(), shopTimePeriod.getEnd_time(), interval);
                    });
                });
    }
}
