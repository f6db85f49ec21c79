/*
 * Shows a list of recommended merchandise passed in as JSON through the intent, with a bottom bar
 * summarising the current cart. The items are parsed in onCreate and handed to the adapter once in
 * setupViews. The cart snapshot is read again from CartHelper on every onResume, so the subtotal
 * and entry count are refreshed each time the screen returns to the foreground. Tapping an item
 * opens the single or combo merchandise screen with the item serialised back to JSON, and the cart
 * button closes this screen.
 */
package com.ixvovo.mmrmshop;

import theme.AppConfigManager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.shop.adapters.ShopMerchandiseAdapter2;

import util.BrightnessHelper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmshop.helper.CartHelper;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartBean;
import com.ixvovo.mmrmshopapi.model.shop.ShopMerchandiseBean;

import config.AppConfigHolder;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/shop/ShopRecommendMerchandiseListActivity")
public class ShopRecommendMerchandiseListActivity extends BaseActivity {

    //view
    private RecyclerView recyclerView;
    private TextView priceText;
    private TextView cartButton;
    private RelativeLayout bottomBar;
    private ShopMerchandiseAdapter2 adapter;

    //data
    private List<ShopMerchandiseBean> recommendedItems = new ArrayList<>();
    private ShopCartBean cartBean;

    @Override
    protected int getContentView() {
        return ShopResourceIds.activity_shop_recommend_merchandise_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setupViews, which passes recommendedItems to the adapter.
        readIntentData();
        bindViews();
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate, so the views used by refreshCartSummary are already bound.
        cartBean = CartHelper.getInstance().getShopCartBean();
        refreshCartSummary();
    }

    protected void bindViews() {
        recyclerView = findViewById(ViewIds.rv_recommend_merchandise);
        priceText = findViewById(ViewIds.txt_subtotal);
        cartButton = findViewById(ViewIds.txt_my_cart);
        bottomBar = findViewById(ViewIds.layout_purchase_info);
    }

    private void readIntentData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            List<ShopMerchandiseBean> intentItems = BrightnessHelper.parseJsonList(getIntent().getExtras().getString("shop_recommend_merchandise_data"), ShopMerchandiseBean.class);
            recommendedItems = intentItems;
        }
    }

    private void setupViews() {
        setNavTitleText(AppConfigHolder.getInstance().getStringId("shoprecommend_title"));
        cartButton.setOnClickListener(this::onCartButtonClicked);
        bottomBar.setBackgroundColor(AppConfigHolder.getInstance().getColor("common_btn_background_purchase_info_background"));
        priceText.setTextColor(AppConfigHolder.getInstance().getColor("common_btn_background_purchase_info_text"));
        cartButton.setTextColor(AppConfigHolder.getInstance().getColor("common_btn_background_purchase_info_text"));
        cartButton.setCompoundDrawablesWithIntrinsicBounds(0,0, AppConfigHolder.getInstance().getDrawableId("btn_listcore_indicatorright_white_n"),0);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, linearLayoutManager.getOrientation());
        dividerItemDecoration.setDrawable(AppConfigManager.getInstance().getDividerDrawable());
        adapter = new ShopMerchandiseAdapter2(mContext);
        adapter.setListener(item -> openMerchandiseDetail(item));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter.addAll(recommendedItems);
    }

    private void refreshCartSummary() {
        // With no cart, the price and cart texts keep whatever they had before.
        if (cartBean != null) {
            // The subtotal is first formatted with thousands separators, then placed into the
            // price string, which is in turn placed into the choose string.
            priceText.setText(getString(AppConfigHolder.getInstance().getStringId("shopmerchandiselist_choose"),
                    getString(AppConfigHolder.getInstance().getStringId("g_shop_price"), Utility.getThousandFormat(cartBean.getIntSubtotal()))));
            // Shows the number of cart entries, not the total quantity of items.
            cartButton.setText(getString(AppConfigHolder.getInstance().getStringId("shopmerchandiselist_b_mycart"), String.valueOf(cartBean.getEntries().size())));
        }
    }

    public void closeScreen() {
        finish();
    }

    private void onCartButtonClicked(View v) {
        // Finishes this screen, returning to the previous one.
        closeScreen();
    }

    private void openMerchandiseDetail(ShopMerchandiseBean item) {
        // Any type other than "single", including null, opens the combo screen.
        if (TextUtils.equals(item.getType(), "single")) {
            ARouter.getInstance().build(getString(ShopStringIds.route_shop_single_merchandise))
                    .withString("shop_item_data", new Gson().toJson(item))
                    .navigation(mContext);
        } else {
            ARouter.getInstance().build(getString(ShopStringIds.route_shop_combo_merchandise))
                    .withString("shop_item_data", new Gson().toJson(item))
                    .navigation(mContext);
        }
    }
}
