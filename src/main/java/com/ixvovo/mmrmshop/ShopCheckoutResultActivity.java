/*
 * Shows a success screen after checkout, with key-value details passed in by the caller and three
 * image tabs that lead home, to order history, or back to the shop. readIntentExtras runs before
 * setupViews, so the detail list and the order-history route are ready when KeyValueView is built
 * and when a tab is tapped. Each navigation method routes to its target and then finishes this
 * screen. Back presses are ignored, so a tab is the only way out. The order-history tab does
 * nothing unless the caller passed a bottom stack route.
 */
package com.ixvovo.mmrmshop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import util.BrightnessHelper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.formitem.KeyValueView;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.ixvovo.wmaformview.FormView;

import java.util.ArrayList;
import java.util.List;

import formitem.FormSpaceBuilder;

import form.FormAdapter;

import config.AppConfigHolder;

@Route(path = "/shop/ShopCheckoutResultActivity")
public class ShopCheckoutResultActivity extends BaseActivity {

    /**
     * Stays an empty list when the extra is missing or empty, so KeyValueView then gets no rows.
     */
    private List<KeyValueBean> resultMetaList = new ArrayList<>();
    /**
     * Null unless the caller passes "shop_bottom_stack_route". A key that is present with a null
     * value also leaves it null.
     */
    private String bottomStackRoute;

    private FormView detailFormView;
    private ConstraintLayout rootLayout;
    private ImageView headerImage;
    private TextView titleTextView;
    private TextView descriptionTextView;
    private ImageView leftTabImage;
    private TextView homeTextView;
    private ImageView middleTabImage;
    private TextView orderHistoryTextView;
    private ImageView rightTabImage;
    private TextView backToShopTextView;

    @Override
    protected int getContentView() {
        return ShopResourceIds.activityShopCheckoutResult;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before any view setup, because setupViews builds the details from
        // resultMetaList.
        readIntentExtras();
        bindViews();
        setupViews();
    }

    // Back navigation is disabled on the result screen.
    @Override
    public void onBackPressed() {
    }

    protected void bindViews() {
        detailFormView = findViewById(ViewIds.resultFormView);
        rootLayout = findViewById(ViewIds.resultRootLayout);
        headerImage = findViewById(ViewIds.resultHeaderImage);
        titleTextView = findViewById(ViewIds.resultTitleText);
        descriptionTextView = findViewById(ViewIds.resultDescriptionText);
        leftTabImage = findViewById(ViewIds.resultLeftTabImage);
        homeTextView = findViewById(ViewIds.resultHomeText);
        middleTabImage = findViewById(ViewIds.resultMiddleTabImage);
        orderHistoryTextView = findViewById(ViewIds.resultOrderHistoryText);
        rightTabImage = findViewById(ViewIds.resultRightTabImage);
        backToShopTextView = findViewById(ViewIds.resultBackToShopText);
    }

    private void readIntentExtras() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            final String resultMetaJson = getIntent().getExtras().getString("shop_checkout_result_meta");
            if (!TextUtils.isEmpty(resultMetaJson)) {
                // The JSON array is parsed into KeyValueBean items, one per displayed key-value
                // row.
                resultMetaList = BrightnessHelper.parseList(resultMetaJson, KeyValueBean.class);
            }

            if (getIntent().getExtras().containsKey("shop_bottom_stack_route")) {
                bottomStackRoute = getIntent().getExtras().getString("shop_bottom_stack_route");
            }
        }
    }

    private void setupViews() {
        rootLayout.setBackgroundColor(AppConfigHolder.getInstance().getColor("common_complete_content_background"));
        headerImage.setBackgroundResource(AppConfigHolder.getInstance().getDrawableId("img_result_area_top_n"));
        leftTabImage.setBackgroundResource(AppConfigHolder.getInstance().getDrawableId("btn_result_tabbar_left_n"));
        middleTabImage.setBackgroundResource(AppConfigHolder.getInstance().getDrawableId("btn_result_tabbar_mid_n"));
        rightTabImage.setBackgroundResource(AppConfigHolder.getInstance().getDrawableId("btn_result_tabbar_right_n"));

        titleTextView.setTextColor(AppConfigHolder.getInstance().getColor("common_complete_header_text"));
        titleTextView.setText(AppConfigHolder.getInstance().getStringId("shopcheckoutresult_successtitle"));

        descriptionTextView.setTextColor(AppConfigHolder.getInstance().getColor("common_complete_header_text"));
        descriptionTextView.setText(AppConfigHolder.getInstance().getStringId("shopcheckoutresult_description"));


        homeTextView.setText(AppConfigHolder.getInstance().getStringId("shopcheckoutresult_b_home"));
        homeTextView.setTextColor(AppConfigHolder.getInstance().getColor("common_complete_btn_second_text"));
        homeTextView.setCompoundDrawablesWithIntrinsicBounds(0, AppConfigHolder.getInstance().getDrawableId("btn_shop_tabbar_home_n"), 0, 0);

        orderHistoryTextView.setText(AppConfigHolder.getInstance().getStringId("shopcheckoutresult_b_orderhistory"));
        orderHistoryTextView.setTextColor(AppConfigHolder.getInstance().getColor("common_complete_btn_main_text"));
        orderHistoryTextView.setCompoundDrawablesWithIntrinsicBounds(0, AppConfigHolder.getInstance().getDrawableId("btn_shop_tabbar_shophistory_n"), 0, 0);

        backToShopTextView.setText(AppConfigHolder.getInstance().getStringId("shopcheckoutresult_b_backtoshop"));
        backToShopTextView.setTextColor(AppConfigHolder.getInstance().getColor("common_complete_btn_second_text"));
        backToShopTextView.setCompoundDrawablesWithIntrinsicBounds(0, AppConfigHolder.getInstance().getDrawableId("btn_shop_tabbar_returnlist_n"), 0, 0);

        // Only the three image tabs get click listeners. The text views beside them only show
        // labels and icons.
        leftTabImage.setOnClickListener(this::onHomeClick);
        middleTabImage.setOnClickListener(this::onOrderHistoryClick);
        rightTabImage.setOnClickListener(this::onBackToShopClick);

        // Despite the name, this value is used below as the height of the top spacer.
        int horizontalMargin = getResources().getDimensionPixelSize(DimenIds.contentHorizontalPadding);

        FormAdapter adapter = new FormAdapter();

        KeyValueView keyValueView = new KeyValueView(mContext)
                .setKeyValueTextColor(androidx.core.content.ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorId("common_complete_content_second_text")))
                .setKeyValueTextSize(DimenIds.keyValueTextSize)
                .setSeparator(AppConfigHolder.getInstance().getStringId("g_colon"))
                .addKeyValueDataList(resultMetaList)
                .setKeyTextWidthByTextLength(0)
                .build();

        // The spacer puts a gap above the key-value block.
        adapter.addItem(new FormSpaceBuilder(mContext)
                .setHeight(horizontalMargin));
        adapter.addItem(keyValueView);

        detailFormView.setAdapter(adapter);
    }

    private void onHomeClick(View view) {
        navigateToHome();
    }

    private void onOrderHistoryClick(View view) {
        navigateToOrderHistory();
    }

    private void onBackToShopClick(View view) {
        navigateToShop();
    }

    protected void navigateToHome() {
        // CLEAR_TOP with SINGLE_TOP removes the activities above an existing home instance in the
        // task and hands it this intent, instead of stacking a new copy.
        ARouter.getInstance()
                .build(getString(ShopStringIds.homeRoute))
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .navigation(mContext);
        finish();
    }

    protected void navigateToOrderHistory() {
        // When no route was passed, the tap has no effect and this screen stays open.
        if (TextUtils.isEmpty(bottomStackRoute)) {
            return;
        }
        // Routes to the caller-supplied bottom stack screen with "route_to_shop_order_history"
        // under "shop_route_to", for the target screen to act on.
        ARouter.getInstance().build(bottomStackRoute)
                .withString("shop_route_to", "route_to_shop_order_history")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .navigation(mContext);
        finish();
    }

    protected void navigateToShop() {
        // This call uses NEW_TASK with CLEAR_TOP but not SINGLE_TOP, unlike the other two
        // navigations.
        ARouter.getInstance()
                .build(getString(ShopStringIds.shopRoute))
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(mContext);
        finish();
    }
}
