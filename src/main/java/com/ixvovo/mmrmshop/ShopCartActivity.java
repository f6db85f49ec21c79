/*
 * Runs the shopping cart screen. It loads the cart through CartHelper, then starts separate
 * requests for store and brand details, merchandise details, related-merchandise recommendations,
 * applicable coupons and applicable privileges. Each request adds a tag to pendingRequests and its
 * callback removes one. refreshIfReady rebuilds all views only when that list is empty, so the
 * page is drawn from a complete set of answers. cartBean is the shared state that the request
 * builders read and the loading callbacks and onResume replace. The subtotal decides the checkout
 * bar, and every checkout path first asks for add-on merchandise before routing to the add-on list
 * or straight to checkout.
 */
package com.ixvovo.mmrmshop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import form.FormAdapter;

import shop.api.ShopApi;

import app.checkout.view.ShopCartPackView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationBean;
import com.ixvovo.mmrmshop.helper.CartHelper;
import com.ixvovo.mmrmshop.helper.ShopEntrySellingTotalCalculateHelper;
import com.ixvovo.mmrmshop.helper.ShopLocalConfigHelper;
import com.ixvovo.mmrmshop.model.local.MerchandisePriceInfoData;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartBean;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartMerchandisePackBean;
import com.ixvovo.mmrmshopapi.model.privilege.ApplicablePrivilegeBean;
import com.ixvovo.mmrmshopapi.model.privilege.SearchCartApplicablePrivilegeBody;
import com.ixvovo.mmrmshopapi.model.privilege.SearchCartApplicablePrivilegeResponse;
import com.ixvovo.mmrmshopapi.model.promotion.PromotionalActivityAppliedBean;
import com.ixvovo.mmrmshopapi.model.promotion.PromotionalCouponBean;
import com.ixvovo.mmrmshopapi.model.promotion.SearchCartEntryApplicableCouponBody;
import com.ixvovo.mmrmshopapi.model.promotion.SearchCartEntryApplicableCouponResponse;
import com.ixvovo.mmrmshopapi.model.related.RelatedMerchandiseBean;
import com.ixvovo.mmrmshopapi.model.related.SearchRelatedMerchandiseBody;
import com.ixvovo.mmrmshopapi.model.related.SearchRelatedMerchandiseResponse;
import com.ixvovo.mmrmshopapi.model.setting.ShopBrandSettingBean;
import com.ixvovo.mmrmshopapi.model.setting.ShopDeliveryDistanceOfShippingFeeBean;
import com.ixvovo.mmrmshopapi.model.shop.DeliverySettingBean;
import com.ixvovo.mmrmshopapi.model.shop.GetShopAdditionalMerchandiseListBody;
import com.ixvovo.mmrmshopapi.model.shop.GetShopAdditionalMerchandiseListResponse;
import com.ixvovo.mmrmshopapi.model.shop.GetShopMerchandiseInformationBody;
import com.ixvovo.mmrmshopapi.model.shop.GetShopMerchandiseInformationResponse;
import com.ixvovo.mmrmshopapi.model.shop.ShopMerchandiseBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;
import com.ixvovo.wmaformview.FormView;

import config.AppConfigHolder;

import util.PriceUtil;

import dialog.MerchandisePriceInfoDialog;

import formitem.FormSpaceBuilder;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.shop.adapters.ShopMerchandiseAdapter;

import api.ShopInfoApi;

import stream.StreamHelper;

import viewstyle.ViewStyleHelper;

import timber.log.Timber;

import util.BrightnessHelper;

/**
 * Registered with ARouter under this path, so other screens open it by route string.
 */
@Route(path = "/shop/ShopCartActivity")
public class ShopCartActivity extends BaseActivity {

    // tags of the requests still running; the views are refreshed once it is empty
    List pendingRequests = new ArrayList<>();
    /**
     * Current cart snapshot taken from CartHelper. It is written by both loading callbacks and
     * onResume, and read by the request builders and binders, so those must run only after it is
     * set.
     */
    ShopCartBean cartBean;

    private TextView storeInfoText;
    private TextView addressText;
    private TextView estimatedTimeText;
    private FormView cartFormView;
    private TextView summaryText;
    private TextView checkoutButton;
    private RecyclerView recommendRecyclerView;
    private RelativeLayout recommendLayout;
    private TextView recommendTitleText;
    private TextView viewAllButton;

    private FormAdapter cartAdapter;
    private ShopMerchandiseAdapter recommendAdapter;
    private ShopBrandSettingBean brandSettingBean;

    /**
     * Brand details keyed by brand id. This map only grows through putAll, while storeInfoMap
     * below is replaced whole by each store lookup.
     */
    private Map<Integer, BrandInformationBean> brandInfoMap = new HashMap<>();
    private Map<Integer, StoreInformationBean> storeInfoMap = new HashMap<>();

    /**
     * Details of the merchandise in the cart. A cart entry whose merchandise id is absent here
     * gets no row when the cart is drawn.
     */
    private List<ShopMerchandiseBean> merchandiseInfoList = new ArrayList<>();
    /**
     * Detail beans for recommended items, filled from the second step of the recommendation chain.
     */
    private List<ShopMerchandiseBean> recommendMerchandiseList = new ArrayList<>();
    private List<RelatedMerchandiseBean> relatedMerchandiseList = new ArrayList<>();
    private List<PromotionalCouponBean> entryCouponList = new ArrayList<>();
    private List<ApplicablePrivilegeBean> applicablePrivilegeList = new ArrayList<>();

    //加購商品
    private ResponseCallback additionalMerchandiseCallback = new ResponseCallback<GetShopAdditionalMerchandiseListResponse>() {
        @Override
        public void onRequestSuccess(GetShopAdditionalMerchandiseListResponse responseBean) {
            handleResponse(responseBean);
        }

        // A non-empty add-on list is stored in CartHelper and opens the add-on screen. An empty
        // list routes straight to checkout, so the add-on step appears only when the server
        // returns something.
        public void handleResponse(GetShopAdditionalMerchandiseListResponse responseBean) {
            if (!responseBean.getData().isEmpty()) {
                CartHelper.getInstance().setAdditionalMerchandiseIdList(responseBean.getData());

                ARouter.getInstance().build(getString(ShopStringIds.routeAdditionalMerchandise))
                        .navigation(mContext);
            } else {
                ARouter.getInstance().build(getString(ShopStringIds.routeCheckout))
                        .navigation(mContext);
            }
        }

        @Override
        public void onRequestDone(String tag) {
            // Removes the tag handed back by the API layer and attempts the refresh, so finishing
            // this request also redraws the cart page.
            pendingRequests.remove(tag);
            refreshIfReady();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String errorCode, String failureMessage) {
            // Unlike the other callbacks, this one reports every failure, including code
            // API_ERROR.
            Utility.showRequestFailureDialog(mContext, isNetworkError, failureMessage);
            setErrorStatus(true);
        }
    };

    //關聯商品
    private ResponseCallback relatedMerchandiseCallback = new ResponseCallback<SearchRelatedMerchandiseResponse>() {
        @Override
        public void onRequestSuccess(SearchRelatedMerchandiseResponse responseBean) {
            handleResponse(responseBean);
        }

        public void handleResponse(SearchRelatedMerchandiseResponse responseBean) {
            // Stores the related-merchandise entries, then starts a details request for their ids.
            // The displayed recommendations come from that follow-up, not from this response.
            relatedMerchandiseList = responseBean.getData();
            requestRelatedMerchandiseInfo();
        }

        @Override
        public void onRequestDone(String tag) {
            pendingRequests.remove(tag);
            refreshIfReady();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String errorCode, String failureMessage) {
            // Failures with code API_ERROR are dropped silently, leaving recommendations as
            // cleared in requestRecommendMerchandise. Other codes show a dialog and the error
            // view.
            if (!TextUtils.equals(errorCode, "API_ERROR")) {
                Utility.showRequestFailureDialog(mContext, isNetworkError, failureMessage);
                setErrorStatus(true);
            }
        }
    };

    //推薦商品
    private ResponseCallback recommendMerchandiseCallback = new ResponseCallback<GetShopMerchandiseInformationResponse>() {
        @Override
        public void onRequestSuccess(GetShopMerchandiseInformationResponse responseBean) {
            handleResponse(responseBean);
        }

        public void handleResponse(GetShopMerchandiseInformationResponse responseBean) {
            // Replaces the list rather than merging into it. bindRecommendMerchandise reads it at
            // the next refresh.
            recommendMerchandiseList = responseBean.getData();
        }

        @Override
        public void onRequestDone(String tag) {
            pendingRequests.remove(tag);
            refreshIfReady();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String errorCode, String failureMessage) {
            // As with the related search, API_ERROR is ignored and only other failures are
            // reported.
            if (!TextUtils.equals(errorCode, "API_ERROR")) {
                Utility.showRequestFailureDialog(mContext, isNetworkError, failureMessage);
                setErrorStatus(true);
            }
        }
    };

    private ResponseCallback merchandiseInfoCallback = new ResponseCallback<GetShopMerchandiseInformationResponse>() {
        @Override
        public void onRequestSuccess(GetShopMerchandiseInformationResponse responseBean) {
            handleResponse(responseBean);
        }

        public void handleResponse(GetShopMerchandiseInformationResponse responseBean) {
            // Details arriving means the cart had ids to look up, so the empty view is cleared
            // before the list is replaced.
            setEmptyStatus(false);
            merchandiseInfoList = responseBean.getData();
        }

        @Override
        public void onRequestDone(String tag) {
            pendingRequests.remove(tag);
            refreshIfReady();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String errorCode, String failureMessage) {
            // On API_ERROR the previous merchandiseInfoList stays in place. Entries missing from
            // it are skipped when rows are built.
            if (!TextUtils.equals(errorCode, "API_ERROR")) {
                Utility.showRequestFailureDialog(mContext, isNetworkError, failureMessage);
                setErrorStatus(true);
            }
        }
    };

    /**
     * Fetches details for the distinct merchandise ids in the cart, for the cart's store. With no
     * entries it sends nothing and shows the empty view directly.
     */
    final void requestMerchandiseInfo() {
        List<Integer> ids = getCartEntryIds();

        if (!ids.isEmpty()) {
            GetShopMerchandiseInformationBody.Params params = new GetShopMerchandiseInformationBody.Params();
            params.setStore_id(cartBean.getSetting().getStore_id());
            params.setMerchandise_ids(ids);
            GetShopMerchandiseInformationBody bodyBean = new GetShopMerchandiseInformationBody(params);
            showProgressDialog();
            // The tag is added before sending, so refreshIfReady waits for this answer. The list
            // allows duplicates: a second call before the first answer adds a second copy, and
            // each done callback removes one.
            pendingRequests.add(merchandiseInfoCallback.getClass().getName());
            ShopApi.getInstance().getMerchandiseInformation(bodyBean, new ApiCallback<>(mContext, merchandiseInfoCallback));
        } else {
            setEmptyStatus(true);
        }
    }

    /**
     * Flattens the related-id lists of all related entries and removes duplicates; for example [3,
     * 5] and [5, 8] give [3, 5, 8]. It then fetches their details through
     * recommendMerchandiseCallback. An empty union sends nothing, and the recommendations stay
     * empty.
     */
    private void requestRelatedMerchandiseInfo() {
        List<Integer> ids = new ArrayList<>();
        StreamHelper.of(relatedMerchandiseList).forEach(bean -> ids.addAll(bean.getRelated_merchandise_ids()));
        List<Integer> merchandiseIds = StreamHelper.of(ids).distinct().toList();

        if (!merchandiseIds.isEmpty()) {
            GetShopMerchandiseInformationBody.Params params = new GetShopMerchandiseInformationBody.Params();
            params.setStore_id(cartBean.getSetting().getStore_id());
            params.setMerchandise_ids(merchandiseIds);
            GetShopMerchandiseInformationBody bodyBean = new GetShopMerchandiseInformationBody(params);
            showProgressDialog();
            pendingRequests.add(recommendMerchandiseCallback.getClass().getName());
            ShopApi.getInstance().getMerchandiseInformation(bodyBean, new ApiCallback<>(mContext, recommendMerchandiseCallback));
        }
    }

    /**
     * Clears old recommendations, then searches related merchandise for the cart's ids, store,
     * order type and chosen time. An empty cart sends nothing and calls refreshIfReady itself,
     * because no callback would do so for this step.
     */
    final void requestRecommendMerchandise() {
        recommendMerchandiseList.clear();

        if (!getCartEntryIds().isEmpty()) {
            SearchRelatedMerchandiseBody.Params params = new SearchRelatedMerchandiseBody.Params(getCartEntryIds());
            params.setStore_id(cartBean.getSetting().getStore_id());
            params.setType(cartBean.getSetting().getType());
            params.setEstimated_datetime(CartHelper.getInstance().getSelectDateTime());
            SearchRelatedMerchandiseBody bodyBean = new SearchRelatedMerchandiseBody(params);
            showProgressDialog();
            pendingRequests.add(relatedMerchandiseCallback.getClass().getName());
            ShopApi.getInstance().searchRelatedMerchandise(bodyBean, new ApiCallback<>(mContext, relatedMerchandiseCallback));
        } else {
            refreshIfReady();
        }
    }

    /**
     * Deletion goes through CartHelper. CartLoadingCallback then copies the updated cart and
     * re-requests recommendations, and that chain triggers the redraw without refetching
     * merchandise details.
     */
    private void deleteCartEntry(int cartId, View view) {
        CartHelper.getInstance().performDelCartRequest(mContext, cartId, new CartLoadingCallback(this));
    }

    /**
     * Deletion runs only from the confirm button; the cancel button has no handler attached.
     */
    private void showDeleteConfirm(int cartId) {
        Utility.showTwoButtonCommonDialog(mContext, getString(AppConfigHolder.getInstance().getStringId("shopcart_a_del_msg")),
                getString(AppConfigHolder.getInstance().getStringId("g_ok")), view -> deleteCartEntry(cartId, view),
                getString(AppConfigHolder.getInstance().getStringId("g_cancel")));
    }

    /**
     * Passes the entry id plus the merchandise and cart entry beans as Gson JSON strings, so the
     * edit screen works on serialized copies.
     */
    private void openEditMerchandise(int cartId, ShopMerchandiseBean info, ShopCartMerchandisePackBean data) {
        ARouter.getInstance().build(getString(ShopStringIds.routeCartEntryEdit))
                .withInt("cart_entry_id", cartId)
                .withString("shop_item_data", new Gson().toJson(info))
                .withString("shop_cart_item_data", new Gson().toJson(data))
                .navigation(mContext);
    }

    /**
     * The price dialog is built from the merchandise detail and the cart entry together.
     */
    private void showPriceInfo(int cartId, ShopMerchandiseBean info, ShopCartMerchandisePackBean data) {
        MerchandisePriceInfoData priceInfoData = new MerchandisePriceInfoData(mContext, info, data);
        MerchandisePriceInfoDialog dialog = new MerchandisePriceInfoDialog(mContext);
        dialog.setData(priceInfoData);
        dialog.show();
    }

    private void openEntryRemark(int cartId) {
        ARouter.getInstance().build(getString(ShopStringIds.routeCartEntryRemark))
                .withInt("cart_entry_id", cartId)
                .navigation(mContext);
    }

    private void openEntryOption(int cartId) {
        ARouter.getInstance().build(getString(ShopStringIds.routeCartEntryOption))
                .withInt("cart_entry_id", cartId)
                .navigation(mContext);
    }

    /**
     * Builds one cart row plus a spacer. The coupon and privilege badges show when any applicable
     * coupon or privilege lists this entry's id. Applied privileges become formatted
     * title-and-amount strings joined by the privilege separator. Coupon-type promotions form the
     * coupon text.
     */
    private void bindCartEntryView(ShopCartMerchandisePackBean cartEntryBean, ShopMerchandiseBean merchandiseBean) {
        ShopCartPackView shopCartPackView = new ShopCartPackView(mContext);
        StringBuilder couponText = new StringBuilder();

        boolean isCouponVisible = StreamHelper.of(entryCouponList).anyMatch(data -> data.getEntry_ids().contains(cartEntryBean.getId()));
        boolean isPrivilegeVisible = StreamHelper.of(applicablePrivilegeList).anyMatch(data -> data.getEntry_ids().contains(cartEntryBean.getId()));

        List<String> privilegeTextList = StreamHelper.of(cartEntryBean.getPrivilege_applied())
                .map(data -> getString(AppConfigHolder.getInstance().getStringId("shopcart_privilegeamount"), data.getTitle(), String.valueOf(data.getAmount())))
                .toList();

        // True when at least one applied promotion has type coupon. Promotions of other types
        // still count toward the amount sum used just below.
        boolean isDiscounted = StreamHelper.of(cartEntryBean.getPromotional_activity_applied())
                .anyMatch(data -> TextUtils.equals(data.getType(), "coupon"));

        // By Java precedence this is (a discounted price is present and differs from the original)
        // OR (the applied promotion amounts sum to non-zero). For example, original 100,
        // discounted 100 and promotions summing 20 still show the original price.
        boolean isShowDiscountPrice = !TextUtils.isEmpty(cartEntryBean.getDiscounted_price()) && !TextUtils.equals(cartEntryBean.getOriginal_price(), cartEntryBean.getDiscounted_price()) ||
                StreamHelper.of(cartEntryBean.getPromotional_activity_applied()).mapToInt(PromotionalActivityAppliedBean::getAmount).sum() != 0;

        if (isDiscounted) {
            StreamHelper.of(cartEntryBean.getPromotional_activity_applied())
                    .filter(data -> TextUtils.equals(data.getType(), "coupon"))
                    .forEach(data -> {
                        couponText.append(getString(AppConfigHolder.getInstance().getStringId("shopcart_couponamount"), data.getTitle(), String.valueOf(data.getAmount())));
                        couponText.append(getString(AppConfigHolder.getInstance().getStringId("shopcart_couponseparator")));
                    });
            // Drops the last appended character, which comes from the separator added after the
            // final coupon.
            if (couponText.length() > 0) {
                couponText.deleteCharAt(couponText.length() - 1);
            }
        }

        if (isShowDiscountPrice) {
            try {
                // The original total is unit price times quantity; for example 450 × 3 = 1350,
                // shown with thousands grouping. Any exception is logged and the row is left
                // without original-price text.
                shopCartPackView.setDiscountText(getString(AppConfigHolder.getInstance().getStringId("g_shop_price"), Utility.getThousandFormat(cartEntryBean.getOriginalPriceNumeric() * cartEntryBean.getAmount())));
            } catch (Exception e) {
                Timber.d(e);
            }
        }

        // The selling total comes from ShopEntrySellingTotalCalculateHelper. The row's delete,
        // edit, price, privilege and coupon actions call back into this activity with the entry
        // id.
        shopCartPackView.setPriceText(ShopEntrySellingTotalCalculateHelper.getCartEntrySellingTotal(mContext, cartEntryBean))
                .setAmount(cartEntryBean.getAmount())
                .setMerchandise(merchandiseBean)
                .setPack(cartEntryBean)

                .setCouponText(couponText.toString())
                .setPrivilegeVisible(isPrivilegeVisible)
                .setPrivilegeText(TextUtils.join(getString(AppConfigHolder.getInstance().getStringId("shopcart_privilegeseparator")), privilegeTextList))
                .setCouponVisible(isCouponVisible)

                .setOnDeleteListener(this::showDeleteConfirm)
                .setOnEditListener(this::openEditMerchandise)
                .setOnPriceInfoListener(this::showPriceInfo)

                .setOnPrivilegeListener(this::openEntryRemark)
                .setOnCouponListener(this::openEntryOption)
                .bindData();

        cartAdapter.addItem(shopCartPackView);

        // Spacer between rows, using the cart entry spacing dimension.
        cartAdapter.addItem(new FormSpaceBuilder(mContext)
                .setHeight(getResources().getDimensionPixelOffset(DimenIds.cartEntrySpacing)));
    }

    private void showMerchandiseDetail(ShopCartMerchandisePackBean cartEntryBean) {
        // Matches the entry to its detail bean by merchandise id and uses the first match. An
        // entry with no match produces no row.
        StreamHelper.of(merchandiseInfoList).filter(merchandiseBean -> merchandiseBean.getId() == cartEntryBean.getMerchandise().getId()).findFirst().ifPresent(merchandiseBean -> bindCartEntryView(cartEntryBean, merchandiseBean));
    }

    /**
     * A new FormAdapter is built on each refresh, so rows from the previous pass are discarded
     * rather than duplicated.
     */
    private void bindCartEntries() {
        cartAdapter = new FormAdapter();
        setEmptyStatus(cartBean.getEntries().isEmpty());

        StreamHelper.of(cartBean.getEntries()).forEach(this::showMerchandiseDetail);
        cartFormView.setAdapter(cartAdapter);
    }

    /**
     * Retry restarts from the cart load, which repeats the whole request chain.
     */
    private void onRetryClick(View view) {
        requestCart();
    }

    private void onAdditionalClick(View view) {
        openAdditionalMerchandiseList();
    }

    /**
     * The delivery, takeaway and free-shipping checkout buttons, like the initial add-on listener,
     * all lead to the same add-on request.
     */
    private void onDeliveryCheckoutClick(View view) {
        openAdditionalMerchandiseList();
    }

    private void onTakeawayCheckoutClick(View view) {
        openAdditionalMerchandiseList();
    }

    private void onFreeShippingCheckoutClick(View view) {
        openAdditionalMerchandiseList();
    }

    private void openMerchandiseDetail(ShopMerchandiseBean merchandiseBean) {
        // Only type single opens the single-item page. Every other type, including null, opens the
        // combo page.
        if (TextUtils.equals(merchandiseBean.getType(), "single")) {
            ARouter.getInstance().build(getString(ShopStringIds.routeSingleMerchandise))
                    .withString("shop_item_data", new Gson().toJson(merchandiseBean))
                    .navigation(mContext);
        } else {
            ARouter.getInstance().build(getString(ShopStringIds.routeComboMerchandise))
                    .withString("shop_item_data", new Gson().toJson(merchandiseBean))
                    .navigation(mContext);
        }
    }

    private void openRecommendList(View view) {
        // Sends the full recommendation list as JSON, not only the ten shown in the strip.
        ARouter.getInstance().build(getString(ShopStringIds.routeRecommendList))
                .withString("shop_recommend_merchandise_data", new Gson().toJson(recommendMerchandiseList))
                .navigation();
    }

    /**
     * Shows at most the first ten recommendations; for example, 14 items show indexes 0 to 9. An
     * empty list hides the whole section.
     */
    private void bindRecommendMerchandise() {
        recommendAdapter.clear();

        List<ShopMerchandiseBean> recommendData = new ArrayList<>();
        if (!recommendMerchandiseList.isEmpty()) {
            recommendLayout.setVisibility(View.VISIBLE);

            if (recommendMerchandiseList.size() > 10) {
                recommendData.addAll(recommendMerchandiseList.subList(0, 10));
            } else {
                recommendData.addAll(recommendMerchandiseList);
            }
            recommendAdapter.addAll(recommendData);
        } else {
            recommendLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the header from brand title, order mode and store title joined by the settings
     * separator. A missing brand or store lookup leaves an empty string in its place. When the
     * store-hidden flag is set, the store part and its separator are left out.
     */
    private void bindStoreAndTimeInfo() {
        BrandInformationBean brandInformationBean = brandInfoMap.get(cartBean.getSetting().getBrand_id());
        StoreInformationBean storeInformationBean = storeInfoMap.get(cartBean.getSetting().getStore_id());

        String brand = "";

        if (brandInformationBean != null) {
            brand = brandInformationBean.getTitle();
        }
        String mode;
        if (TextUtils.equals(cartBean.getSetting().getType(), "takeaway")) {
            mode = getString(AppConfigHolder.getInstance().getStringId("shopcart_takeaway"));
        } else {
            mode = getString(AppConfigHolder.getInstance().getStringId("shopcart_delivery"));
        }
        String store = "";

        if (storeInformationBean != null) {
            store = storeInformationBean.getTitle();
        }

        String separator = getString(AppConfigHolder.getInstance().getStringId("shopcart_settingseparator"));

        if (ShopLocalConfigHelper.getInstance().getShopSettingDeliveryStoreHidden()) {
            storeInfoText.setText(String.format("%s%s%s", brand, separator, mode));
        } else {
            storeInfoText.setText(String.format("%s%s%s%s%s", brand, separator, mode, separator, store));
        }
        // Only delivery orders show an address, built as city, district and street placed directly
        // together. Any other type clears and hides the line.
        if (TextUtils.equals(cartBean.getSetting().getType(), "delivery")) {
            DeliverySettingBean deliverySettingBean = cartBean.getSetting().getDelivery_setting();
            String address = String.format("%s%s%s", deliverySettingBean.getCity(), deliverySettingBean.getDistrict(), deliverySettingBean.getAddress());
            addressText.setText(address);
            addressText.setVisibility(View.VISIBLE);
        } else {
            addressText.setText("");
            addressText.setVisibility(View.GONE);
        }

        DateFormat estimatedTimeFormat = new SimpleDateFormat(getString(AppConfigHolder.getInstance().getStringId("g_shop_estimatedtimeformat")));
        Calendar calendar = Calendar.getInstance();

        // If the estimated datetime fails to parse, the calendar keeps the current time, so the
        // label shows that instead of the server value.
        try {
            calendar.setTime(PriceUtil.getDateFormat(mContext).parse(cartBean.getEstimated_datetime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Takeaway uses the estimated-time label; every other type uses the delivery-time label.
        if (TextUtils.equals(cartBean.getSetting().getType(), "takeaway")) {
            estimatedTimeText.setText(getString(AppConfigHolder.getInstance().getStringId("shopcart_estimatedtime"), estimatedTimeFormat.format(calendar.getTime())));
        } else {
            estimatedTimeText.setText(getString(AppConfigHolder.getInstance().getStringId("shopcart_deliverytime"), estimatedTimeFormat.format(calendar.getTime())));
        }
    }

    /**
     * Store details are fetched only while storeInfoMap is empty, so later cart reloads reuse the
     * first result. A failed lookup leaves the map empty and the next call asks again. When the
     * map is filled it only attempts the refresh.
     */
    final void loadStoreInformation() {
        if (storeInfoMap.isEmpty()) {
            pendingRequests.add(ShopInfoApi.getInstance().getClass().getName());
            ShopInfoApi.getInstance().getStoreInformation(mContext, Collections.singletonList(cartBean.getSetting().getStore_id()), "summary",
                    this::onStoreInformationLoaded, this::onStoreInformationFailed);
        } else {
            refreshIfReady();
        }
    }

    /**
     * Replaces the whole map with the result, then removes the ShopInfoApi class-name tag added in
     * loadStoreInformation.
     */
    private void onStoreInformationLoaded(Map<Integer, StoreInformationBean> bean) {
        storeInfoMap = bean;
        pendingRequests.remove(ShopInfoApi.getInstance().getClass().getName());

        refreshIfReady();
    }

    /**
     * The failure is not reported. It only releases the tag so the page can still redraw, with an
     * empty store title in the header.
     */
    private void onStoreInformationFailed(boolean isNetworkError, String errorCode, String message) {
        pendingRequests.remove(ShopInfoApi.getInstance().getClass().getName());
        refreshIfReady();
    }

    private void callStore(StoreInformationBean storeBean, View view) {
        BrightnessHelper.callPhone(mContext, storeBean.getTel());
    }

    /**
     * Three cases are handled. No store details, or a store with no phone number, shows a
     * single-button notice. Otherwise a two-button dialog shows the maximum in its message and
     * offers to call the store.
     */
    private void showOverlimitDialog(int restrictedMaxSubtotal, View view) {
        StoreInformationBean storeBean = storeInfoMap.get(cartBean.getSetting().getStore_id());

        if (storeBean != null) {
            if (TextUtils.isEmpty(storeBean.getTel())) {
                // 無門市電話資訊時的狀況
                Utility.showCommonDialog(mContext, getString(AppConfigHolder.getInstance().getStringId("shopcart_a_overlimit_title")),
                        getString(AppConfigHolder.getInstance().getStringId("g_cancel")), null);
            } else {
                Utility.showTwoButtonCommonDialog(mContext, getString(AppConfigHolder.getInstance().getStringId("shopcart_a_overlimit_title")),
                        getString(AppConfigHolder.getInstance().getStringId("shopcart_a_overlimit_msg"), restrictedMaxSubtotal),
                        getString(AppConfigHolder.getInstance().getStringId("shopcart_a_overlimit_call")),
                        v -> callStore(storeBean, v), getString(AppConfigHolder.getInstance().getStringId("g_cancel")), null);
            }
        } else {
            // 無門市資訊時的狀況
            Utility.showCommonDialog(mContext, getString(AppConfigHolder.getInstance().getStringId("shopcart_a_overlimit_title")),
                    getString(AppConfigHolder.getInstance().getStringId("g_cancel")), null);

        }
    }

    /**
     * The summary text's enabled state follows whether checkout is possible, alongside the text
     * itself.
     */
    private void setCheckoutState(boolean enable, String summary) {
        summaryText.setEnabled(enable);
        summaryText.setText(summary);
    }

    /**
     * Enabled shows the button in purchase colours; disabled hides it. Text and listener are set
     * in both cases, so passing null clears the earlier click action.
     */
    private void setCheckoutButton(boolean enable, String buttonText, View.OnClickListener listener) {
        if (enable) {
            checkoutButton.setEnabled(true);
            checkoutButton.setTextColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorId("common_btn_background_purchase_action_text")));
            checkoutButton.setBackgroundColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorId("common_btn_background_purchase_action_background")));
            checkoutButton.setVisibility(View.VISIBLE);
        } else {
            checkoutButton.setEnabled(false);
            checkoutButton.setBackgroundColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorId("common_btn_background_purchase_disabled_background")));
            checkoutButton.setVisibility(View.GONE);
        }
        checkoutButton.setText(buttonText);
        checkoutButton.setOnClickListener(listener);
    }

    /**
     * Merchandise ids of the cart entries with duplicates removed, so two entries of the same
     * merchandise give one id.
     */
    private List getCartEntryIds() {
        return StreamHelper.of(cartBean.getEntries()).map(data -> data.getMerchandise().getId()).distinct().toList();
    }

    /**
     * Does nothing while any tag is pending. Once the list is empty it redraws the header,
     * checkout bar, cart rows and recommendations in that order.
     */
    final void refreshIfReady() {
        if (pendingRequests.isEmpty()) {
            dismissProgressDialog();

            bindStoreAndTimeInfo();

            updateSubtotalAndCheckout();

            bindCartEntries();

            bindRecommendMerchandise();

            // The time-change toast is shown once. The flag in CartHelper is then reset so later
            // refreshes skip it.
            if (CartHelper.getInstance().isTimeChange()) {
                String message;
                if (TextUtils.equals(cartBean.getSetting().getType(), "takeaway")) {
                    message = getString(AppConfigHolder.getInstance().getStringId("shopcart_t_estimatedtimeupdate"), cartBean.getEstimated_datetime());
                } else {
                    message = getString(AppConfigHolder.getInstance().getStringId("shopcart_t_deliverytimeupdate"), cartBean.getEstimated_datetime());
                }
                Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
                CartHelper.getInstance().setTimeChange(false);
            }
        }
    }

    /**
     * The checks run in this order: zero subtotal, below the brand minimum, above the brand
     * maximum, then the distance tier for delivery, otherwise takeaway. With minimum 100 and
     * maximum 5000, a subtotal of 80 shows the minimum note and hides the button. A subtotal of
     * 6000 shows the over-limit info button, and 300 on takeaway enables checkout.
     */
    private void updateSubtotalAndCheckout() {
        int minSubtotal = brandSettingBean.getIntRestrictedMinSubtotal();
        int maxSubtotal = brandSettingBean.getIntRestrictedMaxSubtotal();
        String subtotalFormat = getString(AppConfigHolder.getInstance().getStringId("shopcart_subtotal"), getString(AppConfigHolder.getInstance().getStringId("g_shop_price"), Utility.getThousandFormat(cartBean.getIntSubtotal())));
        if (cartBean.getIntSubtotal() == 0) {
            setCheckoutState(false, subtotalFormat);
            setCheckoutButton(false, "", null);
        } else if (cartBean.getIntSubtotal() < minSubtotal) {
            setCheckoutState(false, String.format("%s %s", subtotalFormat, getString(AppConfigHolder.getInstance().getStringId("shopcart_ordercap"), getString(AppConfigHolder.getInstance().getStringId("g_shop_price"), Utility.getThousandFormat(minSubtotal)))));
            setCheckoutButton(false, "", null);
        } else if (cartBean.getIntSubtotal() > maxSubtotal) {
            //info
            setCheckoutState(true, String.format("%s %s", subtotalFormat, getString(AppConfigHolder.getInstance().getStringId("shopcart_overlimit"))));
            // This branch styles the button directly instead of using setCheckoutButton, and its
            // click opens the over-limit dialog with the brand maximum.
            checkoutButton.setTextColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorId("common_btn_background_purchase_info_text")));
            checkoutButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, AppConfigHolder.getInstance().getDrawableId("btn_listcore_indicatorright_white_n"), 0);
            checkoutButton.setBackgroundColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorId("common_btn_background_purchase_info_background")));
            checkoutButton.setText(AppConfigHolder.getInstance().getStringId("shopcart_b_info"));
            checkoutButton.setOnClickListener(view -> showOverlimitDialog(maxSubtotal, view));
            checkoutButton.setEnabled(true);
            checkoutButton.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(cartBean.getSetting().getType(), "delivery")) {
            // Picks the first shipping-fee tier whose range holds the distance, lower bound
            // exclusive and upper bound inclusive: a distance of 5 fits (3, 5] but not (5, 10].
            // With no matching tier, a new default bean supplies the minimums.
            int distance = CartHelper.getInstance().getDistance();
            ShopDeliveryDistanceOfShippingFeeBean distanceOfShippingFeeBean = StreamHelper.of(brandSettingBean.getService().getDelivery().getDelivery_distance_of_shipping_fees())
                    .filter(arrayElement -> distance > arrayElement.getDelivery_lower_limit() && distance <= arrayElement.getDelivery_upper_limit())
                    .findFirst()
                    .orElse(new ShopDeliveryDistanceOfShippingFeeBean());
            int deliveryMinSubtotal = distanceOfShippingFeeBean.getIntDelivery_min_subtotal();
            int freeShippingMinSubtotal = distanceOfShippingFeeBean.getIntShipping_free_min_subtotal();
            // For example, a delivery minimum of 300 and a subtotal of 250 show 50 still needed
            // and hide the button. A free-shipping minimum of 500 and a subtotal of 400 enable
            // checkout and show 100 left to free shipping.
            if (cartBean.getIntSubtotal() < deliveryMinSubtotal) {
                //cap
                setCheckoutState(false, String.format("%s %s", subtotalFormat, getString(AppConfigHolder.getInstance().getStringId("shopcart_deliverycap"), deliveryMinSubtotal - cartBean.getIntSubtotal())));
                setCheckoutButton(false, "", null);
            } else if (cartBean.getIntSubtotal() < freeShippingMinSubtotal) {
                //freefee
                setCheckoutState(true, String.format("%s %s", subtotalFormat, getString(AppConfigHolder.getInstance().getStringId("shopcart_freefeecap"), freeShippingMinSubtotal - cartBean.getIntSubtotal())));
                setCheckoutButton(true, getString(AppConfigHolder.getInstance().getStringId("shopcart_b_checkout")), this::onFreeShippingCheckoutClick);
            } else {
                setCheckoutState(true, subtotalFormat);
                setCheckoutButton(true, getString(AppConfigHolder.getInstance().getStringId("shopcart_b_checkout")), this::onDeliveryCheckoutClick);
            }
        } else {
            setCheckoutState(true, subtotalFormat);
            setCheckoutButton(true, getString(AppConfigHolder.getInstance().getStringId("shopcart_b_checkout")), this::onTakeawayCheckoutClick);
        }
    }

    /**
     * Read once in onCreate. updateSubtotalAndCheckout dereferences it on every refresh.
     */
    private void loadBrandSetting() {
        brandSettingBean = CartHelper.getInstance().getShopBrandSettingBean();
    }

    /**
     * Must run after bindViews because it styles the bound views. It also gives the checkout
     * button a starting add-on listener and sets up the horizontal recommendation strip.
     */
    private void initViews() {
        setNavTitleText(AppConfigHolder.getInstance().getStringId("shopcart_title"));
        setEmptyViewContent(AppConfigHolder.getInstance().getDrawableId("img_shop_selfchoose_empty_n"), getString(AppConfigHolder.getInstance().getStringId("shopcart_empty")));
        setOnErrorViewClickListener(this::onRetryClick);
        setOnEmptyViewClickListener(null, false);

        ViewStyleHelper.applyTextStyle(summaryText);
        ViewStyleHelper.applyButtonStyle(checkoutButton);

        storeInfoText.setTextColor(AppConfigHolder.getInstance().getColor("background_text_second"));
        addressText.setTextColor(AppConfigHolder.getInstance().getColor("background_text_second"));
        estimatedTimeText.setTextColor(AppConfigHolder.getInstance().getColor("background_text_second"));

        recommendTitleText.setTextColor(AppConfigHolder.getInstance().getColor("background_text_second"));
        recommendTitleText.setText(AppConfigHolder.getInstance().getStringId("shopcart_recommend"));
        viewAllButton.setTextColor(AppConfigHolder.getInstance().getColor("background_text_emphasize"));
        viewAllButton.setText(AppConfigHolder.getInstance().getStringId("shopcart_b_all"));

        checkoutButton.setOnClickListener(this::onAdditionalClick);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recommendAdapter = new ShopMerchandiseAdapter(mContext);
        recommendAdapter.setFooterState(false);
        recommendAdapter.setListener(this::openMerchandiseDetail);

        viewAllButton.setOnClickListener(this::openRecommendList);

        recommendRecyclerView.setHasFixedSize(true);
        recommendRecyclerView.setLayoutManager(layoutManager);
        recommendRecyclerView.setAdapter(recommendAdapter);
    }

    /**
     * Skipped entirely when there is no brand provider. No tag is added in that case, and the
     * redraw is left to the other requests.
     */
    final void loadBrandInformation() {
        if (getBrandInfoProvider() != null) {
            pendingRequests.add(getBrandInfoProvider().getClass().getName());
            getBrandInfoProvider().getBrandInformation(Collections.singletonList(cartBean.getSetting().getBrand_id()), this::onBrandInformationLoaded);
        }
    }

    /**
     * Merges into the existing map instead of replacing it, then releases the provider's
     * class-name tag.
     */
    private void onBrandInformationLoaded(Map<Integer, BrandInformationBean> bean) {
        brandInfoMap.putAll(bean);
        pendingRequests.remove(getBrandInfoProvider().getClass().getName());

        refreshIfReady();
    }

    /**
     * Adds the CartHelper tag before starting. GetCartLoadingCallback removes it when done, so the
     * first redraw waits for the cart and for everything its success starts.
     */
    private void requestCart() {
        pendingRequests.add(CartHelper.class.getName());
        CartHelper.getInstance().performGetCartRequest(this, new GetCartLoadingCallback(this));
    }

    private void onApplicablePrivilegeSuccess(SearchCartApplicablePrivilegeResponse responseBean) {
        applicablePrivilegeList = responseBean.getData();
    }

    private void onApplicablePrivilegeFailure(boolean isNetworkError, String errorCode, String failureMessage) {
        Utility.showRequestFailureDialog(mContext, isNetworkError, failureMessage);
        // A failed privilege search shows the error view, but the tag is still released through
        // onRequestDone.
        setErrorStatus(true);
    }

    private void onEntryCouponSuccess(SearchCartEntryApplicableCouponResponse responseBean) {
        entryCouponList = responseBean.getData();
    }

    private void onEntryCouponFailure(boolean isNetworkError, String errorCode, String failureMessage) {
        Utility.showRequestFailureDialog(mContext, isNetworkError, failureMessage);
        setErrorStatus(true);
    }

    /**
     * Skipped while no cart is loaded. Otherwise it sends the cart id together with the member
     * access token.
     */
    final void requestApplicablePrivilege() {

        if (cartBean != null) {
            pendingRequests.add(applicablePrivilegeCallback.getClass().getName());
            SearchCartApplicablePrivilegeBody.Params params = new SearchCartApplicablePrivilegeBody.Params(cartBean.getCart_id());
            ShopApi.getInstance().searchCartApplicablePrivilege(
                    new SearchCartApplicablePrivilegeBody(params, MemberHelper.getMemberAccessToken(mContext)),
                    new ApiCallback<>(mContext, applicablePrivilegeCallback)
            );
        }
    }

    /**
     * Same shape as the privilege request: skipped without a cart, and sends the cart id with the
     * member token.
     */
    final void requestApplicableCoupon() {

        if (cartBean != null) {
            pendingRequests.add(entryCouponCallback.getClass().getName());
            SearchCartEntryApplicableCouponBody.Params params = new SearchCartEntryApplicableCouponBody.Params(cartBean.getCart_id());
            ShopApi.getInstance().searchCartEntryApplicableCoupon(
                    new SearchCartEntryApplicableCouponBody(params, MemberHelper.getMemberAccessToken(mContext)),
                    new ApiCallback<>(mContext, entryCouponCallback)
            );
        }
    }

    private final ResponseCallback applicablePrivilegeCallback = new ResponseCallback<SearchCartApplicablePrivilegeResponse>() {
        @Override
        public void onRequestSuccess(SearchCartApplicablePrivilegeResponse responseBean) {
            handleResponse(responseBean);
        }

        public void handleResponse(SearchCartApplicablePrivilegeResponse responseBean) {
            onApplicablePrivilegeSuccess(responseBean);
        }

        @Override
        public void onRequestDone(String tag) {
            pendingRequests.remove(tag);
            refreshIfReady();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String errorCode, String failureMessage) {
            // API_ERROR leaves the previous privilege list in place, and those entries keep their
            // badges.
            if (!TextUtils.equals(errorCode, "API_ERROR")) {
                onApplicablePrivilegeFailure(isNetworkError, errorCode, failureMessage);
            }
        }
    };

    private ResponseCallback entryCouponCallback = new ResponseCallback<SearchCartEntryApplicableCouponResponse>() {
        @Override
        public void onRequestSuccess(SearchCartEntryApplicableCouponResponse responseBean) {
            handleResponse(responseBean);
        }

        public void handleResponse(SearchCartEntryApplicableCouponResponse responseBean) {
            onEntryCouponSuccess(responseBean);
        }

        @Override
        public void onRequestDone(String tag) {
            pendingRequests.remove(tag);
            refreshIfReady();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String errorCode, String failureMessage) {
            // API_ERROR leaves the previous coupon list in place; other failures show a dialog and
            // the error view.
            if (!TextUtils.equals(errorCode, "API_ERROR")) {
                onEntryCouponFailure(isNetworkError, errorCode, failureMessage);
            }
        }
    };

    /**
     * Asks for add-on merchandise for the current menu, store, order type and selected time.
     * additionalMerchandiseCallback then chooses between the add-on screen and checkout, and its
     * done handler re-runs refreshIfReady.
     */
    private void openAdditionalMerchandiseList() {
        //加購商品
        GetShopAdditionalMerchandiseListBody.Params params = new GetShopAdditionalMerchandiseListBody.Params();
        params.setMenu_id(CartHelper.getInstance().getMenuId());
        params.setStore_id(cartBean.getSetting().getStore_id());
        params.setType(cartBean.getSetting().getType());
        params.setEstimated_datetime(CartHelper.getInstance().getSelectDateTime());
        GetShopAdditionalMerchandiseListBody bodyBean = new GetShopAdditionalMerchandiseListBody(params);
        showProgressDialog();
        pendingRequests.add(additionalMerchandiseCallback.getClass().getName());
        ShopApi.getInstance().getAdditionalMerchandiseList(bodyBean, new ApiCallback<>(mContext, additionalMerchandiseCallback));
    }

    @Override
    protected int getContentView() {
        return ShopResourceIds.activityShopCart;
    }

    /**
     * Binds each field to its view id. initViews and all binders depend on these being set first.
     */
    protected void bindViews() {
        storeInfoText = ((TextView) findViewById(ViewIds.storeInfoText));
        addressText = ((TextView) findViewById(ViewIds.addressText));
        estimatedTimeText = ((TextView) findViewById(ViewIds.estimatedTimeText));
        cartFormView = ((FormView) findViewById(ViewIds.cartFormView));
        summaryText = ((TextView) findViewById(ViewIds.summaryText));
        checkoutButton = ((TextView) findViewById(ViewIds.checkoutButton));
        recommendRecyclerView = ((RecyclerView) findViewById(ViewIds.recommendRecyclerView));
        recommendLayout = ((RelativeLayout) findViewById(ViewIds.recommendLayout));
        recommendTitleText = ((TextView) findViewById(ViewIds.recommendTitleText));
        viewAllButton = ((TextView) findViewById(ViewIds.viewAllButton));
    }

    /**
     * Order matters. Views are bound before initViews styles them, and brand settings are loaded
     * before requestCart, whose refresh reads them in updateSubtotalAndCheckout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        loadBrandSetting();
        initViews();
        requestCart();
    }

    /**
     * On first start cartBean is still null, so nothing runs here and onCreate's cart request does
     * the loading.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (cartBean != null) {
            // The distinct merchandise ids are compared. Details are refetched when those ids
            // change, while recommendations, coupons and privileges are always refetched.
            List merchandiseIds = getCartEntryIds();
            // The ids were captured from the old cart before it is replaced with CartHelper's
            // latest copy, so the comparison sees both versions.
            cartBean = CartHelper.getInstance().getShopCartBean();
            if (!merchandiseIds.equals(getCartEntryIds())) {
                requestMerchandiseInfo();
            }
            requestRecommendMerchandise();
            requestApplicableCoupon();
            requestApplicablePrivilege();
        }
    }
}
