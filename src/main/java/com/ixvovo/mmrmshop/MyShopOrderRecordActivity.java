/*
 * Shows the detail page of one shop order, found by the order number in the launching intent, and
 * lets the user pay, cancel, reorder, call or open the store, and rate the order. loadOrderDetail
 * fetches the order, and on success the store and brand lookups begin. Each running request's name
 * sits in pendingRequests, so renderOrderIfReady builds the form only when that list is empty and
 * no error was flagged. Rendering adds the sections to formAdapter in a fixed order and then sets
 * up the bottom bar for the order status, including a payment countdown. The static flags in
 * ShopCheckoutSuccessRefreshController tie this page to checkout: onResume reloads the order
 * whenever the detail flag is set.
 */
package com.ixvovo.mmrmshop;

import api.ShopInfoApi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.PaymentCallback;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.BaseFormKitHelper;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.helper.PaymentManagerMetaParser;
import com.ixvovo.mmrmbase.helper.PaymentManagerReflectHelper;
import com.ixvovo.mmrmbase.model.local.FormSettingDataItem;
import com.ixvovo.mmrmbase.model.local.PaymentData;
import com.ixvovo.mmrmbase.model.local.PaymentMethodBean;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.ixvovo.mmrmnetwork.model.base.EmptyResultResponse;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationBean;
import com.ixvovo.mmrmshop.helper.PaymentMetaParser;
import com.ixvovo.mmrmshop.helper.ShopCheckoutSuccessRefreshController;
import com.ixvovo.mmrmshop.helper.ShopEntrySellingTotalCalculateHelper;
import com.ixvovo.mmrmshop.helper.ShopGetExternalPointReflectHelper;
import com.ixvovo.mmrmshop.helper.ShopLocalConfigHelper;
import com.ixvovo.mmrmshop.model.local.MerchandisePriceInfoData;
import com.ixvovo.mmrmshop.model.local.MyShopOrderHistoryData;
import com.ixvovo.mmrmshopapi.model.myorder.GetShopMyOrderDetailBody;
import com.ixvovo.mmrmshopapi.model.myorder.GetShopOrderDetailResponse;
import com.ixvovo.mmrmshopapi.model.order.ShopCancelOrderBody;
import com.ixvovo.mmrmshopapi.model.order.ShopOrderBean;
import com.ixvovo.mmrmshopapi.model.order.ShopOrderMerchandisePackBean;
import com.ixvovo.mmrmshopapi.model.order.ShopOrderPackagingFeeBean;
import com.ixvovo.mmrmshopapi.model.order.ShopOrderRefundPrivilegeInfoBean;
import com.ixvovo.mmrmshopapi.model.promotion.ShopOrderRefundCouponBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;
import com.ixvovo.wmaformview.FormView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import config.AppConfigHolder;
import theme.AppConfigManager;
import shop.api.ShopApi;
import shopstrings.ShopStringProvider;
import util.BrightnessHelper;
import stream.StreamHelper;
import util.PriceUtil;
import style.ViewStyler;
import dialog.MerchandisePriceInfoDialog;
import pickerlistener.PickerSelectListener;
import picker.PickerView;
import form.FormAdapter;
import form.BaseFormItem;
import formkit.TextItem;
import formitem.FormSpaceBuilder;

import app.checkout.view.ShopItemView;
import app.checkout.view.OrderMerchandiseView;
import app.checkout.view.OrderSummaryView;
import app.checkout.view.ProductRatingView;
import app.checkout.view.TitledBannerView;

/**
 * ARouter opens this activity by its route path. Callers must put the order number under the extra
 * key "my_shop_order_record_order_no", which initData reads.
 */
@Route(path = "/shop/MyShopOrderRecordActivity")
public class MyShopOrderRecordActivity
  extends BaseActivity
{
  /**
   * Gets its background colour in initViews. findViews must run before initViews, because every
   * view field is null until then.
   */
  private RelativeLayout rootLayout;
  private TextView countdownText;
  /**
   * The clickable bottom pay bar. updateStatusSection shows it only while payment is still
   * allowed, or for an out-of-stock order, and the countdown's onFinish hides it again.
   */
  private RelativeLayout payLayout;
  private TextView payText;
  private FormView formView;
  /**
   * Underlined link below the form. Depending on status and config it either cancels the order or
   * offers to call the store.
   */
  private TextView cancelText;
  private TextView storeButton;
  private TextView reorderButton;
  private ImageView indicatorImage;
  private BaseFormKitHelper formKitHelper;
  private FormAdapter formAdapter;
  /**
   * Built from the detail response in mOrderListCallback. Most render and click methods read it
   * without a null check, so they may run only after the detail has loaded.
   */
  private MyShopOrderHistoryData orderData;
  /**
   * Kept so that a later render or onDestroy can cancel the running timer before a new one starts.
   */
  private CountDownTimer countDownTimer;
  /**
   * Read once in initData and reused by every detail reload and by cancelOrder.
   */
  private String orderNo;
  /**
   * Brand beans keyed by brand id. putAll merges new results into the existing entries, so data
   * from earlier loads stays in place.
   */
  private Map brandInfoMap = new HashMap<>();
  /**
   * Store beans keyed by store id. A successful store load replaces the whole map. Once the map is
   * non-empty, later reloads skip the store request.
   */
  private Map storeInfoMap = new HashMap<>();
  // class names of the requests still running; the page is built once this is empty
  private List pendingRequests = new ArrayList<>();

  /**
   * Handles the cancel request. Its onRequestDone only dismisses the progress dialog and does not
   * touch pendingRequests, so a cancel never starts a render by itself.
   */
  private ResponseCallback mCancelOrderCallback = new ResponseCallback() {
    // Runs when the success dialog is dismissed. It reloads the page so that it shows the canceled
    // status.
    private void onSuccessDialogClick(View view) {
      MyShopOrderRecordActivity.this.refreshOrder();
    }

    // Clears the error flag before the reload, because renderOrderIfReady builds nothing while
    // isErrorStatus is true.
    public void onCancelSuccess(EmptyResultResponse emptyResultResponse) {
      MyShopOrderRecordActivity.this.setErrorStatus(false);
      Utility.showCommonDialog(MyShopOrderRecordActivity.this.mContext, MyShopOrderRecordActivity.this.getString(AppConfigHolder.getInstance().getStringId("shoporderrecord_a_cancelsucc_msg")), view -> onSuccessDialogClick(view));
    }

    @Override
    public void onRequestDone(String str) {
      MyShopOrderRecordActivity.this.dismissProgressDialog();
    }

    @Override
    public void onRequestFailure(boolean z, String str, String str2) {
      // Setting the error status here also blocks rendering until a later request succeeds and
      // clears it.
      Utility.showRequestFailureDialog(MyShopOrderRecordActivity.this.mContext, z, str2);
      MyShopOrderRecordActivity.this.setErrorStatus(true);
    }

    @Override
    public void onRequestSuccess(Object obj) {
      onCancelSuccess((EmptyResultResponse) obj);
    }
  };

  /**
   * Handles the order-detail request started by loadOrderDetail. It is the first stage of the
   * load-then-render pipeline.
   */
  private ResponseCallback mOrderListCallback = new ResponseCallback() {
    // Wraps the response in MyShopOrderHistoryData and then asks for the single store and the
    // single brand of this order. Each lookup adds its own name to pendingRequests before it
    // starts.
    public void onOrderDetailLoaded(GetShopOrderDetailResponse getShopOrderDetailResponse) {
      MyShopOrderRecordActivity.this.setErrorStatus(false);
      MyShopOrderRecordActivity activity = MyShopOrderRecordActivity.this;
      activity.orderData = new MyShopOrderHistoryData(activity.mContext, getShopOrderDetailResponse.getData());
      // If this success runs before onRequestDone, the store and brand names are already pending
      // when the detail name is removed. The page then waits for those lookups too.
      activity.getStoreInformation(Collections.singletonList(activity.orderData.getStoreId()));
      activity.getBrandInformation(Collections.singletonList(activity.orderData.getBrandId()));
    }

    @Override
    public void onRequestDone(String str) {
      // Removes the name the call reports as done and then tries to render. Rendering starts only
      // if nothing else is still pending.
      MyShopOrderRecordActivity.this.pendingRequests.remove(str);
      MyShopOrderRecordActivity.this.renderOrderIfReady();
    }

    @Override
    public void onRequestFailure(boolean z, String str, String str2) {
      Utility.showRequestFailureDialog(MyShopOrderRecordActivity.this.mContext, z, str2);
      MyShopOrderRecordActivity.this.setErrorStatus(true);
    }

    @Override
    public void onRequestSuccess(Object obj) {
      onOrderDetailLoaded((GetShopOrderDetailResponse) obj);
    }
  };

  /**
   * The brand lookup is removed from pendingRequests under the same class name that
   * getBrandInformation used when it added it.
   */
  private void onBrandInformationLoaded(Map map) {
    this.brandInfoMap.putAll(map);
    this.pendingRequests.remove(getBrandInfoProvider().getClass().getName());
    renderOrderIfReady();
  }

  private void onStoreInformationLoaded(Map map) {
    // Assigns the map outright instead of merging it, unlike the brand map.
    this.storeInfoMap = map;
    this.pendingRequests.remove(ShopInfoApi.getInstance().getClass().getName());
    renderOrderIfReady();
  }

  /**
   * On a failed store lookup the name is still removed, so the page renders anyway.
   * Store-dependent parts then fall back to empty StoreInformationBean values.
   */
  private void onStoreInformationFailure(boolean z, String str, String str2) {
    this.pendingRequests.remove(ShopInfoApi.getInstance().getClass().getName());
    renderOrderIfReady();
  }

  private void itemPayClick(View view) {
    payOrder();
  }

  private void onCancelConfirmed(View view) {
    cancelOrder();
  }

  /**
   * Asks for confirmation first. Only the OK button calls cancelOrder, and the cancel button just
   * closes the dialog.
   */
  private void onCancelOrderClick(View view) {
    Utility.showTwoButtonCommonDialog(this.mContext, null, getString(AppConfigHolder.getInstance().getStringId("shoporderrecord_a_cancel_msg")), getString(AppConfigHolder.getInstance().getStringId("g_ok")), view1 -> onCancelConfirmed(view1), getString(AppConfigHolder.getInstance().getStringId("g_cancel")), null);
  }

  private void onDialConfirmed(String str, View view) {
    BrightnessHelper.callPhone(this, str);
  }

  /**
   * tel is captured when the section is built. The confirmation text shows the number, and OK
   * passes the same number to BrightnessHelper.callPhone.
   */
  private void onCallStoreClick(String str, View view) {
    Utility.showTwoButtonCommonDialog(this.mContext, null, getString(AppConfigHolder.getInstance().getStringId("shoporderrecord_a_call_msg"), str), getString(AppConfigHolder.getInstance().getStringId("g_ok")), view1 -> onDialConfirmed(str, view1), getString(AppConfigHolder.getInstance().getStringId("g_cancel")), null);
  }

  private static boolean isPaymentToolMeta(KeyValueBean keyValueBean) {
    return TextUtils.equals(keyValueBean.getKey(), "payment_tool");
  }

  /**
   * Formats one refund coupon line with its title and amount. A newline follows every entry except
   * the last, so with three coupons the result has two line breaks and no trailing one.
   */
  private void appendRefundCoupon(StringBuilder builder, int index, ShopOrderRefundCouponBean bean) {
    builder.append(getString(AppConfigHolder.getInstance().getStringId("shoporderrecord_refundcouponformat"), bean.getTitle(), bean.getAmount()));
    if (index < this.orderData.getRefundCouponList().size() - 1) {
      builder.append("\n");
    }
  }

  /**
   * Same joining rule as the coupon lines. The amount is turned into text with String.valueOf
   * before it goes into the format string.
   */
  private void appendRefundPrivilege(StringBuilder builder, int index, ShopOrderRefundPrivilegeInfoBean bean) {
    builder.append(getString(AppConfigHolder.getInstance().getStringId("shoporderrecord_refundprivilegeformat"), bean.getTitle(), String.valueOf(bean.getAmount())));
    if (index < this.orderData.getRefundPrivilegeList().size() - 1) {
      builder.append("\n");
    }
  }

  private static boolean isCreditCardMeta(KeyValueBean keyValueBean) {
    return TextUtils.equals(keyValueBean.getKey(), "credit_card");
  }

  /**
   * Sends the whole order, serialized by Gson, to the entry route so the order can be placed
   * again.
   */
  private void onReorderConfirmed(View view) {
    ARouter.getInstance().build(getString(RouteStrings.routeEntry)).withString("shop_order_detail", new Gson().toJson(this.orderData)).navigation();
  }

  private void onReorderClick(View view) {
    Utility.showCommonDialog(this.mContext, getString(AppConfigHolder.getInstance().getStringId("shoporderrecord_a_reorder_msg")), view1 -> onReorderConfirmed(view1));
  }

  /**
   * Opens the rating page for this order. The target page receives only the order number.
   */
  private void onRateClick(View view) {
    ARouter.getInstance().build(getString(RouteStrings.routeRatingCommit)).withString("my_shop_order_record_order_no", this.orderData.getOrderNo()).navigation(this.mContext);
  }

  /**
   * Adds one purchaser remark as a grouped row. i is the horizontal padding, i2 the item spacing,
   * i3 the section padding, i4 the remark index, and str the tax id. The tax id row, when present,
   * is always drawn first, so it decides whether the first remark counts as the group's first row
   * or as a middle row.
   */
  private void addRemarkItem(String str, int i, int i2, int i3, int i4, KeyValueBean keyValueBean) {
    TitledBannerView bannerView = new TitledBannerView(this.mContext).setTitleText(keyValueBean.getKey()).setSubtitleText(keyValueBean.getValue());
    // With several remarks, the first, middle and last backgrounds make a rounded group. For
    // example, three remarks and no tax id give first, middle, last. Two remarks with a tax id
    // give middle, last.
    if (this.orderData.getShopOrderInfoBean().getOrder().getPurchaser().getRemark().size() > 1) {
      if (i4 == 0) {
        if (!TextUtils.isEmpty(str)) {
          bannerView.setBackgroundDrawable(AppConfigManager.getInstance().getMiddleBackground());
          bannerView.setPaddingValues(i, i2, i, 0);
        } else {
          bannerView.setBackgroundDrawable(AppConfigManager.getInstance().getFirstBackground());
          bannerView.setPaddingValues(i, i3, i, 0);
        }
      } else if (i4 + 1 < this.orderData.getShopOrderInfoBean().getOrder().getPurchaser().getRemark().size()) {
        bannerView.setBackgroundDrawable(AppConfigManager.getInstance().getMiddleBackground());
        bannerView.setPaddingValues(i, i2, i, 0);
      } else {
        bannerView.setBackgroundDrawable(AppConfigManager.getInstance().getLastBackground());
        bannerView.setPaddingValues(i, i2, i, i3);
      }
    } else if (!TextUtils.isEmpty(str)) {
      bannerView.setBackgroundDrawable(AppConfigManager.getInstance().getLastBackground());
      bannerView.setPaddingValues(i, i2, i, i3);
    } else {
      bannerView.setBackgroundDrawable(AppConfigManager.getInstance().getFirstBackground());
      bannerView.setPaddingValues(i, i3, i, i3);
    }
    this.formAdapter.addItem(bannerView);
  }

  /**
   * Status tests on merchandise packs, used by the filters in addMerchandiseSection. Each test
   * compares status strings exactly.
   */
  private static boolean isNotNormal(ShopOrderMerchandisePackBean bean) {
    return !TextUtils.equals(bean.getStatus(), "normal");
  }

  private static boolean isRefundSuccess(ShopOrderMerchandisePackBean bean) {
    return TextUtils.equals(bean.getStatus(), "refund_success");
  }

  private static boolean isNormal(ShopOrderMerchandisePackBean bean) {
    return TextUtils.equals(bean.getStatus(), "normal");
  }

  /**
   * True for any of the three refund states: pending, success or fail.
   */
  private static boolean isRefundStatus(ShopOrderMerchandisePackBean bean) {
    return TextUtils.equals(bean.getStatus(), "refund_pending")
        || TextUtils.equals(bean.getStatus(), "refund_success")
        || TextUtils.equals(bean.getStatus(), "refund_fail");
  }

  /**
   * Opens the refund-application route and hands it the whole order as Gson JSON.
   */
  private void onReturnInfoClick() {
    ARouter.getInstance().build(getString(RouteStrings.routeRefundApply)).withString("shop_order_detail", new Gson().toJson(this.orderData)).navigation();
  }

  /**
   * Shows a dialog with the price breakdown of one pack, built from that pack alone.
   */
  private void showPriceInfo(ShopOrderMerchandisePackBean bean) {
    MerchandisePriceInfoData data = new MerchandisePriceInfoData(this.mContext, bean);
    MerchandisePriceInfoDialog dialog = new MerchandisePriceInfoDialog(this.mContext);
    dialog.setData(data);
    dialog.show();
  }

  /**
   * Adds one merchandise row followed by a separator line. i is the horizontal margin, list the
   * shown packs, and i2 this pack's index.
   */
  private void addMerchandiseItem(int i, List list, int i2, ShopOrderMerchandisePackBean shopOrderMerchandisePackBean) {
    OrderMerchandiseView merchandiseView = new OrderMerchandiseView(this).setPackBackground(AppConfigManager.getInstance().getItemBackground())
        .setButtonBackgroundColor(ContextCompat.getColor(this.mContext, AppConfigHolder.getInstance().getColorId("shop_order_record_shopinfo_button_background")))
        .setButtonTextColor(ContextCompat.getColor(this.mContext, AppConfigHolder.getInstance().getColorId("shop_order_record_shopinfo_button_text")));
    merchandiseView.setAmount(shopOrderMerchandisePackBean.getAmount()).setSellingTotal(ShopEntrySellingTotalCalculateHelper.getOrderEntrySellingTotal(this.mContext, shopOrderMerchandisePackBean))
        .setPack(shopOrderMerchandisePackBean).setButtonText(getString(AppConfigHolder.getInstance().getStringId("shoporderrecord_b_priceinfo"))).setListener(bean -> showPriceInfo(bean)).bind();
    this.formAdapter.addItem(merchandiseView);
    FormSpaceBuilder separator = new FormSpaceBuilder(this.mContext).setBackgroundColor(ContextCompat.getColor(this.mContext, AppConfigHolder.getInstance().getColorId("shop_order_record_shopinfo_background_color"))).setSeparateLineColor(ContextCompat.getColor(this.mContext, AppConfigHolder.getInstance().getColorId("common_list_separate_line"))).setShowSeparateLine(true).setMargin(i, 0, i, 0);
    // No separator follows the last row, so three packs give three rows and two separators.
    if (i2 != list.size() - 1) {
      this.formAdapter.addItem(separator);
    }
  }

  /**
   * The store detail type in config picks the route. "standard" and "simple" each go to their own
   * page with the store id, and any other value opens nothing.
   */
  private void onStoreDetailClick(View view) {
    if (TextUtils.equals(AppConfigHolder.getInstance().getGeneralConfig().getStoreDetailType(), "standard")) {
      ARouter.getInstance().build(getString(RouteStrings.routeStoreDetailStd)).withInt("std_style_store_detail_store_id", this.orderData.getStoreId()).navigation(this.mContext);
    }
    if (TextUtils.equals(AppConfigHolder.getInstance().getGeneralConfig().getStoreDetailType(), "simple")) {
      ARouter.getInstance().build(getString(RouteStrings.routeStoreDetailSimple)).withInt("simple_style_store_detail_store_id", this.orderData.getStoreId()).navigation(this.mContext);
    }
  }

  /**
   * Appends the display name and the id in the same call, so both lists stay aligned by index for
   * the picker.
   */
  private static void addPaymentMethod(List list, List list2, PaymentMethodBean paymentMethodBean) {
    list.add(paymentMethodBean.getDisplayName());
    list2.add(paymentMethodBean.getId());
  }

  /**
   * i is the index of the picked option. It looks up the name and id at that index in the aligned
   * lists. The other picker arguments are not used.
   */
  private void setPaymentToolResolver(List list, List list2, int i, int i2, int i3, View view) {
    startPayment((String) list.get(i), (String) list2.get(i));
  }

  /**
   * Passes the payment result list, as JSON, to the checkout result page, together with the route
   * of the order list to return to.
   */
  private void onPaymentSuccess(List list) {
    dismissProgressDialog();
    ARouter.getInstance().build(getString(RouteStrings.routeCheckoutResult)).withString("shop_checkout_result_meta", new Gson().toJson(list)).withString("shop_bottom_stack_route", getString(RouteStrings.routeMyOrderList)).navigation(this.mContext);
    // Both flags are set so that the order list and this detail page reload when the user returns
    // to them.
    ShopCheckoutSuccessRefreshController.IS_LIST_NEED_REFRESH = true;
    ShopCheckoutSuccessRefreshController.IS_DETAIL_NEED_REFRESH = true;
  }

  /**
   * Starts the load pipeline. The detail callback's name is added before the request so that a
   * render cannot run before the response arrives.
   */
  private void loadOrderDetail() {
    showProgressDialog();
    this.pendingRequests.add(this.mOrderListCallback.getClass().getName());
    GetShopMyOrderDetailBody.Params params = new GetShopMyOrderDetailBody.Params();
    params.setOrder_no(this.orderNo);
    GetShopMyOrderDetailBody body = new GetShopMyOrderDetailBody(params, MemberHelper.getMemberAccessToken(this.mContext));
    ShopApi.getInstance().getMyOrderDetail(body, new ApiCallback(this.mContext, this.mOrderListCallback));
  }

  /**
   * Marks the order list as stale and empties the form before reloading. renderOrderIfReady only
   * appends, so without clear() the sections would be added a second time.
   */
  private void refreshOrder() {
    ShopCheckoutSuccessRefreshController.IS_LIST_NEED_REFRESH = true;
    this.formAdapter.clear();
    loadOrderDetail();
  }

  /**
   * When customers may cancel, this shows the cancel note and makes cancelText cancel the order.
   * Otherwise it falls back to the call-store section.
   */
  private void addCancelSection() {
    if (ShopLocalConfigHelper.getInstance().getShopOrderCustomerCancelEnabled()) {
      TextItem headerOrFooter = this.formKitHelper.getHeaderOrFooter(getString(AppConfigHolder.getInstance().getStringId("shoporderrecord_cancelnote")));
      this.formAdapter.addItem(createSmallPaddedSection());
      this.formAdapter.addItem(headerOrFooter);
      this.cancelText.setVisibility(0);
      // Flag 8 is Paint.UNDERLINE_TEXT_FLAG, which draws the link underlined. setFlags replaces
      // all other paint flags.
      this.cancelText.getPaint().setFlags(8);
      this.cancelText.setOnClickListener(view -> onCancelOrderClick(view));
    } else {
      addCallStoreSection();
    }
  }

  /**
   * Builds the call-store footer and makes cancelText offer a call to the store's phone number.
   */
  private void addCallStoreSection() {
    StoreInformationBean storeInfo = (StoreInformationBean) this.storeInfoMap.get(this.orderData.getStoreId());
    // If the store was not loaded, an empty bean is used, so the phone number is whatever a
    // default StoreInformationBean returns.
    String tel = (storeInfo == null ? new StoreInformationBean() : storeInfo).getTel();
    TextItem headerOrFooter = this.formKitHelper.getHeaderOrFooter(getString(AppConfigHolder.getInstance().getStringId("shoporderrecord_cancelcall")));
    this.formAdapter.addItem(createSmallPaddedSection());
    this.formAdapter.addItem(headerOrFooter);
    this.cancelText.setVisibility(0);
    this.cancelText.getPaint().setFlags(8);
    this.cancelText.setOnClickListener(view -> onCallStoreClick(tel, view));
  }

  /**
   * Builds the header card with brand, store, dates, amount, order number, rating and the status
   * texts.
   */
  private void addOrderSummary() {
    if (this.orderData != null) {
      this.formAdapter.addItem(createPaddedSection());
      this.formAdapter.addItem(createOrderInfoSection());
      BrandInformationBean brandInformationBean = (BrandInformationBean) this.brandInfoMap.get(this.orderData.getBrandId());
      if (brandInformationBean == null) {
        brandInformationBean = new BrandInformationBean();
      }
      StoreInformationBean storeInfo = (StoreInformationBean) this.storeInfoMap.get(this.orderData.getStoreId());
      if (storeInfo == null) {
        storeInfo = new StoreInformationBean();
      }
      String string;
      String str;
      // Only "takeaway" gets the pickup labels. Every other setting type, not only "delivery",
      // gets the delivery labels.
      if (TextUtils.equals(this.orderData.getSettingType(), "takeaway")) {
        string = getString(AppConfigHolder.getInstance().getStringId("g_shoporder_takeaway"));
        str = getString(AppConfigHolder.getInstance().getStringId("g_shoporder_store"));
      } else {
        string = getString(AppConfigHolder.getInstance().getStringId("g_shoporder_delivery"));
        str = getString(AppConfigHolder.getInstance().getStringId("g_shoporder_deliverystore"));
      }
      // Both display patterns come from string resources, so each locale can set its own date
      // layout.
      DateFormat simpleDateFormat = new SimpleDateFormat(getString(AppConfigHolder.getInstance().getStringId("g_shop_createtimeformat")));
      DateFormat simpleDateFormat2 = new SimpleDateFormat(getString(AppConfigHolder.getInstance().getStringId("g_shop_estimatedtimeformat")));
      Calendar instance = Calendar.getInstance();
      // If the creation time does not parse, the calendar keeps the current time, and the card
      // then shows "now" as the creation time.
      try {
        instance.setTime(PriceUtil.getDateFormat(this.mContext).parse(this.orderData.getTxnDatetime()));
      } catch (ParseException e2) {
        e2.printStackTrace();
      }
      // If the estimated time does not parse, estimatedText stays empty and the card shows no
      // estimate.
      Calendar instance2 = Calendar.getInstance();
      String estimatedText = "";
      try {
        instance2.setTime(PriceUtil.getDateFormat(this.mContext).parse(this.orderData.getShopOrderInfoBean().getOrder().getEstimated_datetime()));
        estimatedText = simpleDateFormat2.format(instance2.getTime());
      } catch (ParseException e3) {
        e3.printStackTrace();
      }
      ShopItemView summaryView = new ShopItemView(this.mContext).setEstimatedTimeText(estimatedText).setStatusText(getString(AppConfigHolder.getInstance().getStringId("shoporderrecord_createtime"), simpleDateFormat.format(instance.getTime()))).setTitle(brandInformationBean.getTitle()).setTitleColor(ContextCompat.getColor(this.mContext, AppConfigHolder.getInstance().getColorId("common_brand_small_text"))).setImageUrl(brandInformationBean.getFeature_image_small().getUrl()).setNameText(string).setTagText(str).setInfoText(storeInfo.getTitle()).setBadgeText(getString(AppConfigHolder.getInstance().getStringId("g_shop_price"), Utility.getThousandFormat(this.orderData.getIntAmount()))).setExtraText(getString(AppConfigHolder.getInstance().getStringId("shoporderrecord_ordernumber"), this.orderData.getOrderNo()));
      // The rating row appears only for a positive rank. Zero means the order has no rating.
      if (this.orderData.getRatingData().getRank() > 0) {
        summaryView.setRatingValue(this.orderData.getRatingData().getRank()).setRatingContainerVisible(true);
      } else {
        summaryView.setRatingContainerVisible(false);
      }
      // MyShopOrderHistoryData sets the text and colour of the three status labels on the card's
      // own TextViews.
      this.orderData.setOrderStatusNameColor(this, summaryView.getOrderStatusText());
      this.orderData.setPaymentStatusNameColor(this, summaryView.getPaymentStatusText());
      this.orderData.setDeliveryStatusNameColor(this, summaryView.getDeliveryStatusText());
      if (TextUtils.equals(this.orderData.getSettingType(), "takeaway")) {
        summaryView.setSubText(getString(AppConfigHolder.getInstance().getStringId("g_shoporder_estimatedtime")));
      } else {
        summaryView.setSubText(getString(AppConfigHolder.getInstance().getStringId("g_shoporder_deliverytime")));
        summaryView.setCaptionText(getString(AppConfigHolder.getInstance().getStringId("g_shoporder_deliveryaddr")));
        summaryView.setDetailText(this.orderData.getDeliveryAddress());
        summaryView.setCaptionVisible(true);
        // The delivery status line is turned on only while logistics is "pending". It is never
        // turned off here, so it keeps the card's default otherwise.
        if (TextUtils.equals(this.orderData.getLogisticStatus(), "pending")) {
          summaryView.setDeliveryStatusVisible(true);
        }
      }
      this.formAdapter.addItem(summaryView);
    }
  }

  /**
   * Rebuilds the bottom bar for the current status. It may run again on each refresh, so it first
   * resets every control to a neutral state and only then turns parts back on.
   */
  private void updateStatusSection() {
    // Stops the previous countdown so that two timers never write to countdownText.
    if (this.countDownTimer != null) {
      this.countDownTimer.cancel();
    }
    // 8 is View.GONE and 0 is View.VISIBLE, both here and in the rest of the class.
    this.payLayout.setVisibility(8);
    this.payText.setVisibility(0);
    this.cancelText.setVisibility(8);
    this.cancelText.setOnClickListener(null);
    this.countdownText.setText("");
    // Only orders whose type is "invalid" can be reordered, and the button is hidden for every
    // other type.
    if (TextUtils.equals(this.orderData.getOrderType(), "invalid")) {
      this.reorderButton.setVisibility(0);
      this.reorderButton.setOnClickListener(view -> onReorderClick(view));
    } else {
      this.reorderButton.setVisibility(8);
    }
    // The timer runs for the time left until payment expires and ticks every second. If that time
    // is zero or negative, CountDownTimer goes straight to onFinish, which hides the pay bar.
    if (shouldShowPayButton()) {
      this.payLayout.setVisibility(0);
      CountDownTimer countDownTimer = new CountDownTimer(getCountdownMillis(), 1000L) {
        @Override
        public void onFinish() {
          MyShopOrderRecordActivity.this.payLayout.setVisibility(8);
        }

        @Override
        public void onTick(long j) {
          // Whole seconds left are shown as minutes and seconds. For example, 125000 ms left
          // becomes 125 seconds, shown as "02:05".
          MyShopOrderRecordActivity.this.countdownText.setText(MyShopOrderRecordActivity.this.formatCountdown((int) (j / 1000L)));
        }
      };
      this.countDownTimer = countDownTimer;
      countDownTimer.start();
    }
    String orderStatus = this.orderData.getOrderStatus();
    // orderStatus must not be null, because a switch on a null String throws NullPointerException.
    // Statuses not listed here leave the bar as the lines above set it.
    switch (orderStatus) {
      case "received":
        addCallStoreSection();
        addStoreButton();
        break;
      case "redeemed":
      case "no_show":
        addStoreButton();
        break;
      case "rejected":
      case "returned":
      case "canceled":
      case "reject_failed":
      case "cancel_failed":
      case "return_failed":
        // For finished or failed states the pay bar is hidden even if shouldShowPayButton turned
        // it on above.
        this.payLayout.setVisibility(8);
        break;
      // For out of stock the bar stays visible without the pay label and shows the cancel deadline
      // instead. A tap still goes to payOrder, which then opens staging checkout.
      case "exception_out_of_stock":
        this.payLayout.setVisibility(0);
        this.payText.setVisibility(8);
        this.countdownText.setText(getOutOfStockMessage(this.mContext));
        break;
      // A paid order that the store has not yet received can still be canceled, if config allows
      // it.
      case "paid_but_no_receive":
        addCancelSection();
        addStoreButton();
        break;
      default:
        break;
    }
  }

  /**
   * The nav button appears when either the rating or the comment can still be updated. The rating
   * card appears when a rank or a comment exists.
   */
  private void addRatingSection() {
    if (this.orderData.getRatingData().isUpdateVisibility() || this.orderData.getCommentData().isUpdateVisibility()) {
      addNavRightButton(getString(ShopStringProvider.getInstance().getRateButtonStringId().intValue()), view -> onRateClick(view));
    }
    // A rank of 0 together with an empty comment means nothing to show. A comment alone still
    // shows the card, with the comment row visible.
    if (this.orderData.getRatingData().getRank() != 0 || !TextUtils.isEmpty(this.orderData.getCommentData().getComment())) {
      ProductRatingView ratingView = new ProductRatingView(this.mContext).setTitleText(getString(ShopStringProvider.getInstance().getRatingTitleStringId().intValue())).setCountText(getString(ShopStringProvider.getInstance().getCommentTitleStringId().intValue())).setRating(this.orderData.getRatingData().getRank()).setScoreText(this.orderData.getCommentData().getComment()).setCountVisible(!TextUtils.isEmpty(this.orderData.getCommentData().getComment()));
      this.formAdapter.addItem(createSmallPaddedSection());
      this.formAdapter.addItem(this.formKitHelper.getHeaderOrFooter(getString(ShopStringProvider.getInstance().getRatingSectionStringId().intValue())));
      this.formAdapter.addItem(createPaddedSection());
      this.formAdapter.addItem(ratingView);
    }
  }

  /**
   * Shows the tax id and the purchaser remarks as one grouped block under a remark header. The
   * whole block is skipped when both are empty.
   */
  private void addRemarkSection() {
    int dimensionPixelSize = getResources().getDimensionPixelSize(DimenIds.sectionVerticalPadding);
    int dimensionPixelSize2 = getResources().getDimensionPixelSize(DimenIds.itemSpacing);
    int dimensionPixelSize3 = getResources().getDimensionPixelSize(DimenIds.horizontalPadding);
    if (this.orderData != null) {
      String purchaser_tax_id_number = this.orderData.getShopOrderInfoBean().getOrder().getPurchaser().getPurchaser_tax_id_number();
      if (!this.orderData.getShopOrderInfoBean().getOrder().getPurchaser().getRemark().isEmpty() || !TextUtils.isEmpty(purchaser_tax_id_number)) {
        this.formAdapter.addItem(createPaddedSection());
        this.formAdapter.addItem(this.formKitHelper.getHeaderOrFooter(getString(AppConfigHolder.getInstance().getStringId("shoporderrecord_remarkinfo"))));
        // The tax id row always uses the first background. It keeps its bottom padding only when
        // no remarks follow, so that it closes the group on its own.
        if (!TextUtils.isEmpty(purchaser_tax_id_number)) {
          TitledBannerView bannerView = new TitledBannerView(this.mContext).setTitleText(getString(AppConfigHolder.getInstance().getStringId("shoporderrecord_taxid"))).setSubtitleText(purchaser_tax_id_number).setBackgroundDrawable(AppConfigManager.getInstance().getFirstBackground());
          if (!this.orderData.getShopOrderInfoBean().getOrder().getPurchaser().getRemark().isEmpty()) {
            bannerView.setPaddingValues(dimensionPixelSize3, dimensionPixelSize, dimensionPixelSize3, 0);
          } else {
            bannerView.setPaddingValues(dimensionPixelSize3, dimensionPixelSize, dimensionPixelSize3, dimensionPixelSize);
          }
          this.formAdapter.addItem(bannerView);
        }
        // Each remark gets its index so that addRemarkItem can choose middle or last for it.
        if (!this.orderData.getShopOrderInfoBean().getOrder().getPurchaser().getRemark().isEmpty()) {
          StreamHelper.of(this.orderData.getShopOrderInfoBean().getOrder().getPurchaser().getRemark())
              .forEachIndexed((index, item) -> addRemarkItem(purchaser_tax_id_number, dimensionPixelSize3, dimensionPixelSize2, dimensionPixelSize, index, item));
        }
      }
    }
  }

  /**
   * Starts or updates a payment with the picked method. str is the method's display name and str2
   * its id. Brand and store names fall back to "" when their lookups gave no result.
   */
  private void startPayment(String str, String str2) {
    showProgressDialog();
    String paymentNumber = this.orderData.getPaymentNumber();
    BrandInformationBean brandInformationBean = (BrandInformationBean) this.brandInfoMap.get(this.orderData.getBrandId());
    StoreInformationBean storeInformationBean = (StoreInformationBean) this.storeInfoMap.get(this.orderData.getStoreId());
    String storeName = "";
    String brandName;
    if (brandInformationBean != null) {
      brandName = brandInformationBean.getTitle();
    } else {
      brandName = "";
    }
    if (storeInformationBean != null) {
      storeName = storeInformationBean.getTitle();
    }
    // PaymentMetaParser collects the order details that the payment screens show, from brand and
    // store names through to the payment amount and the chosen method name.
    PaymentMetaParser paymentMetaParser = new PaymentMetaParser(this.mContext, brandName, this.orderData.getSettingType(), storeName, this.orderData.getDeliveryAddress(), this.orderData.getShopOrderInfoBean().getOrder().getEstimated_datetime(), this.orderData.getShopOrderInfoBean().getOrder().getCreated_time(), this.orderData.getShopOrderInfoBean().getOrder().getOrder_no(), this.orderData.getShopOrderInfoBean().getOrder().getPayment_amount(), str, "");
    // Point amounts are added only when the order used point redemption.
    if (this.orderData.getShopOrderInfoBean().getOrder().getPoint_redemption() != null) {
      paymentMetaParser.setPointAmount(this.orderData.getShopOrderInfoBean().getOrder().getPoint_redemption().getPoint_amount());
      paymentMetaParser.setDiscountAmount(this.orderData.getShopOrderInfoBean().getOrder().getPoint_redemption().getDiscount_amount());
    }
    PaymentManagerMetaParser managerMetaParser = new PaymentManagerMetaParser();
    managerMetaParser.setMeta(paymentMetaParser.getMeta(this.mContext), getString(AppConfigHolder.getInstance().getStringId("shopcheckoutresult_cardno")), getString(AppConfigHolder.getInstance().getStringId("shopcheckoutresult_paymenttool")));
    managerMetaParser.setExternalMeta(paymentMetaParser.getExternalMeta());
    // The merchandise list is the title of each order entry's merchandise, in entry order.
    List merchandise = StreamHelper.of(this.orderData.getShopOrderInfoBean().getOrder().getEntries())
        .map(item -> getMerchandiseTitle(item)).toList();
    PaymentData paymentData = new PaymentData();
    paymentData.setOrderNo(this.orderData.getOrderNo());
    paymentData.setBrandId(this.orderData.getBrandId());
    paymentData.setStoreId(this.orderData.getStoreId());
    paymentData.setMetaParser(managerMetaParser);
    paymentData.setPaymentAmount(PriceUtil.parseAmount(this.orderData.getShopOrderInfoBean().getOrder().getPayment_amount()));
    paymentData.setPaymentItem("shop");
    paymentData.setMerchandise(merchandise);
    paymentData.setBrandName(brandName);
    paymentData.setStoreName(storeName);
    paymentData.setPaymentMethodId(str2);
    paymentData.setPaymentMethodName(str);
    PaymentCallback paymentCallback = new PaymentCallback() {
      @Override
      public void onCancel() {
        MyShopOrderRecordActivity.this.dismissProgressDialog();
      }

      @Override
      public void onFailure(boolean z, String str, String str2) {
        MyShopOrderRecordActivity.this.dismissProgressDialog();
        Utility.showRequestFailureDialog(MyShopOrderRecordActivity.this.mContext, z, str2);
      }

      @Override
      public void onSuccess(List list) {
        MyShopOrderRecordActivity.this.onPaymentSuccess(list);
      }
    };
    // An existing payment number means a payment record was already created, so it is modified
    // instead of a new one being started. Both paths report to the same callback.
    if (!TextUtils.isEmpty(paymentNumber)) {
      showProgressDialog();
      PaymentManagerReflectHelper.getInstance().modifyPayment(this.mContext, paymentNumber, paymentData, paymentCallback);
    } else {
      showProgressDialog();
      PaymentManagerReflectHelper.getInstance().startPayment(this.mContext, paymentData, paymentCallback);
    }
  }

  /**
   * Adds the merchandise header and its rows. Which packs are listed, and whether the return-info
   * link appears, depend on the entry statuses.
   */
  private void addMerchandiseSection() {
    int dimensionPixelSize = getResources().getDimensionPixelSize(DimenIds.horizontalPadding);
    if (this.orderData != null) {
      this.formAdapter.addItem(createPaddedSection());
      List list = new ArrayList<>();
      boolean z;
      // when no entry is left in normal state only the refunded ones are listed
      if (StreamHelper.of(this.orderData.getShopOrderInfoBean().getOrder().getEntries())
          .allMatch(item -> isNotNormal(item))) {
        // Example: entries [refund_success, refund_fail] list only the refund_success pack, and
        // the return link stays off.
        list.addAll(StreamHelper.of(this.orderData.getShopOrderInfoBean().getOrder().getEntries())
            .filter(item -> isRefundSuccess(item)).toList());
        z = false;
      } else {
        // Example: entries [normal, refund_pending] list the normal pack, and z becomes true
        // because one entry is in a refund state.
        list.addAll(StreamHelper.of(this.orderData.getShopOrderInfoBean().getOrder().getEntries())
            .filter(item -> isNormal(item)).toList());
        z = StreamHelper.of(this.orderData.getShopOrderInfoBean().getOrder().getEntries())
            .anyMatch(item -> isRefundStatus(item));
      }
      TextItem headerOrFooter = this.formKitHelper.getHeaderOrFooter(getString(AppConfigHolder.getInstance().getStringId("shoporderrecord_shopinfo")));
      // When true, the header gets a clickable "return info" value that opens the refund page.
      if (z) {
        headerOrFooter.setValue(getString(AppConfigHolder.getInstance().getStringId("shoporderrecord_b_returninfo")));
        headerOrFooter.setClickable(true);
        headerOrFooter.setOnClickListener(() -> onReturnInfoClick());
      }
      this.formAdapter.addItem(headerOrFooter);
      // The index lets addMerchandiseItem leave out the separator after the last pack.
      StreamHelper.of(list)
          .forEachIndexed((index, item) -> addMerchandiseItem(dimensionPixelSize, list, index, (ShopOrderMerchandisePackBean) item));
    }
  }

  /**
   * Delivery orders hide the store button when config says so. All other cases show it and make it
   * open the store page.
   */
  private void addStoreButton() {
    if (TextUtils.equals(this.orderData.getSettingType(), "delivery") && ShopLocalConfigHelper.getInstance().getShopSettingDeliveryStoreHidden()) {
      this.storeButton.setVisibility(8);
    } else {
      this.storeButton.setVisibility(0);
      this.storeButton.setOnClickListener(view -> onStoreDetailClick(view));
    }
  }

  /**
   * Brand data is requested only when a provider is present. With no provider nothing is added to
   * pendingRequests, so rendering does not wait for a brand.
   */
  private void getBrandInformation(List list) {
    if (getBrandInfoProvider() != null) {
      showProgressDialog();
      // Added under the provider's class name, which onBrandInformationLoaded removes. There is no
      // failure callback here, so a brand lookup that never answers keeps the page from rendering.
      this.pendingRequests.add(getBrandInfoProvider().getClass().getName());
      getBrandInfoProvider().getBrandInformation(list, map -> onBrandInformationLoaded(map));
    }
  }

  /**
   * Offers the available payment methods in a picker. If no method exists, nothing is shown and
   * the tap on the pay bar has no visible effect.
   */
  private void showPaymentMethodPicker() {
    List paymentMethod = PaymentManagerReflectHelper.getInstance().getPaymentMethod(this.mContext);
    List names = new ArrayList<>();
    List ids = new ArrayList<>();
    if (!paymentMethod.isEmpty()) {
      StreamHelper.of(paymentMethod).forEach(item -> addPaymentMethod(names, ids, (PaymentMethodBean) item));
      // The picker shows only names, and the selected index maps back to the aligned id in
      // setPaymentToolResolver.
      PickerSelectListener listener = (i, i2, i3, view) -> setPaymentToolResolver(names, ids, i, i2, i3, view);
      PickerView basePickerView = Utility.getBasePickerView(this.mContext, getString(AppConfigHolder.getInstance().getStringId("shoporderrecord_paymethodpickertitle")), listener);
      basePickerView.setPicker(names);
      basePickerView.show();
    }
  }

  /**
   * Cancels by order number. Success and failure are handled by mCancelOrderCallback.
   */
  private void cancelOrder() {
    showProgressDialog();
    ShopCancelOrderBody.Params params = new ShopCancelOrderBody.Params(this.orderNo);
    ShopCancelOrderBody body = new ShopCancelOrderBody(params, MemberHelper.getMemberAccessToken(this.mContext));
    ShopApi.getInstance().cancelOrder(body, new ApiCallback(this.mContext, this.mCancelOrderCallback));
  }

  /**
   * The one place the form is built. It does nothing while any request is pending, and after an
   * error it only dismisses the progress dialog.
   */
  private void renderOrderIfReady() {
    if (this.pendingRequests.isEmpty()) {
      dismissProgressDialog();
      // The order of these calls is the order of the sections on screen. updateStatusSection runs
      // after the form sections because it may add call-store or cancel footers below them.
      if (!isErrorStatus()) {
        addOrderSummary();
        addMerchandiseSection();
        addCheckoutInfo();
        addRemarkSection();
        updateStatusSection();
        addRatingSection();
        this.formAdapter.notifyDataSetChanged();
      }
    }
  }

  /**
   * A spacer with blockSpacing margins on every side, in the main background colour, used between
   * sections.
   */
  private FormSpaceBuilder createPaddedSection() {
    int dimensionPixelSize = this.mContext.getResources().getDimensionPixelSize(DimenIds.blockSpacing);
    return new FormSpaceBuilder(this.mContext).setBackgroundColor(ContextCompat.getColor(this.mContext, AppConfigHolder.getInstance().getColorId("background_main"))).setMargin(dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize);
  }

  /**
   * A spacer of fixed height with no margins, used before footer notes and the rating header.
   */
  private FormSpaceBuilder createSmallPaddedSection() {
    int dimensionPixelSize = this.mContext.getResources().getDimensionPixelSize(DimenIds.smallBlockHeight);
    return new FormSpaceBuilder(this.mContext).setBackgroundColor(ContextCompat.getColor(this.mContext, AppConfigHolder.getInstance().getColorId("background_main"))).setHeight(dimensionPixelSize);
  }

  /**
   * Looks up the order's stores once. A map that already holds data means an earlier load filled
   * it, so no new request is made and rendering is tried at once.
   */
  private void getStoreInformation(List list) {
    if (this.storeInfoMap.isEmpty()) {
      this.pendingRequests.add(ShopInfoApi.getInstance().getClass().getName());
      // Duplicate ids are removed before the request.
      List storeIds = StreamHelper.of(list).distinct().toList();
      ShopInfoApi.getInstance().getStoreInformation(this.mContext, storeIds, "summary", map -> onStoreInformationLoaded(map), (z, str, str2) -> onStoreInformationFailure(z, str, str2));
    } else {
      renderOrderIfReady();
    }
  }

  /**
   * Reads the order number and creates a form kit helper whose callbacks do nothing. It is used
   * only to build header and footer items.
   */
  private void initData() {
    if (getIntent() != null && getIntent().getExtras() != null) {
      this.orderNo = getIntent().getExtras().getString("my_shop_order_record_order_no");
    }
    this.formKitHelper = new BaseFormKitHelper(this.mContext, new ArrayList<FormSettingDataItem>()) {
      @Override
      public void checkItemEditType(BaseFormItem baseFormItem, FormSettingDataItem formSettingDataItem) {
      }

      @Override
      public void itemClick(BaseFormItem baseFormItem, FormSettingDataItem formSettingDataItem, boolean z) {
      }

      @Override
      public Object getData() {
        return null;
      }

      @Override
      public void setData(Object obj) {
      }
    };
    // Clears the detail flag so that the onResume right after onCreate does not trigger a second
    // load on top of loadOrderDetail.
    if (ShopCheckoutSuccessRefreshController.IS_DETAIL_NEED_REFRESH) {
      ShopCheckoutSuccessRefreshController.IS_DETAIL_NEED_REFRESH = false;
    }
  }

  /**
   * Applies theme colours, styles and texts and creates the form adapter. It needs findViews
   * first, and must run before any render adds items.
   */
  private void initViews() {
    setNavTitleText(AppConfigHolder.getInstance().getStringId("shoporderrecord_title"));
    this.rootLayout.setBackgroundColor(AppConfigHolder.getInstance().getColor("background_main"));
    ViewStyler.applyButtonStyle(this.storeButton);
    ViewStyler.applyButtonStyle(this.reorderButton);
    ViewStyler.applyHighlightStyle(this.payLayout);
    ViewStyler.applyHighlightStyle(this.countdownText);
    ViewStyler.applyHighlightStyle(this.payText);
    this.storeButton.setText(AppConfigHolder.getInstance().getStringId("shoporderrecord_b_store"));
    this.reorderButton.setText(AppConfigHolder.getInstance().getStringId("shoporderrecord_b_reorder"));
    this.countdownText.setText(AppConfigHolder.getInstance().getStringId("shoporderrecord_countdown"));
    this.payText.setText(AppConfigHolder.getInstance().getStringId("shoporderrecord_b_pay"));
    this.cancelText.setText(AppConfigHolder.getInstance().getStringId("shoporderrecord_b_cancel"));
    this.cancelText.setTextColor(AppConfigHolder.getInstance().getColor("background_text_emphasize").intValue());
    this.indicatorImage.setImageResource(AppConfigHolder.getInstance().getDrawableId("btn_listcore_indicatorright_white_n"));
    // Every tap on the pay bar goes through payOrder, which picks between staging checkout and the
    // payment picker.
    this.payLayout.setOnClickListener(view -> itemPayClick(view));
    FormAdapter formAdapter = new FormAdapter();
    this.formAdapter = formAdapter;
    this.formView.setAdapter(formAdapter);
  }

  /**
   * Title used for each entry in the payment's merchandise list.
   */
  private static String getMerchandiseTitle(ShopOrderMerchandisePackBean bean) {
    return bean.getMerchandise().getTitle();
  }

  /**
   * Out-of-stock orders are sent back to staging checkout with their order bean. The detail flag
   * is set first so that this page reloads when the user returns.
   */
  public void payOrder() {
    if (TextUtils.equals(this.orderData.getOrderStatus(), "exception_out_of_stock")) {
      ShopCheckoutSuccessRefreshController.IS_DETAIL_NEED_REFRESH = true;
      ARouter.getInstance().build(getString(RouteStrings.routeStagingCheckout)).withString("shop_order_detail", new Gson().toJson(this.orderData.getShopOrderInfoBean())).navigation();
    } else {
      showPaymentMethodPicker();
    }
  }

  /**
   * Builds the checkout card with totals, discounts, fees, points, refunds, payment tool, card
   * number and e-invoice carrier. Each optional row is shown or hidden from the order's data.
   */
  public void addCheckoutInfo() {
    if (this.orderData != null) {
      this.formAdapter.addItem(createPaddedSection());
      this.formAdapter.addItem(this.formKitHelper.getHeaderOrFooter(getString(AppConfigHolder.getInstance().getStringId("shoporderrecord_checkoutinfo"))));
      ShopOrderBean order = this.orderData.getShopOrderInfoBean().getOrder();
      // The card number and payment tool come from the payment's external meta under the keys
      // "credit_card" and "payment_tool". A missing key falls back to the value of an empty
      // KeyValueBean.
      String str = StreamHelper.of(this.orderData.getShopOrderInfoBean().getPayment().getExternal_meta())
          .filter(item -> isCreditCardMeta(item)).findFirst().orElse(new KeyValueBean()).getValue();
      String str2 = StreamHelper.of(this.orderData.getShopOrderInfoBean().getPayment().getExternal_meta())
          .filter(item -> isPaymentToolMeta(item)).findFirst().orElse(new KeyValueBean()).getValue();
      OrderSummaryView summaryView = new OrderSummaryView(this.mContext).setRow6Resource(AppConfigHolder.getInstance().getStringId("shoporderrecord_subtotal")).setSecondLabelText(getString(AppConfigHolder.getInstance().getStringId("g_shop_price"), Utility.getThousandFormat(order.getIntSubTotal()))).setSubtitleResource(AppConfigHolder.getInstance().getStringId("shoporderrecord_total")).setRow6Text(getString(AppConfigHolder.getInstance().getStringId("g_shop_price"), Utility.getThousandFormat(order.getIntPaymentAmount()))).setRow3Resource(AppConfigHolder.getInstance().getStringId("shoporderrecord_paymenttool")).setRow4Resource(AppConfigHolder.getInstance().getStringId("shoporderrecord_cardno")).setRow7Text(getString(AppConfigHolder.getInstance().getStringId("shoporderrecord_refund"))).setImportantText1(getString(AppConfigHolder.getInstance().getStringId("g_shop_price"), Utility.getThousandFormat(this.orderData.getRefundAmount())));
      // The discount amount string must parse as an int, because Integer.valueOf throws
      // NumberFormatException otherwise. The same holds for the credit card discount below.
      if (!TextUtils.isEmpty(order.getOrder_discount().getAmount())) {
        summaryView.setPromotionDiscountValue(getString(AppConfigHolder.getInstance().getStringId("shoporderrecord_discountminus"), getString(AppConfigHolder.getInstance().getStringId("g_shop_price"), Utility.getThousandFormat(Integer.valueOf(order.getOrder_discount().getAmount()).intValue())))).setPromotionDiscountVisible(true);
      } else {
        summaryView.setPromotionDiscountVisible(false);
      }
      if (!TextUtils.isEmpty(order.getCredit_card_discount_amount())) {
        summaryView.setRow3Value(getString(AppConfigHolder.getInstance().getStringId("shoporderrecord_discountminus"), getString(AppConfigHolder.getInstance().getStringId("g_shop_price"), Utility.getThousandFormat(Integer.valueOf(order.getCredit_card_discount_amount()).intValue())))).setCreditDiscountVisible(true);
      } else {
        summaryView.setCreditDiscountVisible(false);
      }
      ShopOrderPackagingFeeBean packaging_fee = order.getPackaging_fee();
      // A packaging fee row appears only when a fee bean exists. Its rule line is added only when
      // the rule has a name.
      if (packaging_fee != null) {
        summaryView.setBadgeVisible(true).setBadgeTertiary(getString(ShopStringProvider.getInstance().getPackagingFeeStringId().intValue(), Utility.getThousandFormat(packaging_fee.getFee())));
        if (!TextUtils.isEmpty(packaging_fee.getRule_name())) {
          summaryView.setBadgeSecondaryVisible(true).setBadgeSecondary(getString(ShopStringProvider.getInstance().getPackagingRuleStringId().intValue(), packaging_fee.getRule_name()));
        }
      } else {
        summaryView.setBadgeVisible(false);
      }
      // Point discount is shown only when an external point handler is registered and this order
      // redeemed points.
      if (ShopGetExternalPointReflectHelper.getInstance().getBaseShopGetExternalPointReflectHandler() != null) {
        if (this.orderData.getPointRedemption() != null) {
          summaryView.setPointDiscountVisible(true);
          summaryView.setPointDiscountValue(getString(AppConfigHolder.getInstance().getStringId("shoporderrecord_usepoint"), Integer.valueOf(this.orderData.getPointRedemption().getPoint_amount())));
          summaryView.setPointDiscountExtra(getString(AppConfigHolder.getInstance().getStringId("shoporderrecord_discountminus"), getString(AppConfigHolder.getInstance().getStringId("g_shop_price"), Integer.valueOf(this.orderData.getPointRedemption().getDiscount_amount()))));
        } else {
          summaryView.setPointDiscountVisible(false);
        }
      } else {
        summaryView.setPointDiscountVisible(false);
      }
      // The refund summary is hidden only when the refund amount is 0, any point redemption
      // refunded 0 points and 0 discount, and there are no refund privileges. Any one of these
      // being non-zero or non-empty shows it.
      if (this.orderData.getRefundAmount() == 0 && (this.orderData.getPointRedemption() == null || this.orderData.getPointRedemption().getPoint_refund_amount() == 0 && this.orderData.getPointRedemption().getRefund_discount_amount() == 0) && this.orderData.getRefundPrivilegeList().isEmpty()) {
        summaryView.setSummaryVisible(false);
      } else {
        summaryView.setSummaryVisible(true);
      }
      // The refunded points and refunded discount row depends only on whether points were
      // redeemed, not on whether anything was refunded.
      if (this.orderData.getPointRedemption() != null) {
        summaryView.setRow3Visible(true);
        summaryView.setRow8SecondText(getString(AppConfigHolder.getInstance().getStringId("shoporderrecord_refunddiscount")));
        summaryView.setRow8Text(getString(AppConfigHolder.getInstance().getStringId("shoporderrecord_refundpoint"), Integer.valueOf(this.orderData.getPointRedemption().getPoint_refund_amount())));
        summaryView.setRow8Value(getString(AppConfigHolder.getInstance().getStringId("g_shop_price"), Utility.getThousandFormat(this.orderData.getPointRedemption().getRefund_discount_amount())));
      } else {
        summaryView.setRow3Visible(false);
      }
      // Refund coupons are joined into one multi-line value by appendRefundCoupon.
      if (this.orderData.getRefundCouponList().isEmpty()) {
        summaryView.setRow4Visible(false);
      } else {
        summaryView.setRow4Visible(true).setRow3Text(getString(AppConfigHolder.getInstance().getStringId("shoporderrecord_refundcoupon")));
        final StringBuilder sb = new StringBuilder();
        StreamHelper.of(this.orderData.getRefundCouponList())
            .forEachIndexed((index, item) -> appendRefundCoupon(sb, index, item));
        summaryView.setRow3Value2(sb.toString());
      }
      // Refund privileges are joined the same way into the footer value.
      if (this.orderData.getRefundPrivilegeList().isEmpty()) {
        summaryView.setSubtitleVisible(false);
      } else {
        summaryView.setSubtitleVisible(true).setFooterLabel(getString(AppConfigHolder.getInstance().getStringId("shoporderrecord_refundprivilege")));
        final StringBuilder sb2 = new StringBuilder();
        StreamHelper.of(this.orderData.getRefundPrivilegeList())
            .forEachIndexed((index, item) -> appendRefundPrivilege(sb2, index, item));
        summaryView.setFooterValue(sb2.toString());
      }
      // The shipping fee is set and shown only for "delivery". For other types the row keeps the
      // view's default visibility.
      if (TextUtils.equals(this.orderData.getSettingType(), "delivery")) {
        summaryView.setShippingFeeValue(getString(AppConfigHolder.getInstance().getStringId("g_shop_price"), Utility.getThousandFormat(this.orderData.getShopOrderInfoBean().getOrder().getIntShippingFee())));
        summaryView.setShippingFeeVisible(true);
      }
      if (!TextUtils.isEmpty(str)) {
        summaryView.setRow4ValueVisible(true).setRow4Text(str);
      }
      // With no payment tool recorded, the row shows the "unpaid" text instead of an empty value.
      if (TextUtils.isEmpty(str2)) {
        summaryView.setRow3NoDiscountText(getString(AppConfigHolder.getInstance().getStringId("shoporderrecord_paymenttoolunpaid")));
      } else {
        summaryView.setRow3NoDiscountText(str2);
      }
      // A zero payment amount hides the card number and payment tool rows, whatever was set above.
      if (order.getIntPaymentAmount() == 0) {
        summaryView.setRow4ValueVisible(false);
        summaryView.setRow3NoDiscountVisible(false);
      }
      // The whole card is hidden only when nothing was paid and there is no e-invoice carrier. For
      // example, a zero amount with a carrier number still shows the card for the carrier row.
      if (order.getIntPaymentAmount() == 0 && TextUtils.isEmpty(order.getEinvoice_carrier_no())) {
        summaryView.getView().setVisibility(8);
      } else {
        summaryView.getView().setVisibility(0);
      }
      if (!TextUtils.isEmpty(order.getEinvoice_carrier_no())) {
        summaryView.setRow6Visible(true);
        summaryView.setRow6ResourceText(AppConfigHolder.getInstance().getStringId("shoporderrecord_einvoicecarrier"));
        summaryView.setRow6Value(order.getEinvoice_carrier_no());
      } else {
        summaryView.setRow6Visible(false);
      }
      this.formAdapter.addItem(summaryView);
    }
  }

  @Override
  protected int getContentView() {
    return ShopResourceIds.myShopOrderRecordLayout;
  }

  /**
   * Looks up every view field. It must run before initViews and before any render, because those
   * use these fields directly.
   */
  protected void findViews() {
    this.rootLayout = findViewById(ViewIds.rootLayout);
    this.countdownText = findViewById(ViewIds.countdownText);
    this.payLayout = findViewById(ViewIds.payLayout);
    this.payText = findViewById(ViewIds.payText);
    this.formView = findViewById(ViewIds.formView);
    this.cancelText = findViewById(ViewIds.cancelText);
    this.storeButton = findViewById(ViewIds.storeButton);
    this.reorderButton = findViewById(ViewIds.reorderButton);
    this.indicatorImage = findViewById(ViewIds.indicatorImage);
  }

  /**
   * Milliseconds left until payment expires. Example: created at 10:00 with a 15-minute limit,
   * checked at 10:05, gives 600000. After the deadline the result is negative, and a parse failure
   * returns 0.
   */
  public long getCountdownMillis() {
    String paymentCreateDatetime = this.orderData.getPaymentCreateDatetime();
    long expireMillis;
    long nowMillis;
    try {
      Calendar instance = Calendar.getInstance();
      Calendar instance2 = Calendar.getInstance();
      instance2.setTime(PriceUtil.getDateFormat(this.mContext).parse(paymentCreateDatetime));
      // Field 12 is Calendar.MINUTE, so the configured expiry time is counted in minutes.
      instance2.add(12, ShopLocalConfigHelper.getInstance().getShopOrderExpiredTime());
      expireMillis = instance2.getTimeInMillis();
      nowMillis = instance.getTimeInMillis();
    } catch (Exception e2) {
      return 0L;
    }
    return expireMillis - nowMillis;
  }

  /**
   * Passes every activity result to the payment manager, so that payment screens started from here
   * can report back.
   */
  @Override
  protected void onActivityResult(int i2, int i3, Intent intent) {
    super.onActivityResult(i2, i3, intent);
    PaymentManagerReflectHelper.getInstance().activityResult(this.mContext, i2, i3, intent);
  }

  /**
   * Order matters: initData supplies orderNo and the helper, findViews and initViews prepare the
   * views and adapter, and only then does loadOrderDetail start the requests.
   */
  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    initData();
    findViews();
    initViews();
    loadOrderDetail();
  }

  /**
   * Cancels the countdown so that its ticks stop changing views after the activity is gone.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (this.countDownTimer != null) {
      this.countDownTimer.cancel();
    }
  }

  /**
   * Reloads when another screen set the detail flag, for example after an out-of-stock order
   * returns from staging checkout. The flag is cleared first so that each request causes one
   * reload.
   */
  @Override
  protected void onResume() {
    super.onResume();
    if (ShopCheckoutSuccessRefreshController.IS_DETAIL_NEED_REFRESH) {
      ShopCheckoutSuccessRefreshController.IS_DETAIL_NEED_REFRESH = false;
      refreshOrder();
    }
  }

  /**
   * Turns seconds into minutes and seconds, with each part padded to two digits. Minutes are not
   * capped at 59, so 3725 seconds gives "62:05".
   */
  public String formatCountdown(int i2) {
    return getString(AppConfigHolder.getInstance().getStringId("shoporderrecord_countdown"), String.format("%02d:%02d", i2 / 60, i2 % 60));
  }

  protected BaseFormItem createOrderInfoSection() {
    return this.formKitHelper.getHeaderOrFooter(getString(AppConfigHolder.getInstance().getStringId("shoporderrecord_orderinfo")));
  }

  /**
   * Shows the time by which an out-of-stock order is canceled: the last update time plus the
   * configured minutes. Example: updated at 14:50 with 20 minutes gives "15:10". A missing or
   * unparsable time gives "".
   */
  public String getOutOfStockMessage(Context context) {
    if (!TextUtils.isEmpty(this.orderData.getShopOrderInfoBean().getOrder().getUpdated_time())) {
      try {
        Calendar instance = Calendar.getInstance();
        instance.setTime(PriceUtil.getDateFormat(context).parse(this.orderData.getShopOrderInfoBean().getOrder().getUpdated_time()));
        instance.add(12, ShopLocalConfigHelper.getInstance().getShopOrderOutOfStockCancelTime());
        // Fields 11 and 12 are HOUR_OF_DAY and MINUTE, so the time uses 24-hour hours and minutes.
        return context.getString(AppConfigHolder.getInstance().getStringId("shoporderrecord_outofstockcheck"), String.format("%02d:%02d", instance.get(11), instance.get(12)));
      } catch (Exception e2) {
        return "";
      }
    }
    return "";
  }

  /**
   * Returns null when the store of this order has not been loaded.
   */
  protected StoreInformationBean getStoreInfo() {
    return (StoreInformationBean) this.storeInfoMap.get(this.orderData.getStoreId());
  }

  /**
   * False until the order detail has loaded. After that, the order data decides whether payment is
   * still offered.
   */
  public boolean shouldShowPayButton() {
    if (this.orderData != null) {
      return this.orderData.isShowPayButton(this.mContext);
    }
    return false;
  }
}
