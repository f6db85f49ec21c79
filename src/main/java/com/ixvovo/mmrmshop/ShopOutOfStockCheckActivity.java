/*
 * Lets the user settle an order that has out-of-stock items: the order arrives as JSON in the
 * launching intent, its out-of-stock entries are listed, and the user either accepts or rejects.
 * onCreate must parse the order, bind the views, build the adapter and then fill the list, in that
 * order, because later steps read the order and adapter that earlier steps set. Both buttons store
 * the chosen action in decisionAction and send one decision request. requestCallback reads the
 * same field to pick the success message. The activity closes once that message is confirmed.
 */
package com.ixvovo.mmrmshop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import stream.StreamHelper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.BaseFormKitHelper;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.model.local.FormSettingDataItem;
import com.ixvovo.mmrmnetwork.model.base.EmptyResultResponse;
import com.ixvovo.mmrmshop.helper.ShopEntrySellingTotalCalculateHelper;
import com.ixvovo.mmrmshop.helper.ShopLocalConfigHelper;
import com.ixvovo.mmrmshop.model.local.MerchandisePriceInfoData;
import com.ixvovo.mmrmshopapi.model.order.ShopOrderExceptionDecisionBody;
import com.ixvovo.mmrmshopapi.model.order.ShopOrderInfoBean;
import com.ixvovo.mmrmshopapi.model.order.ShopOrderMerchandisePackBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;
import com.ixvovo.wmaformview.FormView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import form.FormAdapter;
import form.BaseFormItem;
import formitem.FormSpaceBuilder;

import shop.api.ShopApi;

import config.AppConfigHolder;

import util.PriceUtil;

import dialog.MerchandisePriceInfoDialog;

import app.checkout.view.OrderMerchandiseView;

@Route(path = "/shop/ShopOutOfStockCheckActivity")
public class ShopOutOfStockCheckActivity extends BaseActivity {
    
    /**
     * Null when the intent carries no extras; the list then stays empty.
     */
    private ShopOrderInfoBean orderInfo;
    /**
     * Only its getHeaderOrFooter is used here, so the abstract hooks are given empty bodies.
     */
    private BaseFormKitHelper formKitHelper;
    private FormAdapter adapter;
    /**
     * Holds "accept" or "reject" from the last button press; it must be set before submitDecision,
     * because both the request and the success message read it.
     */
    private String decisionAction;
    private TextView remindText;
    private FormView formView;
    private TextView cancelButton;
    private TextView confirmButton;
    private LinearLayout bottomLayout;
    private View separatorLine;

    @Override
    protected int getContentView() {
        return ShopResourceIds.activity_shop_out_of_stock_check;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        initOrderAndFormHelper();
        findViews();
        setupViews();
        setupOutOfStockList();
    }

    private void initOrderAndFormHelper() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Gson gson = new Gson();
            String orderDetailString = getIntent().getExtras().getString("shop_order_detail");
            // Gson gives null for a null or empty string, which leaves orderInfo null as in the
            // no-extras case.
            orderInfo = gson.fromJson(orderDetailString, ShopOrderInfoBean.class);
        }
        formKitHelper = new BaseFormKitHelper(mContext, new ArrayList<>()) {
            @Override
            public void itemClick(BaseFormItem formItem, FormSettingDataItem formSettingDataItem, boolean show) {}

            @Override
            public void checkItemEditType(BaseFormItem formItem, FormSettingDataItem formSettingDataItem) {}

            @Override
            public Object getData() { return null; }

            @Override
            public void setData(Object data) {}
        };
    }

    protected void findViews() {
        remindText = findViewById(ViewIds.remind_text);
        formView = findViewById(ViewIds.form_view);
        cancelButton = findViewById(ViewIds.cancel_button);
        confirmButton = findViewById(ViewIds.confirm_button);
        bottomLayout = findViewById(ViewIds.bottom_layout);
        separatorLine = findViewById(ViewIds.separate_line);
    }

    private void setupViews() {
        setNavTitleText(AppConfigHolder.getInstance().getStringId("shopoutofstockcheck_title"));
        addNavLeftButtonImage(AppConfigHolder.getInstance().getDrawableId("btn_nav_close_std_n"), this::onCloseClick);
        
        remindText.setTextColor(AppConfigHolder.getInstance().getColor("background_text_second").intValue());
        String remainingTime = getRemainingTimeText();
        // The remaining time is filled into the localized remind template; an empty string is used
        // when the deadline can't be worked out.
        remindText.setText(getString(AppConfigHolder.getInstance().getStringId("shopoutofstockcheck_remind"), remainingTime));
        
        bottomLayout.setBackgroundColor(AppConfigHolder.getInstance().getColor("common_btn_background_purchase_info_background"));
        cancelButton.setText(AppConfigHolder.getInstance().getStringId("shopoutofstockcheck_b_cancel"));
        cancelButton.setTextColor(AppConfigHolder.getInstance().getColor("common_btn_background_purchase_info_text").intValue());
        cancelButton.setOnClickListener(this::onCancelClick);
        
        separatorLine.setBackgroundColor(AppConfigHolder.getInstance().getColor("common_btn_background_bottom_main_separate_line"));
        confirmButton.setText(AppConfigHolder.getInstance().getStringId("shopoutofstockcheck_b_confirm"));
        confirmButton.setTextColor(AppConfigHolder.getInstance().getColor("common_btn_background_purchase_info_text").intValue());
        confirmButton.setOnClickListener(this::onAcceptClick);
        
        adapter = new FormAdapter();
        formView.setAdapter(adapter);
    }

    /**
     * Works out the deadline as the order's updated time plus the configured expiry minutes and
     * formats it as HH:mm. For example, 13:50 plus 30 minutes gives "14:20", and 23:50 plus 30
     * minutes gives "00:20" because no date is shown. Returns an empty string when there is no
     * order or time, or when any step throws, such as a parse failure.
     */
    public String getRemainingTimeText() {
        if (orderInfo == null || TextUtils.isEmpty(orderInfo.getOrder().getUpdated_time())) {
            return "";
        }
        try {
            Calendar expirationDate = Calendar.getInstance();
            expirationDate.setTime(PriceUtil.getDateFormat(this).parse(orderInfo.getOrder().getUpdated_time()));
            expirationDate.add(Calendar.MINUTE, ShopLocalConfigHelper.getInstance().getShopOrderExpiredTime());

            int h = expirationDate.get(Calendar.HOUR_OF_DAY);
            int m = expirationDate.get(Calendar.MINUTE);
            return String.format("%02d:%02d", h, m);
        } catch (Exception e) {
            return "";
        }
    }

    private void onCloseClick(View view) {
        finish();
    }

    /**
     * Rejecting is destructive, so the cancel button first asks for confirmation; only the
     * dialog's positive button leads to onRejectClick.
     */
    private void onCancelClick(View view) {
        String dialogBody = getString(AppConfigHolder.getInstance().getStringId("shopoutofstockcheck_a_cancel_msg"));
        String positiveText = getString(AppConfigHolder.getInstance().getStringId("g_ok"));
        String negativeText = getString(AppConfigHolder.getInstance().getStringId("g_cancel"));
        Utility.showTwoButtonCommonDialog(mContext, dialogBody, positiveText, this::onRejectClick, negativeText);
    }

    private void onRejectClick(View view) {
        decisionAction = "reject";
        submitDecision();
    }

    private void onAcceptClick(View view) {
        decisionAction = "accept";
        submitDecision();
    }

    /**
     * The progress dialog shown here is closed in requestCallback.onRequestDone. The body pairs
     * the order number and action with the member's access token.
     */
    private void submitDecision() {
        showProgressDialog();
        ShopOrderExceptionDecisionBody.Params params = new ShopOrderExceptionDecisionBody.Params(
            orderInfo.getOrder().getOrder_no(), decisionAction
        );
        ShopOrderExceptionDecisionBody body = new ShopOrderExceptionDecisionBody(params, MemberHelper.getMemberAccessToken(mContext));
        ShopApi.getInstance().orderExceptionDecision(body, new ApiCallback(mContext, requestCallback));
    }

    /**
     * Builds the list as a header followed by one merchandise view per out-of-stock entry, with
     * spacers between them.
     */
    private void setupOutOfStockList() {
        int horizontalPadding = getResources().getDimensionPixelSize(DimenIds.list_horizontal_padding);
        
        if (orderInfo == null) {
            adapter.notifyDataSetChanged();
            return;
        }
        adapter.addItem(formKitHelper.getHeaderOrFooter(getString(AppConfigHolder.getInstance().getStringId("shopoutofstockcheck_h_entries"))));
        
        // Entries with any other status are left out, so they never appear or count toward the
        // separator positions.
        List<ShopOrderMerchandisePackBean> filteredEntries = StreamHelper.stream(orderInfo.getOrder().getEntries())
            .filter(entry -> isOutOfStock(entry))
            .toList();
        
        StreamHelper.stream(filteredEntries)
            .forEachIndexed((index, entry) -> addMerchandiseItem(horizontalPadding, filteredEntries, index, entry));
        
        adapter.notifyDataSetChanged();
    }

    /**
     * TextUtils.equals treats a null status as not out of stock instead of throwing.
     */
    private static boolean isOutOfStock(ShopOrderMerchandisePackBean entry) {
        return TextUtils.equals(entry.getStatus(), "exception_out_of_stock");
    }

    private void addMerchandiseItem(int horizontalPadding, List<ShopOrderMerchandisePackBean> items, int position, ShopOrderMerchandisePackBean item) {
        OrderMerchandiseView merchandiseView = new OrderMerchandiseView(this);
        merchandiseView.setAmount(item.getAmount())
            .setSellingTotal(ShopEntrySellingTotalCalculateHelper.getOrderEntrySellingTotal(mContext, item))
            .setPack(item)
            .setButtonText(getString(AppConfigHolder.getInstance().getStringId("shoporderrecord_b_priceinfo")))
            .setListener(this::showPriceInfo)
            .bind();
        
        // The selling total is hidden, so the row shows only the amount, the pack and the
        // price-info button.
        merchandiseView.getSellingTotalText().setVisibility(View.GONE);
        adapter.addItem(merchandiseView);
        
        FormSpaceBuilder spaceBuilder = new FormSpaceBuilder(mContext)
            .setBackgroundColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorId("common_list_background")))
            .setLineColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorId("common_list_separate_line")))
            .setLineVisible(true)
            .setLineMargin(horizontalPadding, 0, horizontalPadding, 0);
        
        // No separator after the last entry
        if (position != items.size() - 1) {
            adapter.addItem(spaceBuilder);
        }
    }

    /**
     * Opened from a row's button; the dialog gets price details built from that entry alone.
     */
    private void showPriceInfo(ShopOrderMerchandisePackBean merchandiseInfo) {
        MerchandisePriceInfoData priceInfoData = new MerchandisePriceInfoData(mContext, merchandiseInfo);
        MerchandisePriceInfoDialog priceInfoDialog = new MerchandisePriceInfoDialog(mContext);
        priceInfoDialog.setPriceInfoData(priceInfoData);
        priceInfoDialog.show();
    }

    /**
     * Shared by both accept and reject. Success clears the error state and shows an
     * action-specific message, failure shows the error and sets the error state, and the done hook
     * closes the progress dialog.
     */
    private ResponseCallback requestCallback = new ResponseCallback() {
        @Override
        public void onRequestSuccess(Object response) {
            handleSuccess((EmptyResultResponse) response);
        }

        @Override
        public void onRequestDone(String apiName) {
            dismissProgressDialog();
        }

        @Override
        public void onRequestFailure(boolean isFailureByCode, String responseApiName, String errorMessage) {
            Utility.showRequestFailureDialog(mContext, isFailureByCode, errorMessage);
            setErrorStatus(true);
        }

        private void handleSuccess(EmptyResultResponse response) {
            setErrorStatus(false);
            
            // Any value other than "accept" gets the cancel-success text, which covers "reject".
            String message = TextUtils.equals(decisionAction, "accept") 
                ? getString(AppConfigHolder.getInstance().getStringId("shopoutofstockcheck_a_confirmsucc_msg"))
                : getString(AppConfigHolder.getInstance().getStringId("shopoutofstockcheck_a_cancelsucc_msg"));
            
            Utility.showCommonDialog(mContext, message, view -> onDialogConfirmClick(view));
        }

        // The screen is left only after the user confirms the success dialog, not on failure.
        private void onDialogConfirmClick(View view) {
            finish();
        }
    };
}
