/*
 * Lists the coupons that apply to the current cart and lets the user apply one of them to the
 * order. onCreate reads the cart from CartHelper, binds and styles the views, then searches
 * coupons for the cart id. CouponSearchCallback fills couponList and calls bindAdapter, which
 * draws a header plus one ShopOrderCouponView and spacer for each entry. Confirming finds the
 * first selected entry and pre-applies it on the server. Only a successful pre-apply stores the
 * returned discount and shipping fee in CartHelper's order discount data with type "coupon" and
 * closes the screen.
 */
package com.ixvovo.mmrmshop;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import stream.StreamHelper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.BaseFormKitHelper;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.model.local.FormSettingDataItem;
import com.ixvovo.mmrmshop.helper.CartHelper;
import com.ixvovo.mmrmshop.model.local.ShopDiscountOrderCouponData;
import com.ixvovo.mmrmshop.model.local.ShopOrderCouponData;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartBean;
import com.ixvovo.mmrmshopapi.model.promotion.PreApplyCartApplicableOrderPromotionalActivityCouponBody;
import com.ixvovo.mmrmshopapi.model.promotion.PreApplyCartApplicableOrderPromotionalActivityCouponResponse;
import com.ixvovo.mmrmshopapi.model.promotion.SearchCartApplicableOrderPromotionalActivityCouponBody;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;
import com.ixvovo.wmaformview.FormView;

import java.util.ArrayList;
import java.util.List;

import style.ViewStyler;
import form.FormAdapter;
import form.BaseFormItem;
import formitem.FormSpaceBuilder;
import app.checkout.view.ShopOrderCouponView;
import shop.api.ShopApi;
import config.AppConfigHolder;

@Route(path = "/shop/ShopOrderCouponActivity")
public class ShopOrderCouponActivity extends BaseActivity {

    private TextView confirmButton, tipText;
    private FormView formView;
    /**
     * Set by addCouponItem to the row whose entry is selected at bind time. It stays null when no
     * entry is selected, and the last one wins if several are.
     */
    ShopOrderCouponView selectedCouponView;

    /**
     * Cart snapshot taken in onCreate. Both loadCoupons and applyCoupon read its cart id, so
     * loadCart must run before either.
     */
    private ShopCartBean shopCartBean;

    /**
     * Holds ShopOrderCouponData entries, which are cast on read. It is package-visible because
     * CouponSearchCallback appends to it, and only the retry handler empties it.
     */
    List couponList = new ArrayList<>();

    /**
     * A single instance built with this activity serves every search, including retries.
     */
    private ResponseCallback couponSearchCallback = new CouponSearchCallback(this);

    private void loadCart() {
        shopCartBean = CartHelper.getInstance().getShopCartBean();
    }

    /**
     * Uses confirmButton and tipText, so bindViews must run first or those fields are still null.
     */
    private void setupViews() {
        setNavTitleText(AppConfigHolder.getInstance().getStringId("shopordercoupon_title"));
        addNavLeftButtonImage(AppConfigHolder.getInstance().getDrawableId("btn_nav_close_std_n"), this::onCloseClick);
        ViewStyler.apply(confirmButton);
        confirmButton.setText(AppConfigHolder.getInstance().getStringId("shopordercoupon_b_ok"));
        confirmButton.setOnClickListener(this::onConfirmClick);
        tipText.setText(AppConfigHolder.getInstance().getStringId("shopordercoupon_tip"));
        tipText.setTextColor(AppConfigHolder.getInstance().getColor("background_text_second"));
        setOnErrorViewClickListener(this::onErrorRetryClick);
    }

    private void onCloseClick(View v) {
        // Closing goes through the same back handling as the system back key.
        onBackPressed();
    }

    private void onConfirmClick(View v) {
        confirmSelection();
    }

    private void onErrorRetryClick(View v) {
        // Must be cleared first because CouponSearchCallback appends to the list instead of
        // replacing it.
        couponList.clear();
        loadCoupons();
    }

    /**
     * Builds one row from the entry's title, duration and amount text, checked to match the
     * entry's selected flag, followed by a fixed-height spacer. Rows appear in couponList order.
     */
    private void addCouponItem(FormAdapter adapter, ShopOrderCouponData couponData) {
        ShopOrderCouponView couponView = new ShopOrderCouponView(mContext)
                .setTitle(couponData.getTitle())
                .setSubtitle(couponData.getDuration())
                .setPrice(couponData.getCouponAmountText())
                .setChecked(couponData.isSelected());
        if (couponData.isSelected()) {
            selectedCouponView = couponView;
        }
        // The listener receives the activity, the entry and its row together.
        couponView.setListener(new CouponItemListener(this, couponData, couponView));
        adapter.addItem(couponView);
        adapter.addItem(new FormSpaceBuilder(mContext).setHeight(getResources().getDimensionPixelOffset(DimenIds.couponItemSpacing)));
    }

    /**
     * Sends the cart id and the chosen coupon id to the server as a pre-apply. If it fails, a
     * dialog is shown, the order discount data is left unchanged and the screen stays open.
     */
    private void applyCoupon(ShopOrderCouponData couponData) {
        showProgressDialog();
        PreApplyCartApplicableOrderPromotionalActivityCouponBody.Params bodyParam = new PreApplyCartApplicableOrderPromotionalActivityCouponBody.Params(shopCartBean.getCart_id(), couponData.getMyCouponId());
        ShopApi.getInstance().preApplyCartApplicableOrderCoupon(new PreApplyCartApplicableOrderPromotionalActivityCouponBody(bodyParam, MemberHelper.getMemberAccessToken(mContext)), new ApiCallback(mContext, new ResponseCallback() {
            @Override
            public void onRequestFailure(boolean isNetworkError, String code, String message) {
                Utility.showRequestFailureDialog(mContext, isNetworkError, message);
            }

            @Override
            public void onRequestSuccess(Object result) {
                PreApplyCartApplicableOrderPromotionalActivityCouponResponse response = (PreApplyCartApplicableOrderPromotionalActivityCouponResponse) result;
                // Stores the coupon id with the discount amount and shipping fee from the server
                // reply, not values computed on the device.
                ShopDiscountOrderCouponData selectedCouponData = new ShopDiscountOrderCouponData();
                selectedCouponData.setMyCouponId(couponData.getMyCouponId());
                selectedCouponData.setDiscount(response.getData().getDiscount_amount());
                selectedCouponData.setShippingFee(response.getData().getShipping_fee());
                // Uses the same "coupon" type string that CouponSearchCallback checks when
                // deciding which coupon to preselect.
                CartHelper.getInstance().getOrderDiscountData().setOrderDiscountType("coupon");
                CartHelper.getInstance().getOrderDiscountData().setSelectedMyCouponData(selectedCouponData);
                // The screen closes only after the discount data has been written.
                finish();
            }

            @Override
            public void onRequestDone(String action) {
                dismissProgressDialog();
            }
        }));
    }

    private void loadCoupons() {
        // The progress dialog shown here is dismissed by CouponSearchCallback.onRequestDone.
        showProgressDialog();
        SearchCartApplicableOrderPromotionalActivityCouponBody.Params bodyParam = new SearchCartApplicableOrderPromotionalActivityCouponBody.Params(shopCartBean.getCart_id());
        ShopApi.getInstance().searchCartApplicableOrderPromotionalCoupon(new SearchCartApplicableOrderPromotionalActivityCouponBody(bodyParam, MemberHelper.getMemberAccessToken(mContext)), new ApiCallback(mContext, couponSearchCallback));
    }

    /**
     * Builds a fresh adapter on every call, so calling it again redraws the entire list. If
     * couponList is empty, only the header row appears.
     */
    final void bindAdapter() {
        // The helper's overrides do nothing, and the helper is used only to build the section
        // header row.
        BaseFormKitHelper baseFormKitHelper = new BaseFormKitHelper(mContext, new ArrayList<FormSettingDataItem>()) {
            @Override
            public Object getData() {
                return null;
            }

            @Override
            public void setData(Object data) {

            }

            @Override
            public void itemClick(BaseFormItem sender, FormSettingDataItem formSettingDataItem, boolean isFromList) {
            }

            @Override
            public void checkItemEditType(BaseFormItem formItem, FormSettingDataItem formSettingDataItem) {

            }
        };
        FormAdapter adapter = new FormAdapter();
        adapter.addItem(baseFormKitHelper.getHeaderOrFooter(getString(AppConfigHolder.getInstance().getStringId("shopordercoupon_h_ordercoupon"))));
        // Each element is cast to ShopOrderCouponData, so couponList must hold only that type.
        StreamHelper.of(couponList).forEach(it -> addCouponItem(adapter, (ShopOrderCouponData) it));
        formView.setAdapter(adapter);
    }

    @Override
    protected int getContentView() {
        return ShopResourceIds.shopOrderCouponLayout;
    }

    protected void bindViews() {
        formView = findViewById(ViewIds.couponFormView);
        confirmButton = findViewById(ViewIds.couponConfirmButton);
        tipText = findViewById(ViewIds.couponTipText);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the cart is read before the search needs its id, and the views are
        // bound before setupViews styles them.
        loadCart();
        bindViews();
        setupViews();
        loadCoupons();
    }

    // Applies the selected coupon, or just closes when none is selected
    protected void confirmSelection() {
        // Only the first selected entry in list order is applied, and the discount data changes
        // only if its pre-apply succeeds.
        StreamHelper.of(couponList).filter(it -> ((ShopOrderCouponData) it).isSelected())
                .findFirst()
                .ifPresentOrElse(it -> applyCoupon((ShopOrderCouponData) it), this::finish);
    }

}
