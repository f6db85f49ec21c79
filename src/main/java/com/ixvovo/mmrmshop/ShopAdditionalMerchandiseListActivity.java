/*
 * Lists the merchandise of the current cart's store, limited to the ids that CartHelper supplies,
 * above a bar with the cart subtotal and a checkout button. onCreate must keep its order: views
 * are bound, the cart is loaded because requestMerchandiseInfo reads shopCartBean, the adapter is
 * created because the response callback fills it, and only then is the request sent. A successful
 * response rebuilds merchandiseList and passes it to the adapter. A failure shows a dialog and the
 * error state, and a tap on the error view sends the request again. onResume reads the cart again
 * so the subtotal follows any change made to it while this screen was not in front.
 */
package com.ixvovo.mmrmshop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import stream.StreamHelper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmshop.helper.CartHelper;
import com.ixvovo.mmrmshop.model.local.MerchandiseListData;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartBean;
import com.ixvovo.mmrmshopapi.model.shop.GetShopMerchandiseInformationBody;
import com.ixvovo.mmrmshopapi.model.shop.GetShopMerchandiseInformationResponse;
import com.ixvovo.mmrmshopapi.model.shop.ShopMerchandiseBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import shop.api.ShopApi;

import app.shop.adapters.MerchandiseListAdapter;

import config.AppConfigHolder;

import theme.AppConfigManager;

/**
 * Shows merchandise for the store of the current cart. The ids come from CartHelper, and its
 * checkout button leads on to checkout.
 */
@Route(path = "/shop/ShopAdditionalMerchandiseListActivity")
public class ShopAdditionalMerchandiseListActivity extends BaseActivity {

    /**
     * Cleared and refilled from each successful response.
     */
    private List<MerchandiseListData> merchandiseList = new ArrayList<>();
    /**
     * Replaced by CartHelper's list in loadCartData. This empty list is used only until then.
     */
    private List<Integer> merchandiseIdList = new ArrayList<>();

    private RecyclerView recyclerView;
    private TextView subtotalTextView;
    private RelativeLayout bottomBarLayout;
    private TextView checkoutButton;

    /**
     * Must be set before requestMerchandiseInfo runs, because that method reads the store id from
     * its setting.
     */
    private ShopCartBean shopCartBean;
    private MerchandiseListAdapter merchandiseAdapter;

    @Override
    protected int getContentView() {
        return ShopResourceIds.activityShopAdditionalMerchandiseList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        loadCartData();
        setupViews();
        requestMerchandiseInfo();
    }

    protected void bindViews() {
        recyclerView = findViewById(ViewIds.merchandiseRecyclerView);
        subtotalTextView = findViewById(ViewIds.subtotalText);
        bottomBarLayout = findViewById(ViewIds.bottomBarLayout);
        checkoutButton = findViewById(ViewIds.checkoutButton);
    }

    private void loadCartData() {
        // Both values are read from the shared CartHelper, so this screen shows whatever cart that
        // helper holds at this moment.
        shopCartBean = CartHelper.getInstance().getShopCartBean();
        merchandiseIdList = CartHelper.getInstance().getMerchandiseIdList();
    }

    private void setupViews() {
        setNavTitleText(AppConfigHolder.getInstance().getStringId("shopadditionalmerchandiselist_title"));
        setOnErrorViewClickListener(this::onErrorRetryClick);

        bottomBarLayout.setBackgroundColor(AppConfigHolder.getInstance().getColor("common_btn_background_purchase_info_background"));

        subtotalTextView.setTextColor(AppConfigHolder.getInstance().getColor("common_btn_background_purchase_info_text"));
        checkoutButton.setText(AppConfigHolder.getInstance().getStringId("shopadditionalmerchandiselist_b_checkout"));
        checkoutButton.setTextColor(AppConfigHolder.getInstance().getColor("common_btn_background_purchase_info_text"));
        checkoutButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, AppConfigHolder.getInstance().getDrawableId("btn_listcore_indicatorright_white_n"), 0);
        checkoutButton.setOnClickListener(this::onCheckoutClick);

        // Vertical list whose dividers use the theme's list divider drawable.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        DividerItemDecoration decoration = new DividerItemDecoration(mContext, layoutManager.getOrientation());
        decoration.setDrawable(AppConfigManager.getInstance().getListDividerDrawable());

        merchandiseAdapter = new MerchandiseListAdapter(mContext);
        merchandiseAdapter.setListener(this::onMerchandiseClick);

        recyclerView.setAdapter(merchandiseAdapter);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void onErrorRetryClick(View errorView) {
        requestMerchandiseInfo();
    }

    private void onCheckoutClick(View checkoutView) {
        navigateToCart();
    }

    private void onMerchandiseClick(MerchandiseListData merchandiseListData) {

        // Only the type "single" opens the single detail route. Any other type, including null,
        // opens the multi detail route. Both routes get the merchandise bean as JSON under
        // "shop_item_data".
        if (TextUtils.equals(merchandiseListData.getType(), "single")) {
            ARouter.getInstance()
                    .build(getString(ShopStringIds.singleMerchandiseDetailRoute))
                    .withString("shop_item_data", new Gson().toJson(merchandiseListData.getShopMerchandiseBean()))
                    .navigation(mContext);
        } else {
            ARouter.getInstance()
                    .build(getString(ShopStringIds.multiMerchandiseDetailRoute))
                    .withString("shop_item_data", new Gson().toJson(merchandiseListData.getShopMerchandiseBean()))
                    .navigation(mContext);
        }
    }

    public void navigateToCart() {
        // On to checkout: the cart's own checkout button comes back here while add-ons are offered.
        ARouter.getInstance()
                .build(getString(ShopStringIds.routeCheckout))
                .navigation(mContext);
    }

    private void requestMerchandiseInfo() {
        // Limits the request to the cart's store and the ids taken from CartHelper.
        GetShopMerchandiseInformationBody.Params params = new GetShopMerchandiseInformationBody.Params();
        params.setStore_id(shopCartBean.getSetting().getStore_id());
        params.setMerchandise_ids(merchandiseIdList);

        GetShopMerchandiseInformationBody requestBody = new GetShopMerchandiseInformationBody(params);
        // The progress dialog is dismissed in onRequestDone.
        showProgressDialog();
        ShopApi.getInstance().getMerchandiseInformation(requestBody, new ApiCallback(mContext, requestCallback));
    }

    private ResponseCallback requestCallback = new ResponseCallback() {

        public void updateMerchandise(GetShopMerchandiseInformationResponse response) {
            // Clearing first keeps merchandiseList equal to the latest response after a retry.
            merchandiseList.clear();
            merchandiseList.addAll(StreamHelper.of(response.getData())
                    .map(merchandiseBean -> new MerchandiseListData(merchandiseBean))
                    .toList());
            merchandiseAdapter.addAll(merchandiseList);
        }

        @Override
        public void onRequestSuccess(Object dataObj) {
            // Assumes the payload of this request is always a
            // GetShopMerchandiseInformationResponse.
            updateMerchandise((GetShopMerchandiseInformationResponse) dataObj);
        }

        @Override
        public void onRequestDone(String message) {
            dismissProgressDialog();
        }

        @Override
        public void onRequestFailure(boolean showDialog, String apiCode, String apiMessage) {
            Utility.showRequestFailureDialog(mContext, showDialog, apiMessage);
            // Turns on the error state, whose view click calls onErrorRetryClick to send the
            // request again.
            setErrorStatus(true);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to this screen, not only the first, so the subtotal below uses the
        // current cart.
        shopCartBean = CartHelper.getInstance().getShopCartBean();
        updateSubtotal();
    }

    private void updateSubtotal() {
        // If there is no cart, the subtotal text keeps its previous value.
        if (shopCartBean != null) {
            // The subtotal is first formatted by getThousandFormat and put into the price
            // template, and that price string is then put into the subtotal template.
            subtotalTextView.setText(getString(AppConfigHolder.getInstance().getStringId("shopadditionalmerchandiselist_subtotal"), getString(AppConfigHolder.getInstance().getStringId("g_shop_price"), Utility.getThousandFormat(shopCartBean.getIntSubtotal()))));
        }
    }
}
