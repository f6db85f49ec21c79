/*
 * Shows the merchandise that a promotional activity applies to, in card or list layout, and opens
 * a merchandise page when a row is tapped. reloadList clears the adapter and starts two parallel
 * requests: one sets the title from the activity info, and the other searches for applicable
 * merchandise IDs. A non-empty search result starts a third request, which fetches merchandise
 * details and adds the available items. Each request adds an entry to pendingRequests and shows
 * the progress dialog, and each done callback removes an entry and dismisses the dialog once the
 * list is empty.
 */
package com.ixvovo.mmrmshop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import stream.StreamHelper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.widget.BasicListToolbar;
import com.ixvovo.mmrmshop.helper.CartHelper;
import com.ixvovo.mmrmshop.helper.ShopLocalConfigHelper;
import com.ixvovo.mmrmshop.model.local.MerchandiseListData;
import com.ixvovo.mmrmshopapi.model.promotion.PromotionalActivityInformationBody;
import com.ixvovo.mmrmshopapi.model.promotion.PromotionalActivityInformationResponse;
import com.ixvovo.mmrmshopapi.model.promotion.SearchPromotionalActivityApplicableMerchandiseBody;
import com.ixvovo.mmrmshopapi.model.promotion.SearchPromotionalActivityApplicableMerchandiseResponse;
import com.ixvovo.mmrmshopapi.model.shop.GetShopMerchandiseInformationBody;
import com.ixvovo.mmrmshopapi.model.shop.GetShopMerchandiseInformationResponse;
import com.ixvovo.mmrmshopapi.model.shop.ShopMerchandiseBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import shop.api.ShopApi;

import config.AppConfigHolder;

import theme.AppConfigManager;

import app.shop.adapters.MerchandiseListAdapter;

@Route(path = "/shop/ShopPromotionActivityMerchandiseListActivity")
public class ShopPromotionActivityMerchandiseListActivity extends BaseActivity {
    
    /**
     * Both IDs default to -1 when the intent lacks them, and they are sent as-is in the requests
     * and forwarded to the info page.
     */
    private int promotionalActivityId;
    private int brandId;
    private boolean brandLabelVisible;
    private boolean buyNowVisible;
    private MerchandiseListAdapter adapter;
    // Names of the callbacks still waiting for a response; the progress dialog closes when it is empty
    private List pendingRequests = new ArrayList<>();
    private RecyclerView recyclerView;
    private BasicListToolbar toolbar;

    @Override
    protected int getContentView() {
        return ShopResourceIds.activity_shop_promotion_activity_merchandise_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        findViews();
        loadIntentExtras();
        setupViews();
        reloadList();
    }

    protected void findViews() {
        toolbar = findViewById(ViewIds.list_toolbar);
        recyclerView = findViewById(ViewIds.recycler_view);
    }

    private void loadIntentExtras() {
        if (getIntent().getExtras() != null) {
            promotionalActivityId = getIntent().getIntExtra("shop_promotional_activity_id", -1);
            brandId = getIntent().getIntExtra("shop_promotional_activity_brand_id", -1);
            // getBoolean gives false when the key is absent, so the label and buy-now flags
            // default to hidden.
            brandLabelVisible = getIntent().getExtras().getBoolean("shop_promotional_activity_brand_label_visible");
            buyNowVisible = getIntent().getExtras().getBoolean("shop_promotional_activity_buy_now_visible");
        }
    }

    private void setupViews() {
        addNavLeftButtonImage(AppConfigHolder.getInstance().getDrawableId("btn_nav_close_std_n"), this::onBackClick);
        addNavRightButton(getString(AppConfigHolder.getInstance().getStringId("shoppromotionalmerchandiselist_b_info")), this::onInfoClick);
        setOnEmptyViewClickListener(this::onEmptyViewClick);
        setOnErrorViewClickListener(this::onErrorViewClick);
        
        toolbar.setFilterTextButtonVisibility(false);
        toolbar.setSwitchButtonGroupType(202);
        toolbar.setClickListener(new BasicListToolbar.BasicListToolbarButtonClickListener() {
            @Override
            public void onSwitchButtonClick(int viewType) {
                // Only the two known view-type codes reach the adapter, and any other switch value
                // is ignored.
                if (viewType == 104
                    || viewType == 103) {
                    adapter.setContentViewType(viewType);
                }
            }

            @Override
            public void onFilterButtonClick() {}
        });
        
        // Builds a vertical, non-reversed list, and the divider takes the layout manager's
        // orientation so the two agree.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, 1, false);
        DividerItemDecoration itemDecoration = 
            new DividerItemDecoration(mContext, layoutManager.getOrientation());
        itemDecoration.setDrawable(AppConfigManager.getInstance().getDividerDrawable());
        
        adapter = new MerchandiseListAdapter(mContext);
        adapter.setMerchandiseClickListener(this::onMerchandiseClick);
        
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(layoutManager);
        
        // The configured default mode sets the toolbar selection and the adapter's type together.
        // A value other than "card" or "list" leaves both at their own defaults.
        if (TextUtils.equals(ShopLocalConfigHelper.getInstance().getShopPromotionalMerchandiseListDefaultViewMode(), "card")) {
            toolbar.setSwitchButtonSelected(103);
            adapter.setContentViewType(103);
        }
        if (TextUtils.equals(ShopLocalConfigHelper.getInstance().getShopPromotionalMerchandiseListDefaultViewMode(), "list")) {
            toolbar.setSwitchButtonSelected(104);
            adapter.setContentViewType(104);
        }
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Forwards the same four extras this screen received, so the info page shows the same
     * promotion.
     */
    private void onInfoClick(View view) {
        ARouter.getInstance().build(getString(ShopStringIds.route_promotional_activity_info))
            .withInt("shop_promotional_activity_id", promotionalActivityId)
            .withInt("shop_promotional_activity_brand_id", brandId)
            .withBoolean("shop_promotional_activity_brand_label_visible", brandLabelVisible)
            .withBoolean("shop_promotional_activity_buy_now_visible", buyNowVisible)
            .navigation(mContext);
    }

    /**
     * Both the empty and error views retry through reloadList, which also clears rows already
     * shown.
     */
    private void onEmptyViewClick(View view) {
        reloadList();
    }

    private void onErrorViewClick(View view) {
        reloadList();
    }

    /**
     * Nothing happens without a cart. With one, "single" items open the single-merchandise page
     * and every other type opens the combo page, each with the bean passed as JSON.
     */
    private void onMerchandiseClick(MerchandiseListData merchandiseData) {
        if (CartHelper.getInstance().isCartExist()) {
            if (TextUtils.equals(merchandiseData.getType(), "single")) {
                ARouter.getInstance().build(getString(ShopStringIds.route_single_merchandise))
                    .withString("shop_item_data", new Gson().toJson(merchandiseData.getShopMerchandiseBean()))
                    .navigation(mContext);
            } else {
                ARouter.getInstance().build(getString(ShopStringIds.route_combo_merchandise))
                    .withString("shop_item_data", new Gson().toJson(merchandiseData.getShopMerchandiseBean()))
                    .navigation(mContext);
            }
        }
    }

    /**
     * Runs only after a search returns IDs. The store ID is added only when a cart exists, so
     * details otherwise come back without store context.
     */
    private void requestMerchandiseInfo(List merchandiseIds) {
        GetShopMerchandiseInformationBody.Params params = new GetShopMerchandiseInformationBody.Params();
        params.setMerchandise_ids(merchandiseIds);
        
        if (CartHelper.getInstance().isCartExist()) {
            params.setStore_id(CartHelper.getInstance().getShopCartBean().getSetting().getStore_id());
        }
        
        GetShopMerchandiseInformationBody body = new GetShopMerchandiseInformationBody(params);
        showProgressDialog();
        // Added before the call is sent, so the done callback can never run before its entry
        // exists.
        pendingRequests.add(merchandiseInfoCallback.getClass().getName());
        ShopApi.getInstance().getMerchandiseInformation(body, new ApiCallback(mContext, merchandiseInfoCallback));
    }

    private void requestPromotionInfo() {
        showProgressDialog();
        pendingRequests.add(promotionInfoCallback.getClass().getName());
        
        PromotionalActivityInformationBody.Params params = new PromotionalActivityInformationBody.Params(
            brandId, promotionalActivityId, true);
        PromotionalActivityInformationBody body = new PromotionalActivityInformationBody(params);
        
        ShopApi.getInstance().getPromotionalActivityInformation(body,
            new ApiCallback(mContext, promotionInfoCallback));
    }

    private void requestSearchResults() {
        showProgressDialog();
        pendingRequests.add(searchCallback.getClass().getName());
        
        SearchPromotionalActivityApplicableMerchandiseBody.Params params = 
            new SearchPromotionalActivityApplicableMerchandiseBody.Params(promotionalActivityId);
        // The estimated time is always sent. Store and type are added only with a cart, taken from
        // the cart's setting.
        params.setEstimated_datetime(CartHelper.getInstance().getSelectDateTime());
        
        if (CartHelper.getInstance().isCartExist()) {
            params.setStore_id(CartHelper.getInstance().getShopCartBean().getSetting().getStore_id());
            params.setType(CartHelper.getInstance().getShopCartBean().getSetting().getType());
        }
        
        SearchPromotionalActivityApplicableMerchandiseBody body = 
            new SearchPromotionalActivityApplicableMerchandiseBody(params);
        
        ShopApi.getInstance().searchPromotionalActivityApplicableMerchandise(body,
            new ApiCallback(mContext, searchCallback));
    }

    /**
     * Clearing first prevents a reload from appending details after the rows of an earlier load.
     */
    private void reloadList() {
        adapter.clear();
        requestPromotionInfo();
        requestSearchResults();
    }

    /**
     * Called after every done callback. The dialog closes only when the last outstanding entry has
     * been removed, so a chained detail request keeps it open.
     */
    private void checkLoadingDone() {
        if (pendingRequests.isEmpty()) {
            dismissProgressDialog();
        }
    }

    private ResponseCallback searchCallback = new ResponseCallback() {
        @Override
        public void onRequestSuccess(Object response) {
            handleSearchResponse((SearchPromotionalActivityApplicableMerchandiseResponse) response);
        }

        // Removes the API name it receives, then checks whether any requests are still waiting.
        @Override
        public void onRequestDone(String apiName) {
            pendingRequests.remove(apiName);
            checkLoadingDone();
        }

        // Failures from all three callbacks are handled the same way: an error dialog and the
        // error state, and the error view offers a reload.
        @Override
        public void onRequestFailure(boolean isFailureByCode, String responseApiName, String errorMessage) {
            Utility.showRequestFailureDialog(mContext, isFailureByCode, errorMessage);
            setErrorStatus(true);
        }

        private void handleSearchResponse(SearchPromotionalActivityApplicableMerchandiseResponse response) {
            setErrorStatus(false);
            // An empty result shows the empty state and starts no detail request, so loading ends
            // with this callback.
            if (!response.isEmpty()) {
                setEmptyStatus(false);
                requestMerchandiseInfo(response.getData());
            } else {
                setEmptyStatus(true);
            }
        }
    };

    private ResponseCallback merchandiseInfoCallback = new ResponseCallback() {
        @Override
        public void onRequestSuccess(Object response) {
            handleMerchandiseInfoResponse((GetShopMerchandiseInformationResponse) response);
        }

        @Override
        public void onRequestDone(String apiName) {
            pendingRequests.remove(apiName);
            checkLoadingDone();
        }

        @Override
        public void onRequestFailure(boolean isFailureByCode, String responseApiName, String errorMessage) {
            Utility.showRequestFailureDialog(mContext, isFailureByCode, errorMessage);
            setErrorStatus(true);
        }

        // Unavailable merchandise is dropped. For example, five returned items with two
        // unavailable add three rows, appended to the adapter that reloadList cleared.
        private void handleMerchandiseInfoResponse(GetShopMerchandiseInformationResponse response) {
            setErrorStatus(false);
            
            List itemDataList = StreamHelper.stream(response.getData())
                .filter(merchandise -> merchandise.isAvailable())
                .map(merchandise -> new MerchandiseListData(merchandise))
                .toList();
            
            adapter.addAll(itemDataList);
        }
    };

    private ResponseCallback promotionInfoCallback = new ResponseCallback() {
        @Override
        public void onRequestSuccess(Object response) {
            handlePromotionInfoResponse((PromotionalActivityInformationResponse) response);
        }

        @Override
        public void onRequestDone(String apiName) {
            pendingRequests.remove(apiName);
            checkLoadingDone();
        }

        @Override
        public void onRequestFailure(boolean isFailureByCode, String responseApiName, String errorMessage) {
            Utility.showRequestFailureDialog(mContext, isFailureByCode, errorMessage);
            setErrorStatus(true);
        }

        // Only the navigation title is taken from the activity info, and this success path does
        // not reset the error state.
        private void handlePromotionInfoResponse(PromotionalActivityInformationResponse response) {
            setNavTitleText(response.getData().getTitle());
        }
    };
}
