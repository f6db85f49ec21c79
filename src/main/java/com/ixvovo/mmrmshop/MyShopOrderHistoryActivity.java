/*
 * Shows the member's shop orders as a paged list under a valid tab and an invalid tab, and lets
 * the user open, review or pay an order. Each page is fetched with the current offset and type.
 * OrderListCallback turns the response into newOrders and starts store and brand lookups. Every
 * running request's name stays in pendingRequests until it finishes. onLoadFinished appends
 * newOrders, with names filled in, only once that list is empty, and loadOrders will not start
 * while it is not. loadState (11 refresh, 12 next page, 13 end) and offset are shared with the
 * callback, which advances them after each response.
 */
package com.ixvovo.mmrmshop;

import api.ShopInfoApi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.PaymentCallback;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.helper.PaymentManagerReflectHelper;
import com.ixvovo.mmrmbase.model.local.PaymentMethodBean;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationBean;
import com.ixvovo.mmrmshop.helper.PaymentMetaParser;
import com.ixvovo.mmrmshop.helper.ShopCheckoutSuccessRefreshController;
import com.ixvovo.mmrmshop.model.local.MyShopOrderHistoryData;
import com.ixvovo.mmrmshopapi.model.myorder.GetShopMyOrderListBody;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;
import com.ixvovo.wmacommonkit.widget.LoadMoreScrollListener;

import app.shop.adapters.OrderHistoryAdapter;
import theme.AppConfigManager;
import com.annimon.stream.Stream;
import com.ixvovo.mmrmbase.resource.ResourceManager;
import shop.api.ShopApi;
import style.TabStyleHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered with ARouter under this path so other screens can open it by route string.
 */
@Route(path = "/shop/MyShopOrderHistoryActivity")
public class MyShopOrderHistoryActivity extends BaseActivity {

    /**
     * 廠商資訊
     */
    private Map brandInfoMap = new HashMap<>();

    /**
     * 商店資訊
     */
    private Map storeInfoMap = new HashMap<>();

    /**
     * Filter bar
     */
    private LinearLayout filterBar;

    /**
     * 有效標籤
     */
    private TextView validTab;

    /**
     * 無效標籤
     */
    private TextView invalidTab;

    /**
     * Refreshable layout
     */
    private SwipeRefreshLayout refreshLayout;

    /**
     * RecyclerView
     */
    private RecyclerView recyclerView;

    /**
     * Adapter
     */
    OrderHistoryAdapter adapter;

    /**
     * Scroll listener
     */
    private LoadMoreScrollListener scrollListener;

    /**
     * 目前活動的訂單 no
     */
    private String pendingOrderNo;

    /**
     * Pages in the list will be loaded based on the offset value
     */
    int offset;

    /**
     * Order type: 20 for valid orders, 21 for invalid orders
     */
    private int orderType;

    /**
     * New orders
     */
    List newOrders = new ArrayList();

    /**
     * Names of the requests that are still in progress
     */
    List pendingRequests = new ArrayList();

    /**
     * Current load state: 11 refresh, 12 next page, 13 no more pages
     */
    int loadState;

    /**
     * Callback for the order list request
     */
    private ResponseCallback orderListCallback = new OrderListCallback(this);

    /**
     * Load brand info
     */
    final void loadBrandInfo(List brandIdList) {
        showProgressDialog();
        // The provider's class name is the pending entry for this lookup, and onBrandInfoLoaded
        // removes that same name, so onLoadFinished waits for the brand reply.
        pendingRequests.add(getBrandInfoProvider().getClass().getName());
        getBrandInfoProvider().getBrandInformation(brandIdList, this::onBrandInfoLoaded);
    }

    /**
     * Load store info
     */
    final void loadStoreInfo(List storeIdList) {
        // The entry is added before the call, so onLoadFinished cannot find an empty list between
        // the order reply and this one. The ids are made distinct here even though
        // OrderListCallback already passes a distinct list.
        pendingRequests.add(ShopInfoApi.getInstance().getClass().getName());
        storeIdList = Stream.of(storeIdList).distinct().toList();

        // Asks for the summary form of each store. Both the success and failure callbacks clear
        // the pending entry, so the page still appears without store names if this call fails.
        ShopInfoApi.getInstance().getStoreInformation(
            mContext,
            storeIdList,
            "summary",
            this::onStoreInfoLoaded,
            this::onStoreInfoFailed
        );
    }

    @Override
    protected int getContentView() {
        return com.ixvovo.mmrmshop.ShopResourceIds.activity_my_shop_order_history;
    }

    protected void findViews() {
        filterBar = findViewById(com.ixvovo.mmrmshop.ViewIds.layout_filter_bar);
        validTab = findViewById(com.ixvovo.mmrmshop.ViewIds.tv_valid);
        invalidTab = findViewById(com.ixvovo.mmrmshop.ViewIds.tv_invalid);
        refreshLayout = findViewById(com.ixvovo.mmrmshop.ViewIds.swipe_refresh_layout);
        recyclerView = findViewById(com.ixvovo.mmrmshop.ViewIds.recycler_view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to the payment helper so payment screens it launched can report
        // back. This activity does nothing else with results.
        PaymentManagerReflectHelper.getInstance().activityResult(mContext, requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize components individually
        findViews();
        // Must run after findViews because it selects a tab. Must run before the first loadOrders
        // because requestOrderList reads orderType.
        readOrderTypeFromIntent();
        setupViews();

        // Load data from backend
        loadOrders(11);
    }

    /**
     * Fetch the proper order type.
     */
    private void readOrderTypeFromIntent() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Defaults to 20 (valid) when the extra is missing. Any value other than 20 selects
            // the invalid tab here and is requested as "invalid" in requestOrderList.
            orderType = getIntent().getExtras().getInt("my_shop_order_history_type", 20);
        } else {
            orderType = 20;
        }

        if (orderType == 20) {
            validTab.setSelected(true);
        } else {
            invalidTab.setSelected(true);
        }
    }

    /**
     * Set up views in the beginning.
     */
    private void setupViews() {
        // Set up title
        setNavTitleText(ResourceManager.getInstance().getStringId("shoporderhistory_title"));

        // Set up empty view
        setEmptyViewContent(
            ResourceManager.getInstance().getDrawableId("img_shop_shophistory_empty_n"),
            getString(
                ResourceManager.getInstance()
                    .getStringId("shoporderhistory_empty")
            )
        );

        // Set up filter bar
        filterBar.setBackgroundColor(
            ResourceManager.getInstance()
                .getColor("common_toolbar_segmentation_bar_background")
        );

        // Set up text
        validTab.setText(
            ResourceManager.getInstance().getStringId("shoporderhistory_valid")
        );

        invalidTab.setText(
            ResourceManager.getInstance().getStringId("shoporderhistory_invalid")
        );

        // Set up tab
        TabStyleHelper.styleFirstTab(validTab);
        TabStyleHelper.styleLastTab(invalidTab);

        TabStyleHelper.styleTabText(validTab);
        TabStyleHelper.styleTabText(invalidTab);

        setOnErrorViewClickListener(this::onErrorRetryClick);
        validTab.setOnClickListener(this::onValidTabClick);
        invalidTab.setOnClickListener(this::onInvalidTabClick);

        // LayoutManager
        LinearLayoutManager layoutManager =
            new LinearLayoutManager(
                mContext,
                RecyclerView.VERTICAL,
                false
            );

        // ItemDecoration
        DividerItemDecoration itemDecoration =
            new DividerItemDecoration(
                mContext,
                layoutManager.getOrientation()
            );
        // The divider drawable comes from the app config, not the default list divider.
        itemDecoration.setDrawable(
            AppConfigManager.getInstance()
                .getDividerDrawable()
        );

        // Refresh layout
        refreshLayout.setOnRefreshListener(this::onRefresh);

        // Adapter
        adapter = new OrderHistoryAdapter(mContext);
        adapter.setFooterState(false);
        adapter.setListener(new OrderHistoryAdapter.OrderHistoryListener() {

            // Opens the order record screen by route, passing only the order number.
            @Override
            public void onOrderClick(MyShopOrderHistoryData bean) {
                // 開啟售出單明細頁
                ARouter.getInstance().build(
                    getString(
                        com.ixvovo.mmrmshop.ShopStringIds.route_my_shop_order_record
                    )
                ).withString(
                    "my_shop_order_record_order_no",
                    bean.getOrderNo()
                ).navigation(mContext);
            }

            // The review screen gets the order number under the same extra key as the record
            // screen.
            @Override
            public void onReviewClick(MyShopOrderHistoryData bean) {
                ARouter.getInstance().build(
                    getString(
                        com.ixvovo.mmrmshop.ShopStringIds.route_my_shop_order_review
                    )
                ).withString(
                    "my_shop_order_record_order_no",
                    bean.getOrderNo()
                ).navigation(mContext);
            }

            @Override
            public void onPayClick(MyShopOrderHistoryData bean) {

                // Out-of-stock orders are not paid. Instead, the whole order info is sent as JSON
                // to the out-of-stock screen. Every other status goes to the payment picker.
                if(TextUtils.equals(bean.getOrderStatus(),"exception_out_of_stock")){
                    ARouter.getInstance().build(
                        getString(
                            ShopStringIds.route_shop_out_of_stock
                        )
                    ).withString("shop_order_detail", new Gson().toJson(bean.getShopOrderInfoBean())).navigation();
                }else{
                    // 開啟支付清單
                    pendingOrderNo = bean.getOrderNo();

                    // A non-empty payment number means a payment already exists.
                    // onPaymentMethodPicked then modifies that payment instead of starting a new
                    // one.
                    String paymentNumber = bean.getPaymentNumber();

                    // The payment data and its meta rows take the names that fillBrandAndStoreNames
                    // may have filled into the order, before any payment request is built from it.
                    bean.getPaymentData().setBrandName(bean.getBrandName());
                    bean.getPaymentData().setStoreName(bean.getStoreName());
                    // The meta rows are rebuilt from the order's current fields on each tap, with
                    // the last two arguments passed as empty strings.
                    bean.getPaymentData().getMetaParser().setMeta(new PaymentMetaParser(mContext, bean.getBrandName(), bean.getSettingType(), bean.getStoreName(), bean.getDeliveryAddress(),
                            bean.getShopOrderInfoBean().getOrder().getEstimated_datetime(), bean.getTxnDatetime(), bean.getOrderNo(), bean.getAmount(), "", "").getMeta(mContext));

                    // 發起支付請求
                    PaymentCallback callback = new PaymentCallback() {
                        @Override
                        public void onSuccess(List dataList) {
                            // Success also sets the shared refresh flag, so onResume reloads this
                            // list when the user comes back.
                            navigateToCheckoutResult(dataList);
                        }

                        @Override
                        public void onFailure(boolean isException, String statusCodeMessage, String rmsg) {
                            // Clears pendingOrderNo and shows the server message. The progress
                            // dialog opened in onPaymentMethodPicked is closed first.
                            dismissProgressDialog();
                            pendingOrderNo = "";
                            Utility.showRequestFailureDialog(mContext, isException, rmsg);
                        }

                        @Override
                        public void onCancel() {
                            // Cancel gets the same clean-up as failure, but shows no dialog.
                            dismissProgressDialog();
                            pendingOrderNo = "";
                        }
                    };

                    // If no payment method is available, the picker is not shown and none of these
                    // callbacks runs.
                    showPaymentPicker(bean, paymentNumber, callback);
                }
            }
        });

        // Scroll listener
        scrollListener = new LoadMoreScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, RecyclerView view) {
                // Nothing is fetched while pull-to-refresh is running or once the end (13) has
                // been reached.
                if ((refreshLayout.isRefreshing()) || (loadState == 13)) {
                    return;
                }

                // A state still at 11 means no first-page response has been handled, for example
                // after a failed request. So the first page is asked for again rather than a next
                // page.
                if (loadState == 11) {
                    loadOrders(11);
                } else {
                    loadOrders(12);
                }
            }
        };

        // The adapter, divider, layout manager and load-more listener are attached only after all
        // of them are configured.
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Brand info callback method.
     */
    private void onBrandInfoLoaded(Map dataMap) {
        // Brand data is merged, not replaced, so brands looked up for earlier pages or refreshes
        // stay available.
        brandInfoMap.putAll(dataMap);
        pendingRequests.remove(
            getBrandInfoProvider().getClass().getName()
        );
        onLoadFinished();
    }

    /**
     * Store info callback method.
     */
    private void onStoreInfoLoaded(Map dataMap) {
        // Store data replaces the map. Only the current page's orders are filled from it, and
        // their store ids are the ones just requested.
        storeInfoMap = dataMap;
        pendingRequests.remove(ShopInfoApi.getInstance().getClass().getName());
        onLoadFinished();
    }

    /**
     * Store info failure callback method.
     */
    private void onStoreInfoFailed(boolean isException, String statusCodeMessage, String rmsg) {
        // A failed store lookup still clears its entry, so the page is appended using whatever the
        // previous store map holds.
        pendingRequests.remove(ShopInfoApi.getInstance().getClass().getName());
        onLoadFinished();
    }

    /**
     * Error retry callback method.
     */
    private void onErrorRetryClick(View view) {
        // Repeats the last requested state. loadOrders acts only on 11 and 12, so after the end
        // state 13 this fetches nothing.
        loadOrders(loadState);
    }

    /**
     * Valid status tab callback method.
     */
    private void onValidTabClick(View view) {
        switchOrderType(20);
    }

    /**
     * Invalid status tab callback method.
     */
    private void onInvalidTabClick(View view) {
        switchOrderType(21);
    }

    /**
     * Refresh callback method.
     */
    private void onRefresh() {
        // Pull-to-refresh always restarts from the first page.
        loadOrders(11);
    }

    /**
     * Load orders for the given load state.
     */
    private void loadOrders(int loadState) {
        // Any listed request blocks a new load, whether it is the order list or the brand and
        // store lookups that follow it. The call is dropped, not queued.
        if (!pendingRequests.isEmpty()) {
            return;
        }

        // Stored before requesting, so onLoadMore and onErrorRetryClick see the state this load
        // was started with.
        this.loadState = loadState;

        // Load initial page
        if (loadState == 11) {
            // Reset offset
            offset = 0;

            // Clear loaded orders
            adapter.clear();

            // The adapter is cleared before the request, so the list is empty while the first page
            // loads and stays empty if that request fails.
            requestOrderList();

        // Load more
        } else if (loadState == 12) {
            requestOrderList();
        }
    }

    /**
     * Load order history information.
     */
    private void requestOrderList() {
        // Show progress dialog
        showProgressDialog();

        // The callback's class name marks the order request as pending.
        // OrderListCallback.onRequestDone removes the tag it receives and then calls
        // onLoadFinished.
        pendingRequests.add(orderListCallback.getClass().getName());

        // Construct api
        GetShopMyOrderListBody.Params params = new GetShopMyOrderListBody.Params();
        // offset is 0 after a refresh; otherwise it is the "next" value of the previous response.
        // Types other than 20 are requested as "invalid".
        params.setOffset(offset);
        if (orderType == 20) {
            params.setType("valid");
        } else {
            params.setType("invalid");
        }

        GetShopMyOrderListBody body = new GetShopMyOrderListBody(params, MemberHelper.getMemberAccessToken(mContext));

        // Call api
        ShopApi.getInstance().getMyOrderList(
            body,
            new ApiCallback(
                mContext,
                orderListCallback
            )
        );
    }

    /**
     * Once no request is pending, append the loaded orders and stop the loading indicators.
     */
    final void onLoadFinished() {
        // Called whenever a request finishes, but only the call that finds no pending request
        // appends and hides the progress. After an order-list failure nothing is appended, yet the
        // dialog and refresh spinner are still dismissed.
        if (pendingRequests.isEmpty()) {
            if (!isErrorStatus()) {
                appendOrders();
            }

            dismissProgressDialog();

            // Refreshing was done
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Add new orders.
     */
    private void appendOrders() {
        // Fill the required data in
        Stream.of(newOrders).forEach(
            (Object data) -> {
                // Names are filled in before the orders reach the adapter, so rows are bound with
                // them. newOrders is then cleared because OrderListCallback appends each page to
                // this same list.
                fillBrandAndStoreNames((MyShopOrderHistoryData) data);
            }
        );

        // Add new orders
        adapter.addAll(newOrders);

        // Clear orders
        newOrders.clear();
    }

    /**
     * Fill brand and store names into an order.
     */
    private void fillBrandAndStoreNames(MyShopOrderHistoryData orderBean) {
        // Orders whose brand or store is missing from the maps keep the names they already had. An
        // order found in the brand map also takes the brand's small feature image URL.
        BrandInformationBean br = (BrandInformationBean) brandInfoMap.get(orderBean.getBrandId());
        StoreInformationBean st = (StoreInformationBean) storeInfoMap.get(orderBean.getStoreId());

        // Update brand name and brand image url
        if (br != null) {
            orderBean.setBrandName(br.getTitle());
            orderBean.setBrandImageUrl(br.getFeature_image_small().getUrl());
        }

        // Update store name
        if (st != null) {
            orderBean.setStoreName(st.getTitle());
        }
    }

    /**
     * Switch order type.
     */
    private void switchOrderType(int type) {
        // Filter out the same status
        if (orderType == type) {
            // Tapping the tab that is already selected does nothing.
            return;
        }
        // Only 20 and 21 change the tab selection below. The reload from the first page happens
        // for any new type.
        orderType = type;

        if (orderType == 20) {
            validTab.setSelected(true);
            invalidTab.setSelected(false);
        } else if (orderType == 21) {
            validTab.setSelected(false);
            invalidTab.setSelected(true);
        }

        // Reload data
        loadOrders(11);
    }

    /**
     * Display payment popup.
     */
    private void showPaymentPicker(MyShopOrderHistoryData bean, String paymentNumber, PaymentCallback callback) {
        List paymentMethodList =
            PaymentManagerReflectHelper.getInstance().getPaymentMethod(mContext);

        // Extract payment method name and id
        List paymentMethodNameList = new ArrayList();
        List paymentMethodIdList = new ArrayList();

        if (!paymentMethodList.isEmpty()) {
            // Names and ids are appended in the same order, so the row index chosen for a name
            // also indexes its id.
            Stream.of(paymentMethodList).forEach((Object data) -> {
                addPaymentMethod(
                    paymentMethodNameList,
                    paymentMethodIdList,
                    (PaymentMethodBean) data
                );
            });

            // Construct picker select listener
            pickerlistener.PickerSelectListener pickerSelectListener = (int option1, int option2, int option3, View v) -> {
                onPaymentMethodPicked(
                    bean,
                    paymentMethodIdList,
                    paymentMethodNameList,
                    paymentNumber,
                    callback,
                    option1, option2, option3, v
                );
            };

            // Initialize picker view
            picker.PickerView pickerView = Utility.getBasePickerView(
                mContext,
                getString(
                    ResourceManager.getInstance().getStringId("shoporderhistory_paymethodpickertitle")
                ),
                pickerSelectListener
            );
            // The picker is given only the names list, so option1 in onPaymentMethodPicked is the
            // chosen row.
            pickerView.setPicker(paymentMethodNameList);
            pickerView.show();
        }
    }

    /**
     * Extract PaymentMethodBean related info.
     */
    private static void addPaymentMethod(List paymentMethodNameList, List paymentMethodIdList, PaymentMethodBean pmBean) {
        paymentMethodNameList.add(pmBean.getDisplayName());
        paymentMethodIdList.add(pmBean.getId());
    }

    /**
     * Apply the picked payment method and start or modify the payment.
     */
    private void onPaymentMethodPicked(MyShopOrderHistoryData bean, List paymentMethodIdList, List paymentMethodNameList,
                                       String paymentNumber, PaymentCallback callback,
                                       int option1, int option2, int option3, View v) {
        // Update order payment method
        bean.getPaymentData().setPaymentMethodId(
            (String) paymentMethodIdList.get(option1)
        );
        bean.getPaymentData().setPaymentMethodName(
            (String) paymentMethodNameList.get(option1)
        );

        // Example: an order with payment number "P1" goes to modifyPayment with "P1", while an
        // order whose number is null or empty starts a new payment. Both branches show the dialog
        // that the payment callback later dismisses.
        if (!TextUtils.isEmpty(paymentNumber)) {
            showProgressDialog();
            PaymentManagerReflectHelper.getInstance().modifyPayment(mContext, paymentNumber, bean.getPaymentData(), callback);
        } else {
            showProgressDialog();
            PaymentManagerReflectHelper.getInstance().startPayment(mContext, bean.getPaymentData(), callback);
        }
    }

    /**
     * Go to checkout result page.
     */
    private void navigateToCheckoutResult(List businessResultList) {
        // Closes the payment progress, then opens the checkout result with the result list as JSON
        // and the order history route to return to. The refresh flag is then set so this list
        // reloads on resume.
        dismissProgressDialog();

        // Jump to checkout result page
        ARouter.getInstance().build(
            getString(
                com.ixvovo.mmrmshop.ShopStringIds.route_shop_checkout_result
            )
        ).withString(
            "shop_checkout_result_meta",
            new Gson().toJson(businessResultList)
        ).withString(
            "shop_bottom_stack_route",
            getString(
                com.ixvovo.mmrmshop.ShopStringIds.route_my_shop_order_history
            )
        ).navigation(
            mContext
        );

        // Refresh order history
        ShopCheckoutSuccessRefreshController.IS_LIST_NEED_REFRESH = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Any intent carrying "shop_route_to" finishes this instance. For
        // "route_to_shop_order_history", the order history route is opened first, so a fresh list
        // screen replaces this one.
        if ((intent != null) &&
            (intent.getExtras() != null) &&
            intent.getExtras().containsKey("shop_route_to")) {
            String routeTo = intent.getExtras().getString("shop_route_to");
            switch (routeTo) {
                case "route_to_shop_order_history":
                    // Jump to my shop order page
                    ARouter.getInstance().build(
                        getString(
                            ShopStringIds.route_my_shop_order_history
                        )
                    ).navigation(mContext);

                    break;
            }

            // Destroy myself
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads when a checkout set the shared flag, and on every resume of the valid tab. The
        // flag is cleared first so one checkout causes one reload. On the first resume after
        // onCreate, this reload is dropped while onCreate's request is still pending.
        if (((ShopCheckoutSuccessRefreshController.IS_LIST_NEED_REFRESH) || (orderType == 20))) {
            ShopCheckoutSuccessRefreshController.IS_LIST_NEED_REFRESH = false;

            // Refresh order list
            loadOrders(11);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is created in setupViews, so the null check covers a screen destroyed before
        // setup.
        if (adapter != null)
            adapter.cancelCountdowns();
    }
}
