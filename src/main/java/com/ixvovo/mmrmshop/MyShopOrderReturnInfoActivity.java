/*
 * Builds a read-only screen that lists the returned items of one order. initData parses the order
 * from JSON in the intent. initContent then splits the order entries by status into a "returning"
 * group and a "returned" group. For each group that is not empty, addSection adds a header, and
 * addEntryItem adds one merchandise row per entry. A refund summary is added last, but only if
 * some refund amount is non-zero. Every row goes into the one FormAdapter field, so addSection and
 * the decoration builders must run after the adapter is created and before formView.setAdapter.
 */
package com.ixvovo.mmrmshop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import stream.StreamHelper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.BaseFormKitHelper;
import com.ixvovo.mmrmbase.model.local.FormSettingDataItem;
import com.ixvovo.mmrmshop.helper.ShopEntrySellingTotalCalculateHelper;
import com.ixvovo.mmrmshop.model.local.MerchandisePriceInfoData;
import com.ixvovo.mmrmshop.model.local.MyShopOrderHistoryData;
import com.ixvovo.mmrmshopapi.model.order.ShopOrderMerchandisePackBean;
import com.ixvovo.wmaformview.FormView;

import java.util.ArrayList;
import java.util.List;

import form.BaseFormItem;
import formitem.FormSpaceBuilder;

import form.FormAdapter;

import config.AppConfigHolder;

import dialog.MerchandisePriceInfoDialog;

import app.checkout.view.OrderMerchandiseView;
import app.checkout.view.PriceDetailView;

/**
 * Callers reach this screen through the router path and pass the order as JSON under
 * "shop_order_detail".
 */
@Route(path = "/shop/MyShopOrderReturnInfoActivity")
public class MyShopOrderReturnInfoActivity extends BaseActivity {

    private TextView hintTextView;
    private FormView formView;

    /**
     * Rows show in the order that addItem is called on this adapter, so the order of the calls in
     * initContent is the display order.
     */
    private FormAdapter adapter;
    /**
     * Stays null when the extra is missing or its JSON is null. In that case only the title and
     * hint are shown, and the form is empty.
     */
    private MyShopOrderHistoryData orderHistoryData;
    /**
     * Used here only to build section header rows through getHeaderOrFooter. Its callbacks are
     * empty, so header rows do nothing when tapped.
     */
    private BaseFormKitHelper formKitHelper;

    @Override
    protected int getContentView() {
        return ShopResourceIds.activityMyShopOrderReturnInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initContent, which writes to hintTextView and formView.
        bindViews();
        // Must come before initContent, which reads orderHistoryData and formKitHelper.
        initData();
        initContent();
    }

    protected void bindViews() {
        hintTextView = findViewById(ViewIds.returnInfoHintText);
        formView = findViewById(ViewIds.returnInfoFormView);
    }

    private void initData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // A missing key gives a null string, and Gson returns null for that, so
            // orderHistoryData stays null.
            orderHistoryData = new Gson().fromJson(getIntent().getExtras().getString("shop_order_detail"), MyShopOrderHistoryData.class);
        }

        // Made with an empty settings list and no-op callbacks, because this screen only needs
        // header rows from it.
        formKitHelper = new BaseFormKitHelper(mContext, new ArrayList<FormSettingDataItem>()) {
            @Override
            public void itemClick(BaseFormItem formItem, FormSettingDataItem settingDataItem, boolean b) {

            }

            @Override
            public void checkItemEditType(BaseFormItem formItem, FormSettingDataItem settingDataItem) {

            }

            @Override
            public void setData(Object o) {

            }

            @Override
            public Object getData() {
                return null;
            }
        };
    }

    private void initContent() {
        setNavTitleText(AppConfigHolder.getInstance().getStringId("shopreturninfo_title"));
        addNavLeftButtonImage(AppConfigHolder.getInstance().getDrawableId("btn_nav_close_std_n"), this::onCloseClick);

        hintTextView.setTextColor(AppConfigHolder.getInstance().getColor("background_text_second"));
        hintTextView.setText(getString(AppConfigHolder.getInstance().getStringId("shopreturninfo_hint")));

        adapter = new FormAdapter();

        List<ShopOrderMerchandisePackBean> refundingMerchandiseList = new ArrayList<>();
        List<ShopOrderMerchandisePackBean> refundedMerchandiseList = new ArrayList<>();

        if (orderHistoryData != null) {
            // Entries whose status is "refund_pending" or "refund_fail" go to the returning group,
            // and "refund_success" goes to the returned group on the next statement. An entry with
            // any other status, or a null status, appears in neither group.
            refundingMerchandiseList.addAll(StreamHelper.of(orderHistoryData.getShopOrderInfoBean().getOrder().getEntries()).filter(MyShopOrderReturnInfoActivity::isRefundPending).toList());

            refundedMerchandiseList.addAll(StreamHelper.of(orderHistoryData.getShopOrderInfoBean().getOrder().getEntries()).filter(MyShopOrderReturnInfoActivity::isRefundSuccess).toList());
            if (!refundingMerchandiseList.isEmpty()) {
                addSection(getString(AppConfigHolder.getInstance().getStringId("shopreturninfo_returning")), refundingMerchandiseList);
                // Adds a lined separator, and only after a returning section that has rows.
                adapter.addItem(createSeparatedDecoration());
            }

            if (!refundedMerchandiseList.isEmpty()) {
                addSection(getString(AppConfigHolder.getInstance().getStringId("shopreturninfo_returned")), refundedMerchandiseList);
                // Adds a plain gap below the returned section, sized by sectionSpace on all four
                // sides.
                adapter.addItem(createDefaultDecoration());
            }

            // The refund section is shown when there is a cash refund or any point refund.
            if (orderHistoryData.getRefundAmount() != 0 || orderHistoryData.getPointRedemption() != null && (orderHistoryData.getPointRedemption().getPoint_refund_amount() != 0 || orderHistoryData.getPointRedemption().getRefund_discount_amount() != 0)) {
                // The refund block can appear with no cash refund. For example, a refund amount of
                // 0 with a point_refund_amount of 50 still passes the check above, and the cash
                // line then shows the formatted value 0.
                adapter.addItem(formKitHelper.getHeaderOrFooter(getString(AppConfigHolder.getInstance().getStringId("shopreturninfo_refund"))));

                // The cash refund line puts the refund amount, formatted by getThousandFormat,
                // into the g_shop_price template.
                PriceDetailView priceDetailView = new PriceDetailView(mContext)
                        .setLabel1Text(getString(AppConfigHolder.getInstance().getStringId("shoporderrecord_refund")))
                        .setLabel2Text(getString(AppConfigHolder.getInstance().getStringId("g_shop_price"), Utility.getThousandFormat(orderHistoryData.getRefundAmount())));

                // This checks only that a redemption record exists, so the discount and point
                // lines show even when both of their amounts are 0.
                if (orderHistoryData.getPointRedemption() != null) {
                    priceDetailView.setValue1Visible(true);
                    priceDetailView.setValue1Text(getString(AppConfigHolder.getInstance().getStringId("shoporderrecord_refunddiscount")));
                    // The point count goes into its template unformatted. Only the discount
                    // amount, on the next line, is formatted with getThousandFormat.
                    priceDetailView.setValue3Text(getString(AppConfigHolder.getInstance().getStringId("shoporderrecord_refundpoint"), orderHistoryData.getPointRedemption().getPoint_refund_amount()));
                    priceDetailView.setValue2Text(getString(AppConfigHolder.getInstance().getStringId("g_shop_price"), Utility.getThousandFormat(orderHistoryData.getPointRedemption().getRefund_discount_amount())));
                }
                adapter.addItem(priceDetailView);
            }
        }

        // Set even when no rows were added, so the form is always attached.
        formView.setAdapter(adapter);
    }

    private void onCloseClick(View v) {
        finish();
    }

    /**
     * A failed refund is listed together with pending ones under the "returning" header.
     */
    private static boolean isRefundPending(ShopOrderMerchandisePackBean bodyBean) {
        return TextUtils.equals(bodyBean.getStatus(), "refund_pending") || TextUtils.equals(bodyBean.getStatus(), "refund_fail");
    }

    private static boolean isRefundSuccess(ShopOrderMerchandisePackBean bodyBean) {
        return TextUtils.equals(bodyBean.getStatus(), "refund_success");
    }

    /**
     * Called from the button on each merchandise row. It wraps the entry in
     * MerchandisePriceInfoData and opens the dialog.
     */
    private void showPriceInfo(ShopOrderMerchandisePackBean shopOrderMerchandisePackBean) {
        MerchandisePriceInfoData merchandisePriceInfoData = new MerchandisePriceInfoData(mContext, shopOrderMerchandisePackBean);

        MerchandisePriceInfoDialog priceInfoDialog = new MerchandisePriceInfoDialog(mContext);
        priceInfoDialog.setPriceInfoData(merchandisePriceInfoData);
        priceInfoDialog.show();
    }

    /**
     * list and index serve only to decide whether this entry is the last one in its section.
     */
    private void addEntryItem(int paddingHorizontal, List<ShopOrderMerchandisePackBean> list, int index, ShopOrderMerchandisePackBean shopOrderMerchandisePackBean) {
        OrderMerchandiseView orderMerchandiseView = new OrderMerchandiseView(mContext);
        orderMerchandiseView
                .setAmount(shopOrderMerchandisePackBean.getAmount())
                .setSellingTotal(ShopEntrySellingTotalCalculateHelper.getOrderEntrySellingTotal(mContext, shopOrderMerchandisePackBean))
                .setPack(shopOrderMerchandisePackBean)
                .setButtonText(getString(AppConfigHolder.getInstance().getStringId("shoporderrecord_b_priceinfo")))
                .setListener(this::showPriceInfo)
                .bind();
        adapter.addItem(orderMerchandiseView);

        // Separator between rows, inset on the left and right by the section's horizontal padding.
        FormSpaceBuilder formSpaceBuilder = new FormSpaceBuilder(mContext)
                .setBackgroundColor(androidx.core.content.ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorId("common_list_background")))
                .setSeparateLineColor(androidx.core.content.ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorId("common_list_separate_line")))
                .setShowSeparateLine(true)
                .setMargin(paddingHorizontal, 0, paddingHorizontal, 0);
        // No separator after the last entry of a section.
        if (index != list.size() - 1) {
            // With 3 entries, separators follow indices 0 and 1 but not index 2, so the section
            // decoration comes straight after the last row.
            adapter.addItem(formSpaceBuilder);
        }
    }

    private void addSection(String title, List<ShopOrderMerchandisePackBean> list) {
        // Read once per section and reused for the separator of every row in it.
        int paddingHorizontal = getResources().getDimensionPixelSize(DimenIds.listItemHorizontalPadding);

        adapter.addItem(formKitHelper.getHeaderOrFooter(title));
        // forEachIndexed gives the 0-based position that addEntryItem compares with list.size() -
        // 1.
        StreamHelper.of(list).forEachIndexed((index, shopOrderMerchandisePackBean) -> addEntryItem(paddingHorizontal, list, index, shopOrderMerchandisePackBean));
    }

    private FormSpaceBuilder createDefaultDecoration() {
        // Despite the name, this value is used as the margin on all four sides.
        int paddingVertical = mContext.getResources().getDimensionPixelSize(DimenIds.sectionSpace);

        return new FormSpaceBuilder(mContext)
                .setBackgroundColor(androidx.core.content.ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorId("background_main")))
                .setMargin(paddingVertical, paddingVertical, paddingVertical, paddingVertical);
    }

    private FormSpaceBuilder createSeparatedDecoration() {
        // This decoration uses separate vertical and horizontal padding, so the separator line is
        // inset on the left and right.
        int paddingVertical = mContext.getResources().getDimensionPixelSize(DimenIds.separatorVerticalPadding);
        int paddingHorizontal = mContext.getResources().getDimensionPixelSize(DimenIds.contentHorizontalPadding);

        return new FormSpaceBuilder(mContext)
                .setBackgroundColor(androidx.core.content.ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorId("background_main")))
                .setSeparateLineColor(androidx.core.content.ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorId("common_form_input_separate_line")))
                .setShowSeparateLine(true)
                .setMargin(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
    }
}
