/*
 * Lets the user choose coupons and use counts for one cart entry, then saves the choice to the
 * server. onCreate reads the entry id from the intent and the cart from CartHelper, then requests
 * the coupons that apply to the cart. The response is filtered to coupons for this entry and
 * turned into ShopEntryCouponData in couponDataList, each with its remaining count. One
 * CouponEntryView2 row is then drawn per item, and its CouponItemListener edits that item
 * directly. OK checks that the total use count fits the entry's quantity, submits, stores the
 * returned cart in CartHelper and closes the screen.
 */
package com.ixvovo.mmrmshop;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.ixvovo.mmrmshop.model.local.ShopEntryCouponData;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartBean;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartMerchandisePackBean;
import com.ixvovo.mmrmshopapi.model.promotion.CartEntryAppliedCouponBean;
import com.ixvovo.mmrmshopapi.model.promotion.PromotionalActivityAppliedBean;
import com.ixvovo.mmrmshopapi.model.promotion.PromotionalCouponBean;
import com.ixvovo.mmrmshopapi.model.promotion.SearchCartEntryApplicableCouponBody;
import com.ixvovo.mmrmshopapi.model.promotion.SearchCartEntryApplicableCouponResponse;
import com.ixvovo.mmrmshopapi.model.promotion.UpdateCartEntryAppliedCouponBody;
import com.ixvovo.mmrmshopapi.model.promotion.UpdateCartEntryAppliedCouponResponse;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiListener;
import com.ixvovo.wmaformview.FormView;

import java.util.ArrayList;
import java.util.List;

import app.checkout.view.CouponEntryView2;

import form.BaseFormItem;
import formitem.FormSpaceBuilder;

import form.FormAdapter;

import shop.api.ShopApi;

import style.ViewStyler;

import config.AppConfigHolder;

@Route(path = "/shop/ShopEntryCouponActivity")
public class ShopEntryCouponActivity extends BaseActivity {

    /**
     * Stays 0 when the intent has no extras or no "cart_entry_id".
     */
    private int cartEntryId;
    private ShopCartBean shopCartBean;
    /**
     * Holds ShopEntryCouponData. handleCouponResponse appends to it, and only onErrorRetryClick
     * clears it.
     */
    private List couponDataList = new ArrayList<>();

    private TextView tipTextView;
    private FormView couponFormView;
    private TextView okButton;

    @Override
    protected int getContentView() {
        return ShopResourceIds.activity_shop_entry_coupon;
    }

    protected void bindViews() {
        tipTextView = findViewById(ViewIds.tip_text);
        couponFormView = findViewById(ViewIds.coupon_form_view);
        okButton = findViewById(ViewIds.ok_button);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // readIntentData must run first because setupViews reads shopCartBean and cartEntryId.
        // bindViews must run before setupViews, which styles the bound views.
        super.onCreate(savedInstanceState);
        readIntentData();
        bindViews();
        setupViews();
        requestApplicableCoupons();
    }

    private void readIntentData() {
        if (getIntent().getExtras() != null) {
            cartEntryId = getIntent().getIntExtra("cart_entry_id", 0);
        }
        shopCartBean = CartHelper.getInstance().getShopCartBean();
    }

    private void setupViews() {
        setNavTitleText(AppConfigHolder.getInstance().getStringId("shopentrycoupon_title"));
        addNavLeftButtonImage(AppConfigHolder.getInstance().getDrawableId("btn_nav_close_std_n"), this::onNavCloseClick);
        ViewStyler.apply(okButton);
        okButton.setText(AppConfigHolder.getInstance().getStringId("shopentrycoupon_b_ok"));
        okButton.setOnClickListener(this::onOkClick);
        tipTextView.setTextColor(AppConfigHolder.getInstance().getColor("background_text_second").intValue());

        setOnErrorViewClickListener(this::onErrorRetryClick);

        // The tip is set only if the cart holds an entry with cartEntryId. Otherwise the tip view
        // keeps its layout text.
        StreamHelper
                .of(shopCartBean.getEntries())
                .filter(this::isTargetEntryForTip)
                .findFirst()
                .ifPresent(this::showTip);
    }

    private void onNavCloseClick(View view) {
        onBackPressed();
    }

    private void onOkClick(View view) {
        validateAndSubmit();
    }

    private void onErrorRetryClick(View view) {
        // Clearing is needed because the response handler appends; without it a retry would
        // duplicate rows.
        couponDataList.clear();
        requestApplicableCoupons();
    }

    protected void validateAndSubmit() {
        // If no entry matches, the amount of a newly created ShopCartMerchandisePackBean is used
        // instead.
        int entryAmount = StreamHelper.of(shopCartBean.getEntries())
                .filter(this::isTargetEntryForAmount)
                .findFirst()
                .orElse(new ShopCartMerchandisePackBean())
                .getAmount();
        // Sums use counts of checked rows only. For example, checked rows with counts 2 and 1 give
        // 3; against an entry amount of 2 the dialog shows and nothing is submitted.
        int usedCouponAmount = StreamHelper.of(couponDataList)
                .filter(couponData -> ((ShopEntryCouponData) couponData).isSelected())
                .mapToInt(couponData -> ((ShopEntryCouponData) couponData).getUseCount())
                .sum();

        // More coupons than items in the entry cannot be applied
        if (usedCouponAmount > entryAmount) {
            Utility.showCommonDialog(mContext, getString(AppConfigHolder.getInstance().getStringId("shopentrycoupon_a_cap_msg")), null);
            return;
        }

        submitAppliedCoupons();
    }

    private boolean isTargetEntryForTip(ShopCartMerchandisePackBean entry) {
        return entry.getId() == cartEntryId;
    }

    private void showTip(ShopCartMerchandisePackBean entry) {
        tipTextView.setText(getString(AppConfigHolder.getInstance().getStringId("shopentrycoupon_tip"), String.valueOf(entry.getAmount())));
    }

    private boolean isTargetEntryForAmount(ShopCartMerchandisePackBean entry) {
        return entry.getId() == cartEntryId;
    }

    private void requestApplicableCoupons() {
        showProgressDialog();
        SearchCartEntryApplicableCouponBody body = new SearchCartEntryApplicableCouponBody(
                new SearchCartEntryApplicableCouponBody.Params(shopCartBean.getCart_id()),
                MemberHelper.getMemberAccessToken(mContext)
        );
        ShopApi.getInstance().searchCartEntryApplicableCoupon(body, new ApiCallback(mContext, searchCallback));
    }

    private void submitAppliedCoupons() {
        showProgressDialog();

        // Only checked rows with a use count above 0 are sent, each as its my-coupon id and use
        // count. Unchecked rows are simply left out of the list.
        List<CartEntryAppliedCouponBean> appliedCoupons = StreamHelper
                .of(couponDataList)
                .filter(couponData -> isSelectedWithUses((ShopEntryCouponData) couponData))
                .map(couponData -> toAppliedCouponBean((ShopEntryCouponData) couponData))
                .toList();

        UpdateCartEntryAppliedCouponBody body = new UpdateCartEntryAppliedCouponBody(
                new UpdateCartEntryAppliedCouponBody.Params(shopCartBean.getCart_id(), cartEntryId, appliedCoupons),
                MemberHelper.getMemberAccessToken(mContext)
        );
        // On success, updateCallback replaces the shared cart and finishes the activity.
        ShopApi.getInstance().updateCartEntryAppliedCoupon(body, new ApiCallback(mContext, updateCallback));
    }

    private static boolean isSelectedWithUses(ShopEntryCouponData couponData) {
        // Both conditions are required, so a checked row with count 0 is not submitted.
        return couponData.getUseCount() > 0 && couponData.isSelected();
    }

    private static CartEntryAppliedCouponBean toAppliedCouponBean(ShopEntryCouponData couponData) {
        CartEntryAppliedCouponBean bean = new CartEntryAppliedCouponBean();
        bean.setMy_coupon_id(couponData.getMyCouponId());
        bean.setAmount(couponData.getUseCount());
        return bean;
    }

    private void handleCouponResponse(List couponDataList) {
        // Stays null when the cart has no entry with cartEntryId. In that case buildCouponData
        // sets no counts.
        ShopCartMerchandisePackBean targetEntry = StreamHelper.of(shopCartBean.getEntries())
                .filter(this::isTargetEntryForCoupons)
                .findFirst()
                .orElse(null);

        // Collects the applied promotional activities of every cart entry, so coupons used on
        // other entries reduce what is left here.
        List promotionalActivities = StreamHelper.of(shopCartBean.getEntries())
                .flatMap(ShopEntryCouponActivity::getPromotionalActivities)
                .toList();

        // Keeps only coupons whose entry_ids contain this entry's id.
        List couponData = StreamHelper.of(couponDataList)
                .filter(coupon -> isAppliedToEntry((PromotionalCouponBean) coupon))
                .map(coupon -> buildCouponData(promotionalActivities, targetEntry, (PromotionalCouponBean) coupon))
                .toList();

        this.couponDataList.addAll(couponData);
    }

    private boolean isTargetEntryForCoupons(ShopCartMerchandisePackBean entry) {
        return entry.getId() == cartEntryId;
    }

    private boolean isAppliedToEntry(PromotionalCouponBean coupon) {
        return coupon.getEntry_ids().contains(cartEntryId);
    }

    private static StreamHelper.Stream getPromotionalActivities(ShopCartMerchandisePackBean entry) {
        return StreamHelper.of(entry.getPromotional_activity_applied());
    }

    private ShopEntryCouponData buildCouponData(List promotionalActivities, ShopCartMerchandisePackBean appliedEntry, PromotionalCouponBean coupon) {
        int couponId = coupon.getMy_coupon_id();
        int couponAmount = coupon.getAmount();
        // Coupons of this kind already applied across all cart entries
        int usedCount = StreamHelper.of(promotionalActivities)
                .filter(activity -> isCouponActivityForId(couponId, (PromotionalActivityAppliedBean) activity))
                .mapToInt(activity -> ((PromotionalActivityAppliedBean) activity).getAmount())
                .sum();

        ShopEntryCouponData couponData = new ShopEntryCouponData(mContext, coupon);

        // With no target entry, neither apply method runs, so the data keeps whatever its
        // constructor set.
        if (appliedEntry != null) {
            // The first coupon activity on this entry with the same id decides the case: already
            // applied here, or not yet applied.
            StreamHelper
                    .of(appliedEntry.getPromotional_activity_applied())
                    .filter(activity -> isCouponActivityMatch(couponId, activity))
                    .findFirst()
                    .ifPresentOrElse(activity -> applyAppliedCoupon(couponData, couponAmount, usedCount, activity),
                            () -> applyRemainingCoupon(couponData, couponAmount, usedCount));
        }

        return couponData;
    }

    private static boolean isCouponActivityForId(int couponId, PromotionalActivityAppliedBean activity) {
        // Matches type "coupon" and an identity equal to the coupon id written in decimal.
        // TextUtils.equals treats two nulls as equal and one null as unequal.
        return TextUtils.equals(activity.getType(), "coupon")
                && TextUtils.equals(activity.getIdentity(), String.valueOf(couponId));
    }

    private static boolean isCouponActivityMatch(int couponId, PromotionalActivityAppliedBean activity) {
        return TextUtils.equals(activity.getType(), "coupon")
                && TextUtils.equals(activity.getIdentity(), String.valueOf(couponId));
    }

    // The amount already applied to this entry counts as available again
    private void applyAppliedCoupon(ShopEntryCouponData couponData, int couponAmount, int usedCount, PromotionalActivityAppliedBean activity) {
        // Example: coupon amount 5, usedCount 3, of which 2 are on this entry. The row starts
        // checked with count 2, a cap of 2 + (5 − 3) = 4, and the text shows 4.
        couponData.setSelected(true);
        couponData.setUseCount(activity.getAmount());
        couponData.setCouponAmount(activity.getAmount() + (couponAmount - usedCount));
        couponData.setCouponAmountText(getString(AppConfigHolder.getInstance().getStringId("shopentrycoupon_rest"),
                String.valueOf((couponAmount - usedCount) + activity.getAmount())));
    }

    private void applyRemainingCoupon(ShopEntryCouponData couponData, int couponAmount, int usedCount) {
        // The row stays unchecked and its use count is left as constructed. The cap is what other
        // uses leave, for example 5 − 3 = 2.
        couponData.setCouponAmount(couponAmount - usedCount);
        couponData.setCouponAmountText(getString(AppConfigHolder.getInstance().getStringId("shopentrycoupon_rest"),
                String.valueOf(couponAmount - usedCount)));
    }

    private void refreshCouponForm() {
        // An anonymous subclass with empty overrides, used here only for getHeaderOrFooter.
        BaseFormKitHelper baseFormKitHelper = new BaseFormKitHelper(mContext, new ArrayList<>()) {
            @Override
            public void checkItemEditType(BaseFormItem baseFormItem, FormSettingDataItem formSettingDataItem) {

            }

            @Override
            public void itemClick(BaseFormItem baseFormItem, FormSettingDataItem formSettingDataItem, boolean b) {

            }

            @Override
            public Object getData() {
                return null;
            }

            @Override
            public void setData(Object o) {

            }
        };
        FormAdapter formAdapter = new FormAdapter();

        // The header goes first, then each coupon adds a row and a spacer, in couponDataList
        // order.
        formAdapter.addItem(baseFormKitHelper.getHeaderOrFooter(getString(AppConfigHolder.getInstance().getStringId("shopentrycoupon_h_coupon"))));

        StreamHelper.of(couponDataList)
                .forEach(data -> addCouponItem(formAdapter, (ShopEntryCouponData) data));

        // Setting a new adapter rebuilds every row from the current list on each refresh.
        couponFormView.setAdapter(formAdapter);
    }

    private void addCouponItem(FormAdapter formAdapter, ShopEntryCouponData couponData) {
        CouponEntryView2 couponItem = new CouponEntryView2(mContext)
                .setPosition(couponData.getMyCouponId())
                .setTitleText(couponData.getTitle())
                .setSubtitleText(couponData.getDuration())
                .setSummaryText(couponData.getCouponAmountText())
                .setNoteText(String.valueOf(couponData.getUseCount()))
                .setChecked(couponData.isSelected())
                .setPlusButtonEnabled(couponData.getUseCount() != 1)
                .setCheckBoxEnabled(couponData.isCouponEnabled());

        // Minus raises the count up to getCouponAmount(), so it starts disabled when the cap is
        // already reached or the cap is 1. This matches CouponItemListener's limits.
        if (couponData.getCouponAmount() == 1 || couponData.getCouponAmount() == couponData.getUseCount()) {
            couponItem.setMinusButtonEnabled(false);
        }

        // The listener gets this same data object, so taps change the entries in couponDataList
        // that OK later reads.
        couponItem.setListener(new CouponItemListener(this, couponData, couponItem));

        formAdapter.addItem(couponItem);
        formAdapter.addItem(new FormSpaceBuilder(mContext).setHeight(getResources().getDimensionPixelOffset(DimenIds.coupon_item_spacing)));
    }

    private ApiListener searchCallback = new ApiListener() {
        @Override
        public void onRequestDone(String api) {
            // Dismisses the progress dialog opened by requestApplicableCoupons.
            dismissProgressDialog();
        }

        @Override
        public void onRequestSuccess(Object data) {
            onSearchSuccess((SearchCartEntryApplicableCouponResponse) data);
        }

        public void onSearchSuccess(SearchCartEntryApplicableCouponResponse response) {
            // Clears any error view, appends the filtered coupons, then rebuilds the whole form.
            setErrorStatus(false);
            handleCouponResponse(response.getData());
            refreshCouponForm();
        }

        @Override
        public void onRequestFailure(boolean isForceLogout, String type, String message) {
            Utility.showRequestFailureDialog(mContext, isForceLogout, message);
            // The error view's click handler, set in setupViews, clears the list and repeats the
            // request.
            setErrorStatus(true);
        }
    };

    private ApiListener updateCallback = new ApiListener() {
        @Override
        public void onRequestDone(String api) {
            dismissProgressDialog();
        }

        @Override
        public void onRequestSuccess(Object data) {
            onUpdateSuccess((UpdateCartEntryAppliedCouponResponse) data);
        }

        public void onUpdateSuccess(UpdateCartEntryAppliedCouponResponse response) {
            // Replacing the shared cart lets other screens read the updated coupon state before
            // this one finishes.
            CartHelper.getInstance().setShopCartBean(response.getData());
            finish();
        }

        @Override
        public void onRequestFailure(boolean isForceLogout, String type, String message) {
            // On failure only the dialog is shown; the screen stays open with the user's choices
            // intact, so OK can be pressed again.
            Utility.showRequestFailureDialog(mContext, isForceLogout, message);
        }
    };

}
