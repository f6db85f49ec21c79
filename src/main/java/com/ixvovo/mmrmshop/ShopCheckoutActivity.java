/*
 * Runs the shop checkout screen for the cart held by CartHelper. It loads member, brand, store,
 * promotion, coupon, packaging and point data, then builds a form of packaging, discount, payment,
 * invoice, purchaser and remark sections. It keeps the total in step with the user's choices, and
 * on confirmation it creates the order and starts payment. Network work is tracked in
 * pendingRequests as a list of tags: runAction starts an action only when the list is empty and
 * records it in currentAction, and onRequestFinished runs that action's follow-up once the last
 * tag is gone. The callback classes in this package write straight into the package-private
 * fields.
 */
package com.ixvovo.mmrmshop;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import stream.IntRange;
import stream.StreamHelper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.PaymentCallback;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.BaseFormKitHelper;
import com.ixvovo.mmrmbase.helper.BaseMemberReflectHelper;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.helper.MemberReflectHelper;
import com.ixvovo.mmrmbase.helper.PaymentManagerMetaParser;
import com.ixvovo.mmrmbase.helper.PaymentManagerReflectHelper;
import com.ixvovo.mmrmbase.model.local.FormSettingDataItem;
import com.ixvovo.mmrmbase.model.local.PaymentData;
import com.ixvovo.mmrmbase.model.local.PaymentMethodBean;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationBean;
import com.ixvovo.mmrmshop.helper.CartHelper;
import com.ixvovo.mmrmshop.helper.PaymentMetaParser;
import com.ixvovo.mmrmshop.helper.ShopGetExternalPointReflectHelper;
import com.ixvovo.mmrmshop.model.local.ShopCheckoutInvoiceCarrierData;
import com.ixvovo.mmrmshop.model.local.ShopCheckoutOrderDiscountData;
import com.ixvovo.mmrmshop.model.local.ShopPackagingRuleData;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartBean;
import com.ixvovo.mmrmshopapi.model.order.ShopCreateOrderBody;
import com.ixvovo.mmrmshopapi.model.order.ShopOrderInfoBean;
import com.ixvovo.mmrmshopapi.model.order.ShopOrderMerchandisePackBean;
import com.ixvovo.mmrmshopapi.model.packaging.GetPackagingFeeRulesBody;
import com.ixvovo.mmrmshopapi.model.promotion.PreApplyCartAvailableOrderPromotionalActivityBody;
import com.ixvovo.mmrmshopapi.model.promotion.PreApplyCartAvailableOrderPromotionalActivityResponse;
import com.ixvovo.mmrmshopapi.model.promotion.PromotionalCouponBean;
import com.ixvovo.mmrmshopapi.model.promotion.SearchCartApplicableOrderPromotionalActivityCouponBody;
import com.ixvovo.mmrmshopapi.model.promotion.SearchCartApplicableOrderPromotionalActivityCouponResponse;
import com.ixvovo.mmrmshopapi.model.promotion.ShopOrderPromotionalActivityBean;
import com.ixvovo.mmrmshopapi.model.setting.ShopBrandSettingBean;
import com.ixvovo.mmrmshopapi.model.shop.DeliverySettingBean;
import com.ixvovo.mmrmshopapi.model.shop.GetShopCalculatingPointRedemptionBody;
import com.ixvovo.mmrmshopapi.model.shop.GetShopCalculatingPointRedemptionResponse;
import com.ixvovo.mmrmshopapi.model.shop.GetShopPointRedemptionRulesBody;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;
import com.ixvovo.wmacommonkit.widget.KeyboardHelper;
import com.ixvovo.wmaformview.FormView;

import timber.log.Timber;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import form.BaseFormItem;
import formkit.EditTextItem;
import formkit.TextItem;
import formitem.FormSpaceBuilder;
import formkit.PickerItem;

import app.checkout.view.CouponEntryView;
import app.checkout.view.EInvoiceCarrierView;
import app.checkout.view.OrderSummaryView2;
import app.checkout.view.PackagingRuleView;
import app.checkout.view.PointDiscountItem;

import shopstrings.ShopStringProvider;

import api.ShopInfoApi;

import config.AppConfigHolder;

import theme.AppConfigManager;

import viewstyle.ViewStyleHelper;

import util.PriceUtil;

import form.FormAdapter;

import shop.api.ShopApi;

@Route(path = "/shop/ShopCheckoutActivity")
public class ShopCheckoutActivity extends BaseActivity {

    private FormAdapter formAdapter;
    private TextView estimatedTimeText;
    private FormView formView;
    private TextView totalPriceText;
    private TextView purchaseButton;
    private EditTextItem purchaserNameItem;
    private EditTextItem purchaserMobileItem;
    private EditTextItem taxIdItem;
    private PickerItem paymentMethodPicker;
    private MemberProfileDataBean memberProfile;
    /**
     * Points the member holds outside the shop, filled by fetchExternalPoint; it caps how many
     * points the user may spend.
     */
    private int externalPoint;
    /**
     * True only after a reload in which pointAmount, pointDiscountAmount and highestPointDiscount
     * all came back non-zero; the point divisions in updatePointInfo and validatePointInput run
     * only while this is set.
     */
    private boolean pointRedemptionEnabled;
    private OrderSummaryView2 summaryItem;
    EInvoiceCarrierView invoiceCarrierItem;
    /**
     * Makes the member carrier the default source on the first successful profile load only, so
     * later reloads keep whatever source the user chose.
     */
    private boolean invoiceCarrierInitialized;
    private PackagingRuleView packagingRuleItem;
    private TextItem packagingHeader;
    private FormSpaceBuilder packagingSpacer;
    private PointDiscountItem pointRedemptionItem;
    private CouponEntryView promotionItem;
    ShopCheckoutInvoiceCarrierData invoiceCarrierData;
    private ShopBrandSettingBean brandSetting;
    ShopCartBean cart;
    private BaseFormKitHelper formKitHelper;
    private ShopOrderInfoBean orderInfo;
    /**
     * Tags of requests still running, mostly the class name of the callback or helper involved;
     * each start adds a tag and each completion removes the same one.
     */
    List pendingRequests = new ArrayList();
    /**
     * Set while the payment flow runs, so onResume does not reload the checkout during payment.
     */
    private boolean paymentInProgress;
    /**
     * Decides what onRequestFinished does once pendingRequests drains.
     */
    private int currentAction;
    /**
     * Points per redemption step; together with pointDiscountAmount it forms the exchange rate,
     * for example 100 points for 10 off.
     */
    int pointAmount;
    int pointDiscountAmount;
    /**
     * The largest point discount allowed for this cart, taken from the redemption calculation; it
     * stays 0 if that call fails or is skipped.
     */
    private int highestPointDiscount;
    /**
     * The discount amount the user entered to pay with points; it is subtracted from the total as
     * it stands, and validatePointInput turns it into a point count.
     */
    private int pointsToUse;
    int pointRedemptionRuleId;
    /**
     * External point code from fetchExternalPoint; without it requestPointRedemption sends
     * nothing.
     */
    String pointCode;
    /**
     * Brand information keyed by brand id. onBrandInfoLoaded merges into it, and onOrderCreated
     * looks up the cart's brand in it.
     */
    private Map brandInfoMap = new HashMap();
    /**
     * Store information keyed by store id; loadStoreInfo asks for it only while it is empty.
     */
    private Map storeInfoMap = new HashMap();

    private ResponseCallback createOrderCallback = new CreateOrderCallback(this);
    private ResponseCallback pointRulesCallback = new PointRulesCallback(this);
    private ResponseCallback pointRedemptionCallback = new ResponseCallback<GetShopCalculatingPointRedemptionResponse>() {
        @Override
        public void onRequestSuccess(GetShopCalculatingPointRedemptionResponse response) {
            // Only a valid reply updates the cap. A failure is ignored and leaves the 0 set at
            // reload, which keeps point redemption off.
            if (response.isValid()) {
                highestPointDiscount = response.getData().getHighest_point_redemption_discount();
            }
        }

        @Override
        public void onRequestDone(String requestTag) {
            pendingRequests.remove(requestTag);
            onRequestFinished();
        }

        @Override
        public void onRequestFailure(boolean networkError, String serverReturnCode, String serverReturnMessage) {
        }
    };
    private ResponseCallback preApplyCallback = new ResponseCallback<PreApplyCartAvailableOrderPromotionalActivityResponse>() {
        @Override
        public void onRequestSuccess(PreApplyCartAvailableOrderPromotionalActivityResponse response) {
            CartHelper.getInstance().getOrderDiscountData().setScheduledPromotionalActivityData(response.getData());
            // The scheduled promotion becomes the order discount unless a coupon is already the
            // chosen type.
            if (CartHelper.getInstance().getOrderDiscountData().isScheduledPromotionalActivityExist() && !TextUtils.equals(CartHelper.getInstance().getOrderDiscountData().getOrderDiscountType(), "coupon")) {
                // a scheduled promotion applies unless a coupon has been chosen
                CartHelper.getInstance().getOrderDiscountData().setOrderDiscountType("scheduled");
            }

            // Packaging rules are fetched only after this result, because the request sends the
            // chosen discount. Their tag is added to pendingRequests, so the form rebuild also
            // waits for the packaging step and the point steps that follow it.
            fetchPackagingRules();
        }

        @Override
        public void onRequestDone(String requestTag) {
            pendingRequests.remove(requestTag);
            onRequestFinished();
        }

        @Override
        public void onRequestFailure(boolean networkError, String serverReturnCode, String serverReturnMessage) { }
    };
    private ResponseCallback couponListCallback = new ResponseCallback<SearchCartApplicableOrderPromotionalActivityCouponResponse>() {
        @Override
        public void onRequestSuccess(SearchCartApplicableOrderPromotionalActivityCouponResponse response) {
            // buildContent later asks isCouponPromotionExist on this data to decide whether to
            // show the promotion section and its use-coupon entry.
            CartHelper.getInstance().getOrderDiscountData().setApplicableCouponList(response.getData());
        }

        @Override
        public void onRequestDone(String requestTag) {
            pendingRequests.remove(requestTag);
            onRequestFinished();
        }

        @Override
        public void onRequestFailure(boolean networkError, String serverReturnCode, String serverReturnMessage) {
        }
    };
    private ResponseCallback packagingRulesCallback = new PackagingFeeRuleCallback(this);

    protected void setupInvoiceSection() {
        // Builds the e-invoice carrier view from invoiceCarrierData. Its four listeners handle
        // clearing, verifying and scanning a carrier and changing the selected source.
        invoiceCarrierItem = new EInvoiceCarrierView(mContext);
        invoiceCarrierItem.setEditClickListener(v -> onClearOneTimeCarrier(v))
                .setOnCarrierCodeListener(this::verifyOneTimeCarrier)
                .setHintLinkClickListener(v -> openCarrierScan(v))
                .setOnCarrierSelectedListener(type -> onInvoiceCarrierSourceChanged(type));

        // With no member carrier number, the my-carrier option is disabled and a link to set one
        // up is shown; otherwise the number becomes the section title and the link is hidden.
        if (TextUtils.isEmpty(invoiceCarrierData.getMemberInvoiceCarrier()))  {
            invoiceCarrierItem.setHintLinkText(getString(AppConfigHolder.getInstance().getStringId("shopcheckout_b_setupmycarrier")))
                    .setMyCarrierEnabled(false)
                    .setHintLinkVisible(true);
        } else {
            invoiceCarrierItem.setHintLinkText(getString(AppConfigHolder.getInstance().getStringId("shopcheckout_b_editmycarrier")))
                    .setSectionTitle(invoiceCarrierData.getMemberInvoiceCarrier())
                    .setSectionTitleVisible(true)
                    .setMyCarrierEnabled(true)
                    .setHintLinkVisible(false);
        }
        switch (invoiceCarrierData.getInvoiceCarrierSource()) {
            case 1: // member carrier
                // A member source with no carrier on file falls back to no-use, and
                // invoiceCarrierData is reset to source 0 to match.
                if (!TextUtils.isEmpty(invoiceCarrierData.getMemberInvoiceCarrier())) {
                    invoiceCarrierItem.setMyCarrierChecked(true);
                } else {
                    invoiceCarrierItem.setNoUseChecked(true);
                    invoiceCarrierData.setInvoiceCarrierSource(0);
                    invoiceCarrierData.setMemberInvoiceCarrier("");
                }
                break;
            case 2: // one-time carrier
                invoiceCarrierItem.setOneTimeChecked(true);
                // A one-time carrier already verified is shown as read-only text; otherwise the
                // empty input is shown.
                if (!TextUtils.isEmpty(invoiceCarrierData.getOneTimeInvoiceCarrier())) {
                    invoiceCarrierItem.setOneTimeInputVisible(false)
                            .setExtraInfoVisible(true)
                            .setDescriptionText(invoiceCarrierData.getOneTimeInvoiceCarrier());
                } else {
                    invoiceCarrierItem.setOneTimeInputVisible(true)
                            .setExtraInfoVisible(false);
                }
                break;
            default:
                invoiceCarrierItem.setNoUseChecked(true);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window out of screenshots and off non-secure displays while order
        // details are on screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        // The order matters: initView reads the cart loaded by initData and uses the views found
        // by bindViews.
        initData();
        bindViews();
        initView();
    }

    private void initData() {
        formKitHelper = new BaseFormKitHelper(mContext, new ArrayList()) {
            @Override
            public void setData(Object data) {

            }

            @Override
            public Object getData() {
                return null;
            }

            @Override
            public void itemClick(BaseFormItem baseFormItem, FormSettingDataItem settingDataItem, boolean isCheck) {

            }

            @Override
            public void checkItemEditType(BaseFormItem baseFormItem, FormSettingDataItem settingDataItem) {

            }
        };
        // Clears any discount choice left in the shared CartHelper data each time the screen is
        // created.
        CartHelper.getInstance().resetOrderDiscountData();
        brandSetting = CartHelper.getInstance().getShopBrandSettingBean();
        cart = CartHelper.getInstance().getShopCartBean();
        pointsToUse = 0;
        invoiceCarrierData = new ShopCheckoutInvoiceCarrierData();
    }

    protected void bindViews() {
        estimatedTimeText = findViewById(R.id.text_shopcheckout_estimatedtime);
        formView = findViewById(R.id.view_form);
        totalPriceText = findViewById(R.id.text_shop_checkout_total);
        purchaseButton = findViewById(R.id.button_shopcheckout_purchase);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_shop_checkout;
    }

    private void initView() {
        setNavTitleText(AppConfigHolder.getInstance().getStringId("shopcheckout_title"));
        setOnErrorViewClickListener(this::onErrorRetry);

        SimpleDateFormat formatter = new SimpleDateFormat(getString(AppConfigHolder.getInstance().getStringId("g_shop_estimatedtimeformat")));
        Calendar estimateTime = Calendar.getInstance();
        // If the cart's estimated time cannot be parsed, the calendar keeps the current time and
        // that time is shown.
        try {
            estimateTime.setTime(PriceUtil.getDateFormat(mContext).parse(cart.getEstimated_datetime()));
        } catch (ParseException e) {
            Timber.d(e);
        }
        estimatedTimeText.setTextColor(AppConfigHolder.getInstance()
                .getColor("background_text_second"));

        purchaseButton.setText(AppConfigHolder.getInstance().getStringId("shopcheckout_b_purchase"));
        purchaseButton.setOnClickListener(this::onPurchaseButtonClick);

        ViewStyleHelper.applyTextStyle(totalPriceText);
        ViewStyleHelper.applyButtonStyle(purchaseButton);

        // Takeaway carts use the estimated-time string and every other type uses the delivery-time
        // string, both with the same formatted time.
        if (TextUtils.equals(cart.getSetting().getType(), "takeaway")) {
            estimatedTimeText.setText(getString(AppConfigHolder.getInstance().getStringId("shopcheckout_estimatedtime"), formatter.format(estimateTime.getTime())));
        } else {
            estimatedTimeText.setText(getString(AppConfigHolder.getInstance().getStringId("shopcheckout_deliverytime"), formatter.format(estimateTime.getTime())));
        }

        // setup form
        formAdapter = new FormAdapter();
        // The adapter stays empty here; buildContent fills it after the data has loaded.
        formView.setAdapter(formAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads the checkout through fetchExternalPoint, which ends in
        // runAction(11), unless a payment is in progress.
        fetchExternalPoint();
    }

    private void onBrandInfoLoaded(Map brandInfo) {
        // Merges rather than replaces, so brands from earlier loads stay in the map.
        brandInfoMap.putAll(brandInfo);
        // Removes the tag loadBrandInfo added under the provider's class name.
        pendingRequests.remove(getBrandInfoProvider().getClass().getName());
        onRequestFinished();
    }

    private void onStoreInfoLoaded(Map storeInfo) {
        // Replaces the whole map, and once it is filled loadStoreInfo stops asking.
        this.storeInfoMap = storeInfo;
        pendingRequests.remove(ShopInfoApi.getInstance().getClass().getName());
        onRequestFinished();
    }

    /**
     * A failure shows nothing. The tag is still removed so the reload can finish, and the store
     * name becomes an empty string at payment.
     */
    private void onStoreInfoFailed(boolean networkError, String serverReturnCode, String serverReturnMessage) {
        pendingRequests.remove(ShopInfoApi.getInstance().getClass().getName());
        onRequestFinished();
    }

    final void onRequestFinished() {
        // Runs only once no tag remains. After reload action 11 it turns points on only when all
        // three point values are set and then rebuilds the form; after action 13 it checks the
        // entered points again.
        if (pendingRequests.isEmpty()) {
            dismissProgressDialog();
            switch (currentAction) {
                case 11: // checkout data reloaded
                    // Example: a rule of 100 points for 10 off with a highest discount of 0 leaves
                    // redemption off, because the cap would allow nothing.
                    if (pointAmount != 0 && pointDiscountAmount != 0 && highestPointDiscount != 0) {
                        pointRedemptionEnabled = true;
                    }
                    buildContent();
                    break;
                case 13: // point redemption recalculated
                    validatePointInput();
                    updatePointInfo();
                    break;
            }
        }
    }

    private void buildContent() {
        // Clearing first keeps repeated reloads from stacking sections. In error status the form
        // stays empty and the error view's retry runs action 11.
        formAdapter.clear();

        if (isErrorStatus()) return;

        // The packaging items are always added, and updatePackagingVisibility hides them when
        // there is no choice to make.
        setupPackagingSection();

        boolean hasPromotion = CartHelper.getInstance().getOrderDiscountData().isScheduledPromotionalActivityExist();
        boolean hasCoupon = CartHelper.getInstance().getOrderDiscountData().isCouponPromotionExist();
        // The discount header appears when any kind of discount applies; the promotion section
        // comes before the point section.
        if (pointRedemptionEnabled || hasPromotion || hasCoupon) {
            formAdapter.addItem(formKitHelper.getHeaderOrFooter(getString(AppConfigHolder.getInstance().getStringId("shopcheckout_discounttitle"))));
            if (hasPromotion || hasCoupon) {
                setupPromotionSection();
            }
            if (pointRedemptionEnabled) {
                setupPointSection();
            }
        }

        setupPaymentSection();
        setupPurchaserSection();
        setupRemarkSection();

        // These updates write into summaryItem, which setupPaymentSection creates, so they must
        // run after the sections are built.
        updatePackagingVisibility();
        updatePackagingItem();
        validatePointInput();
        updatePointInfo();
        updateDiscountItem();
        updateTotal();

        formAdapter.notifyDataSetChanged();
    }

    private void loadBrandInfo() {
        // Without a brand provider no request is made, and the brand name at payment is an empty
        // string.
        if (getBrandInfoProvider() != null) {
            showProgressDialog();
            pendingRequests.add(getBrandInfoProvider().getClass().getName());
            getBrandInfoProvider().getBrandInformation(Collections.singletonList(cart.getSetting().getBrand_id()), this::onBrandInfoLoaded);
        }
    }

    private void loadStoreInfo() {
        // When the map is already filled no request is made and onRequestFinished is called
        // directly; it does nothing while other tags remain.
        if (storeInfoMap.isEmpty()) {
            pendingRequests.add(ShopInfoApi.getInstance().getClass().getName());
            ShopInfoApi.getInstance().getStoreInformation(
                    mContext,
                    Collections.singletonList(cart.getSetting().getStore_id()),
                    "summary",
                    this::onStoreInfoLoaded,
                    this::onStoreInfoFailed);
        } else {
            onRequestFinished();
        }
    }

    private void loadMemberProfile() {
        // The profile's tag is added in onStart and removed in onRequestDone, so the reload waits
        // for it.
        MemberReflectHelper.getInstance().getMemberProfile(mContext, new BaseMemberReflectHelper.GetMemberProfileListener() {
            @Override
            public void onStart() {
                showProgressDialog();
                pendingRequests.add(MemberReflectHelper.getInstance().getClass().getName());
            }

            @Override
            public void onRequestDone() {
                pendingRequests.remove(MemberReflectHelper.getInstance().getClass().getName());
                onRequestFinished();
            }

            @Override
            public void onSuccess(MemberProfileDataBean profileData) {
                memberProfile = profileData;
                // The member carrier number is refreshed on every successful load, but the chosen
                // source is set only once.
                invoiceCarrierData.setMemberInvoiceCarrier(profileData.getEinvoiceCarrierNo());
                if (!invoiceCarrierInitialized) {
                    invoiceCarrierData.setInvoiceCarrierSource(1);
                    invoiceCarrierInitialized = true;
                }
            }

            @Override
            public void onFailure(boolean networkError, String serverReturnCode, String serverReturnMessage) {
                // A failed profile load shows the error and puts the screen in error status, so
                // buildContent leaves the form empty.
                Utility.showRequestFailureDialog(mContext, networkError, serverReturnMessage);
                setErrorStatus(true);
            }
        });
    }

    private FormSpaceBuilder createSpacer() {
        // A full-width gap between sections in the main background colour, wma_space_e high.
        int spacerHeight = mContext.getResources().getDimensionPixelSize(R.dimen.wma_space_e);
        return new FormSpaceBuilder(mContext)
                .setBackgroundColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorId("background_main")))
                .setHeight(spacerHeight);
    }

    private FormSpaceBuilder createSeparator() {
        // A divider between rows of one section, with its line inset from the start by
        // wma_space_e.
        int spacerHeight = mContext.getResources().getDimensionPixelSize(R.dimen.wma_space_e);
        return new FormSpaceBuilder(mContext)
                .setBackgroundColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorId("common_list_background")))
                .setLineColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorId("common_list_separate_line")))
                .setLineVisible(true)
                .setLineMargin(spacerHeight, 0, 0, 0);
    }

    private FormSpaceBuilder createHeaderSpacer() {
        // A smaller gap inside a section, padded by wma_space_i on every side.
        int spacerHeight = mContext.getResources().getDimensionPixelSize(R.dimen.wma_space_i);
        return new FormSpaceBuilder(mContext)
                .setBackgroundColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorId("background_main")))
                .setPadding(spacerHeight, spacerHeight, spacerHeight, spacerHeight);
    }

    private void setupPointSection() {
        // A new point input is created on each rebuild. Both the Enter key and every text change
        // turn the input into pointsToUse, where empty means 0, and then refresh the total.
        pointRedemptionItem = new PointDiscountItem(mContext);
        pointRedemptionItem.getAmountInput().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (!TextUtils.isEmpty(pointRedemptionItem.getAmountInput().getText().toString())) {
                        KeyboardHelper.hideKeyboard((Activity) mContext);
                        // parseInt reads the typed amount as the discount to take, not as a point
                        // count.
                        pointsToUse = Integer.parseInt(pointRedemptionItem.getAmountInput().getText().toString());
                        updateTotal();
                    } else {
                        KeyboardHelper.hideKeyboard((Activity) mContext);
                        pointsToUse = 0;
                        updateTotal();
                    }
                    return true;
                }
                return false;
            }
        });
        pointRedemptionItem.getAmountInput().addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString())) {
                    // Each edit is checked at once, so an amount that breaks a rule is reset to 0
                    // and the field cleared before the total updates.
                    pointsToUse = Integer.parseInt(editable.toString());
                } else {
                    pointsToUse = 0;
                }
                validatePointInput();
                updateTotal();
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
        });
        // After a rebuild the earlier amount is put back into the new input; setting the text
        // fires the watcher, which checks it again.
        if (pointsToUse != 0) {
            pointRedemptionItem.getAmountInput().setText(String.valueOf(pointsToUse));
        }

        formAdapter.addItem(createHeaderSpacer());
        formAdapter.addItem(pointRedemptionItem);
    }

    private void setupPromotionSection() {
        // The promotion row shows the chosen scheduled promotion or coupon. Use-coupon opens the
        // coupon picker, and the action button either opens the promotion's page or removes the
        // coupon.
        promotionItem = new CouponEntryView(mContext)
                .setCouponTitleText(getString(AppConfigHolder.getInstance().getStringId("shopcheckout_orderpromotionalactivitytitle")))
                .setUseCouponVisible(CartHelper.getInstance().getOrderDiscountData().isCouponPromotionExist())
                .setOnCouponListener(new CouponEntryView.OnCouponActionListener() {
                    @Override
                    public void onUseCouponClick() {
                        ARouter.getInstance().build(getString(R.string.route_shop_order_coupon))
                                .navigation(mContext);
                    }

                    @Override
                    public void onCouponActionClick() {
                        if (TextUtils.equals(CartHelper.getInstance().getOrderDiscountData().getOrderDiscountType(), "scheduled")) {
                            // A scheduled promotion opens its detail page with the brand label and
                            // the buy-now button hidden.
                            ARouter.getInstance().build(getString(R.string.route_shop_promotional_activity))
                                    .withInt("shop_promotional_activity_id",
                                            CartHelper.getInstance().getOrderDiscountData().getScheduledPromotionalActivityData()
                                                    .getPromotional_activity().getPromotional_activity_id())
                                    .withInt("shop_promotional_activity_brand_id",
                                            CartHelper.getInstance().getOrderDiscountData().getScheduledPromotionalActivityData()
                                                    .getPromotional_activity().getBrand_id())
                                    .withBoolean("shop_promotional_activity_brand_label_visible", false)
                                    .withBoolean("shop_promotional_activity_buy_now_visible", false)
                                    .navigation(mContext);
                        }
                        if (TextUtils.equals(CartHelper.getInstance().getOrderDiscountData().getOrderDiscountType(), "coupon")) {
                            // removing the coupon falls back to the scheduled promotion, if any
                            if (CartHelper.getInstance().getOrderDiscountData().isScheduledPromotionalActivityExist()) {
                                CartHelper.getInstance().getOrderDiscountData().setOrderDiscountType("scheduled");
                            } else {
                                CartHelper.getInstance().getOrderDiscountData().setOrderDiscountType(null);
                            }
                            // Reloads with action 11 so packaging rules, the point calculation and
                            // the totals follow the new discount; runAction drops this call while
                            // requests are pending.
                            runAction(11);
                        }
                    }
                });
        formAdapter.addItem(promotionItem);
    }

    private void setupPaymentSection() {
        // The subtotal is shown without shipping, packaging or discounts; updateTotal adds and
        // subtracts those.
        int purchaseAmount = cart.getIntSubtotal();
        summaryItem = new OrderSummaryView2(mContext)
                .setSubtotalValue(getString(AppConfigHolder.getInstance().getStringId("g_shop_price"), Utility.getThousandFormat(purchaseAmount)));
        //有運費時
        if (TextUtils.equals(cart.getSetting().getType(), "delivery")) {
            // Only delivery carts get a shipping row, using getShippingFee, so a promotion's
            // adjusted fee wins over the cart's own fee. Tapping it opens the delivery prompt.
            summaryItem.setShippingFeeNote(getString(AppConfigHolder.getInstance().getStringId("g_shop_price"), Utility.getThousandFormat(getShippingFee())));
            summaryItem.setShippingFeeClickListener(() -> openDeliveryPrompt());
            summaryItem.setShippingFeeVisible(true);
        }

        List paymentMethodList = PaymentManagerReflectHelper.getInstance().getPaymentMethod(mContext);
        paymentMethodPicker = formKitHelper.getDefaultSettingPickerItem(AppConfigManager.getInstance().getPickerItemType())
                .setLabelText(getString(AppConfigHolder.getInstance().getStringId("shopcheckout_checkoutmethod")));
        final List paymentMethodNameList = StreamHelper.of(paymentMethodList)
                .map((i) -> ((PaymentMethodBean) i).getDisplayName())
                .toList();
        // The first payment method is preselected and the picker is not selectable. Only with more
        // than one method does tapping open the chooser; with no methods the picker has no value.
        if (!paymentMethodList.isEmpty()) {
            paymentMethodPicker.setDisplayValue(((PaymentMethodBean) paymentMethodList.get(0)).getDisplayName())
                    .setValue(((PaymentMethodBean) paymentMethodList.get(0)).getId())
                    .setSelectable(false);

            if (paymentMethodList.size() > 1) {
                paymentMethodPicker.setOnPickedListener((v) -> showPaymentMethodPicker(paymentMethodNameList, paymentMethodList, v));
            }
        }
        setupInvoiceSection();

        formAdapter.addItem(createSpacer());
        formAdapter.addItem(formKitHelper.getHeaderOrFooter(getString(AppConfigHolder.getInstance().getStringId("shopcheckout_infotitle"))));
        formAdapter.addItem(summaryItem);
        formAdapter.addItem(createHeaderSpacer());
        formAdapter.addItem(paymentMethodPicker);
        if (invoiceCarrierItem != null) {
            formAdapter.addItem(createHeaderSpacer());
            formAdapter.addItem(invoiceCarrierItem);
        }
        formAdapter.addItem(createHeaderSpacer());
    }

    private void setupPurchaserSection() {
        // Without a loaded profile an empty one is used, so name and mobile start blank.
        if (memberProfile == null) {
            memberProfile = new MemberProfileDataBean();
        }

        purchaserNameItem = formKitHelper.getDefaultSettingNameItem(AppConfigManager.getInstance().getFirstBackground())
                .setTitleText(AppConfigHolder.getInstance().getStringId("shopcheckout_purchasername"))
                .setInputString(memberProfile.getName())
                .setHint(AppConfigHolder.getInstance().getStringId("shopcheckout_p_purchasername"))
                .setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext, AppConfigHolder.getInstance().getStringId("shopcheckout_purchasername")));
        // setAutofillHints is only available from API level 26.
        if (Build.VERSION.SDK_INT >= 26) {
            purchaserNameItem.getEditText().setAutofillHints("personName");
        }

        purchaserMobileItem = formKitHelper.getDefaultSettingMobileItem(AppConfigManager.getInstance().getMiddleBackground())
                .setTitleText(AppConfigHolder.getInstance().getStringId("shopcheckout_mobile"))
                .setInputString(memberProfile.getMobile())
                .setHint(AppConfigHolder.getInstance().getStringId("shopcheckout_p_mobile"))
                .setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext, AppConfigHolder.getInstance().getStringId("shopcheckout_mobile")));
        if (Build.VERSION.SDK_INT >= 26) {
            purchaserMobileItem.getEditText().setAutofillHints("phoneNumber");
        }

        // The tax id row takes the middle background when remark rows follow it and the last-row
        // background otherwise. For the same reason the closing spacer below is added only when
        // there are no remarks, since setupRemarkSection adds its own.
        if (!brandSetting.getRemark().isEmpty()) {
            taxIdItem = formKitHelper.getDefaultSettingEditTextItem(AppConfigManager.getInstance().getMiddleBackground());
        } else {
            taxIdItem = formKitHelper.getDefaultSettingEditTextItem(AppConfigManager.getInstance().getLastBackground());
        }
        taxIdItem.setTitleText(AppConfigHolder.getInstance().getStringId("shopcheckout_taxid"))
                .setInputString("")
                .setHint(AppConfigHolder.getInstance().getStringId("shopcheckout_p_taxid"));

        formAdapter.addItem(createSpacer());
        formAdapter.addItem(formKitHelper.getHeaderOrFooter(getString(AppConfigHolder.getInstance().getStringId("shopcheckout_purchasertitle"))));
        formAdapter.addItem(purchaserNameItem);
        formAdapter.addItem(createSeparator());
        formAdapter.addItem(purchaserMobileItem);
        formAdapter.addItem(createSeparator());
        formAdapter.addItem(taxIdItem);
        if (brandSetting.getRemark().isEmpty()) {
            formAdapter.addItem(createHeaderSpacer());
        }
    }

    private void setupRemarkSection() {
        if (!brandSetting.getRemark().isEmpty()) {
            // Each remark adds a divider and an input row, then one spacer closes the section.
            StreamHelper.of(brandSetting.getRemark())
                    .forEachIndexed((index, remark) -> setupRemarkItem(index, remark));
            formAdapter.addItem(createHeaderSpacer());
        }
    }

    private void setupRemarkItem(int index, KeyValueBean remark) {
        EditTextItem remarkItem;
        // Every remark except the last gets the middle background: with three remarks, indexes 0
        // and 1 are middle and index 2 is last.
        if (brandSetting.getRemark().size() != (index + 1)) {
            remarkItem = formKitHelper.getDefaultSettingEditTextItem(AppConfigManager.getInstance().getMiddleBackground());
        } else {
            remarkItem = formKitHelper.getDefaultSettingEditTextItem(AppConfigManager.getInstance().getLastBackground());
        }
        // The remark key becomes the row's title, which collectRemarks later matches to send the
        // input under that key.
        remarkItem.setTitleText(remark.getKey())
                .setHint(remark.getValue());

        formAdapter.addItem(createSeparator());
        formAdapter.addItem(remarkItem);
    }

    private void setupPackagingSection() {
        // Creates header, rule view and spacer as fields, so updatePackagingVisibility can hide
        // all three together.
        packagingHeader = formKitHelper.getHeaderOrFooter(getString(ShopStringProvider.getInstance().getPackagingTitle().intValue()));

        packagingRuleItem = new PackagingRuleView(mContext);
        packagingRuleItem.setListener(this::onPackagingRuleSelected);

        packagingSpacer = createSpacer();

        formAdapter.addItem(packagingHeader);
        formAdapter.addItem(packagingRuleItem);
        formAdapter.addItem(packagingSpacer);
    }

    private void updatePackagingVisibility() {
        List packageRuleList = CartHelper.getInstance().getPackagingData().getRuleBeanList();
        ShopPackagingRuleData selectedRuleBean = CartHelper.getInstance().getPackagingData().getSelectedRule();
        // The packaging section is shown only when there is a real choice, more than one rule. A
        // single rule is described in the summary by updatePackagingItem instead.
        if (packageRuleList.size() > 1) {
            StreamHelper.of(packageRuleList)
                    .forEach((rule) -> onPackagingRuleChanged(selectedRuleBean, (ShopPackagingRuleData) rule));
            packagingHeader.getView().setVisibility(View.VISIBLE);
            packagingRuleItem.getView().setVisibility(View.VISIBLE);
            packagingSpacer.getView().setVisibility(View.VISIBLE);
        } else {
            packagingHeader.getView().setVisibility(View.GONE);
            packagingRuleItem.getView().setVisibility(View.GONE);
            packagingSpacer.getView().setVisibility(View.GONE);
        }
    }

    private void onPackagingRuleChanged(ShopPackagingRuleData selectedRule, ShopPackagingRuleData rule) {
        // Adds each rule to the view and marks the one equal to the selection; with nothing
        // selected no rule is marked.
        if (selectedRule != null) {
            if (selectedRule.equals(rule)) {
                packagingRuleItem.addRuleView(rule, true);
            } else {
                packagingRuleItem.addRule(rule);
            }
        } else {
            packagingRuleItem.addRule(rule);
        }
    }

    private void updateDiscountItem() {
        // Without a promotion item the summary simply hides the promotion discount.
        if (promotionItem == null) {
            summaryItem.setPromotionDiscountVisible(false);
            return;
        }

        ShopCheckoutOrderDiscountData orderDiscountData = CartHelper.getInstance().getOrderDiscountData();
        String selectedPromotionActivityType = orderDiscountData.getOrderDiscountType();

        // No chosen discount type means no action, no count text and no discount row.
        if (TextUtils.isEmpty(selectedPromotionActivityType)) {
            promotionItem.setCouponActionVisible(false)
                    .setCouponCountText("")
                    .setCouponCountDrawable(0);
            summaryItem.setPromotionDiscountVisible(false);
            return;
        }

        if (TextUtils.equals(selectedPromotionActivityType, "scheduled") && orderDiscountData.isScheduledPromotionalActivityExist()) {
            promotionItem.setCouponActionVisible(true)
                    .setCouponActionText(CartHelper.getInstance().getOrderDiscountData().getScheduledPromotionalActivityData().getPromotional_activity().getTitle())
                    .setCouponActionDrawable(AppConfigHolder.getInstance().getDrawableId("btn_shop_paid_discount_detail"));

            // An ineligible scheduled promotion stays visible, greyed and with a reminder icon,
            // but its discount row is hidden.
            if (orderDiscountData.getScheduledPromotionalActivityData().isEligible()) {
                promotionItem.setCouponCountText(getString(AppConfigHolder.getInstance().getStringId("shopcheckout_useschedulepromotionalactivity")));
            } else {
                promotionItem.setCouponCountText(getString(AppConfigHolder.getInstance().getStringId("shopcheckout_uncorrespondschedulepromotionalactivity")))
                        .setCouponActionTextColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorId("fixed_light_gray")))
                        .setCouponCountDrawable(AppConfigHolder.getInstance().getDrawableId("img_shop_paid_discount_remind"));
            }

            summaryItem.setPromotionDiscountValue(getString(AppConfigHolder.getInstance().getStringId("shopcheckout_discountminus")
                    , getString(AppConfigHolder.getInstance().getStringId("g_shop_price"), Utility.getThousandFormat(orderDiscountData.getDiscountAmount()))))
                    .setPromotionDiscountVisible(orderDiscountData.getScheduledPromotionalActivityData().isEligible());
        }
        // A coupon discount always shows its row, and its action icon is the delete button that
        // onCouponActionClick handles.
        if (TextUtils.equals(selectedPromotionActivityType, "coupon") && orderDiscountData.getSelectedCoupon() != null) {

            PromotionalCouponBean selectedCoupon = orderDiscountData.getSelectedCoupon();
            promotionItem.setCouponActionVisible(true)
                    .setCouponActionText(selectedCoupon.getCoupon_title())
                    .setCouponCountText(getString(AppConfigHolder.getInstance().getStringId("shopcheckout_usingordercoupon")))
                    .setCouponActionDrawable(AppConfigHolder.getInstance().getDrawableId("btn_shop_paid_coupon_delete"));

            summaryItem.setPromotionDiscountVisible(true)
                    .setPromotionDiscountValue(getString(AppConfigHolder.getInstance().getStringId("shopcheckout_discountminus")
                            , getString(AppConfigHolder.getInstance().getStringId("g_shop_price"), Utility.getThousandFormat(orderDiscountData.getDiscountAmount()))));
        }
    }

    private void updateTotal() {
        // The total is the subtotal, plus shipping for delivery, plus the packaging fee, less the
        // points and the promotion discount. Example: 500 + 60 + 5 − 10 − 50 = 505.
        int totalAmount = cart.getIntSubtotal();
        if (TextUtils.equals(cart.getSetting().getType(), "delivery")) {
            totalAmount += getShippingFee();
        }
        ShopPackagingRuleData packagingBean = CartHelper.getInstance().getPackagingData().getSelectedRule();
        if (packagingBean != null) {
            totalAmount += packagingBean.getRuleFee();
        }
        int promotionDiscount = CartHelper.getInstance().getOrderDiscountData().getDiscountAmount();

        summaryItem.setTotalValue(getString(AppConfigHolder.getInstance().getStringId("g_shop_price"), Utility.getThousandFormat(totalAmount - pointsToUse - promotionDiscount)));
        // The same total goes to the summary row and to the bottom bar.
        updateTotalText(totalAmount - pointsToUse - promotionDiscount);
    }

    private void updateTotalText(int total) {
        String priceString = getString(AppConfigHolder.getInstance().getStringId("g_shop_price"), Utility.getThousandFormat(total));
        totalPriceText.setText(String.format("%s %s", getString(AppConfigHolder.getInstance().getStringId("shopcheckout_total")), priceString));
    }

    private void updatePackagingItem() {
        // When packaging fees are on, the selected rule's fee is shown in the summary's
        // reward-points row. The rule name label is added only for a single rule with a name and
        // an id, the case in which the packaging section itself is hidden.
        if (CartHelper.getInstance().getShopBrandServiceSetting().isIs_open_packaging_fee()) {
            //show packaging item
            int packageRuleCount = CartHelper.getInstance().getPackagingData().getRuleBeanList().size();
            ShopPackagingRuleData packagingBean = CartHelper.getInstance().getPackagingData().getSelectedRule();
            if (packagingBean != null) {
                summaryItem.setRewardPointsVisible(true)
                        .setRewardPointsValueText(getString(ShopStringProvider.getInstance().getPackagingFeeStringId().intValue(), packagingBean.getRuleFee()));

                if (!TextUtils.isEmpty(packagingBean.getRuleName()) && packagingBean.getId() != null && packageRuleCount == 1) {
                    summaryItem.setRewardPointsLabelVisible(true)
                            .setRewardPointsLabelText(getString(ShopStringProvider.getInstance().getPackagingRuleStringId().intValue(), packagingBean.getRuleName()));
                }
            }
        } else {
            //hide packaging item
            summaryItem.setRewardPointsVisible(false);
        }
    }

    private void updatePointInfo() {
        // Needs both flags: redemption on, and a point item built by setupPointSection.
        if (pointRedemptionEnabled && pointRedemptionItem != null) {
            pointRedemptionItem.setPointValue(getString(AppConfigHolder.getInstance().getStringId("shopcheckout_pointdiscountinfo")
                    , pointAmount
                    , pointDiscountAmount
                    , highestPointDiscount));
            String exPointString = String.valueOf(externalPoint);
            int externalDiscount, myDiscount;
            // Integer division counts whole steps only. With 250 points, 100 points per step and
            // 10 off per step, myDiscount is 2 × 10 = 20, and with a highest discount of 15,
            // externalDiscount is capped at 15.
            myDiscount = externalPoint / pointAmount * pointDiscountAmount;
            if (externalPoint / pointAmount * pointDiscountAmount > highestPointDiscount) {
                externalDiscount = highestPointDiscount;
            } else {
                externalDiscount = externalPoint / pointAmount * pointDiscountAmount;
            }
            String pointInfoString = getString(AppConfigHolder.getInstance().getStringId("shopcheckout_mypointinfo"), exPointString, String.valueOf(myDiscount), String.valueOf(externalDiscount));
            // Colours the point count and the usable discount inside the note.
            SpannableString infoSpannableString = highlightText(AppConfigHolder.getInstance().getThemeConfig().getHighlightColor(), exPointString, String.valueOf(externalDiscount), pointInfoString);
            pointRedemptionItem.getNoteView().setText(infoSpannableString);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 5: // e-invoice carrier setup
                // Handles the reply from openCarrierScan, which starts with request code 5. A
                // non-empty carrier goes into the profile and the view, and the my-carrier option
                // is enabled.
                if (resultCode == RESULT_OK && data != null) {
                    String carrier = data.getStringExtra("member_einvoicecarrier");
                    if (!TextUtils.isEmpty(carrier)) {
                        memberProfile.setEinvoiceCarrierNo(carrier);
                        if (invoiceCarrierItem != null) {
                            invoiceCarrierItem.setHintLinkText(getString(AppConfigHolder.getInstance().getStringId("shopcheckout_b_editmycarrier")))
                                    .setSectionTitle(carrier)
                                    .setMyCarrierEnabled(true);
                        }

                    }
                }
                break;
            default:
                // Any other request code belongs to the payment flow and goes to the payment
                // manager.
                PaymentManagerReflectHelper.getInstance().activityResult(mContext, requestCode, resultCode, data);
        }
    }

    /**
     * Colours the first occurrence of pointString and the last occurrence of cashString, so two
     * equal numbers such as 20 and 20 colour two different spots. Both strings are expected to
     * appear in the text.
     */
    public SpannableString highlightText(int color, String pointString, String cashString, String pointInfoString) {
        SpannableString spannableString = new SpannableString(pointInfoString);

        int pStart = pointInfoString.indexOf(pointString);
        int pEnd = pStart + pointString.length();
        spannableString.setSpan(new ForegroundColorSpan(color)
                , pStart
                , pEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int cStart = pointInfoString.lastIndexOf(cashString);
        int cEnd = cStart + cashString.length();
        spannableString.setSpan(new ForegroundColorSpan(color)
                , cStart
                , cEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    private int getShippingFee() {
        ShopCheckoutOrderDiscountData orderDiscountData = CartHelper.getInstance().getOrderDiscountData();
        // A shipping fee from the promotion pre-apply, when present, wins over the cart's own fee.
        if (orderDiscountData.getShippingFeeAfterOrderPromotionPreApply() != null) {
            return orderDiscountData.getShippingFeeAfterOrderPromotionPreApply();
        }
        return cart.getIntShippingFee();
    }

    private void runAction(int action) {
        // A call while requests are running is dropped, not queued.
        if (pendingRequests.isEmpty()) {
            currentAction = action;
            switch (action) {
                case 11: // reload checkout data
                    // The point values are zeroed first, so onRequestFinished turns redemption on
                    // only if this reload fills them again.
                    pointRedemptionEnabled = false;
                    pointAmount = 0;
                    pointDiscountAmount = 0;
                    pointRedemptionRuleId = 0;
                    highestPointDiscount = 0;

                    // These starts add their tags to pendingRequests, and the packaging and point
                    // steps follow from the pre-apply reply.
                    loadMemberProfile();
                    loadBrandInfo();
                    loadStoreInfo();
                    preApplyPromotion();
                    searchApplicableCoupons();
                    break;
                case 12: // create the order
                    createOrder();
                    break;
                case 13: // recalculate the point redemption
                    requestPointRedemption();
                    break;
                default:
                    break;
            }
        }
    }

    final void fetchPointRules() {
        // Sends an empty request body; PointRulesCallback picks the rule that matches pointCode.
        showProgressDialog();
        pendingRequests.add(pointRulesCallback.getClass().getName());
        ShopApi.getInstance().getPointRedemptionRules(new GetShopPointRedemptionRulesBody()
                , new ApiCallback(mContext, pointRulesCallback));
    }

    final void requestPointRedemption() {
        // Without an external point code no calculation is made, so highestPointDiscount stays 0
        // and redemption stays off.
        if (TextUtils.isEmpty(pointCode)) {
            return;
        }
        showProgressDialog();
        pendingRequests.add(pointRedemptionCallback.getClass().getName());

        GetShopCalculatingPointRedemptionBody.Params params = new GetShopCalculatingPointRedemptionBody.Params();
        params.setCart_id(cart.getCart_id());
        params.setPoint_type("external");
        params.setPoint_code(pointCode);

        ShopPackagingRuleData packagingBean = CartHelper.getInstance().getPackagingData().getSelectedRule();
        // The packaging rule id is sent only when fees are on and a real rule, one with an id, is
        // selected, so the no-packaging entry sends none.
        if (CartHelper.getInstance().getShopBrandServiceSetting().isIs_open_packaging_fee() && packagingBean != null && packagingBean.getId() != null) {
            params.setPackaging_fee_rule_id(packagingBean.getId());
        }

        // The calculation includes the same discount the order would carry: an eligible scheduled
        // promotion or a selected coupon.
        if (TextUtils.equals(CartHelper.getInstance().getOrderDiscountData().getOrderDiscountType(), "scheduled")) {
            if (CartHelper.getInstance().getOrderDiscountData().getScheduledPromotionalActivityData().isEligible()) {
                ShopOrderPromotionalActivityBean promotionalActivity = new ShopOrderPromotionalActivityBean();
                promotionalActivity.setType("scheduled");
                promotionalActivity.setIdentity(CartHelper.getInstance().getOrderDiscountData().getScheduledPromotionalActivityData().getPromotional_activity().getPromotional_activity_id());
                params.setOrder_promotional_activity(promotionalActivity);
            }
        }

        if (TextUtils.equals(CartHelper.getInstance().getOrderDiscountData().getOrderDiscountType(), "coupon")) {
            if (CartHelper.getInstance().getOrderDiscountData().getSelectedCoupon() != null) {
                ShopOrderPromotionalActivityBean promotionalActivity = new ShopOrderPromotionalActivityBean();
                promotionalActivity.setType("coupon");
                promotionalActivity.setIdentity(CartHelper.getInstance().getOrderDiscountData().getSelectedCoupon().getMy_coupon_id());
                params.setOrder_promotional_activity(promotionalActivity);
            }
        }

        ShopApi.getInstance().getCalculatingPointRedemption(
                new GetShopCalculatingPointRedemptionBody(MemberHelper.getMemberAccessToken(mContext), params)
                , new ApiCallback(mContext, pointRedemptionCallback));
    }

    final void onOrderCreated(ShopOrderInfoBean orderInfoBean, List<ShopOrderMerchandisePackBean> merchandises) {
        showProgressDialog();
        // The payment tag keeps pendingRequests non-empty, so runAction ignores new actions until
        // payment ends.
        pendingRequests.add(PaymentManagerReflectHelper.getInstance().getClass().getName());
        orderInfo = orderInfoBean;
        // A brand or store missing from the maps gives an empty name rather than an error.
        BrandInformationBean brandInformation = (BrandInformationBean) brandInfoMap.get(cart.getSetting().getBrand_id());
        StoreInformationBean storeInformation = (StoreInformationBean) storeInfoMap.get(cart.getSetting().getStore_id());

        String brandName = "";
        String storeName = "";
        if (brandInformation != null) {
            brandName = brandInformation.getTitle();
        }
        if (storeInformation != null) {
            storeName = storeInformation.getTitle();
        }
        DeliverySettingBean settingBean = cart.getSetting().getDelivery_setting();
        // City, district and address are joined with no separator between them.
        String address = String.format("%s%s%s", settingBean.getCity(), settingBean.getDistrict(), settingBean.getAddress());

        PaymentMetaParser metaParser = new PaymentMetaParser(mContext,
                brandName,
                cart.getSetting().getType(),
                storeName,
                address,
                cart.getEstimated_datetime(),
                orderInfoBean.getOrder().getCreated_time(),
                orderInfoBean.getOrder().getOrder_no(),
                orderInfoBean.getOrder().getPayment_amount(),
                paymentMethodPicker.getInputString(),
                ""
        );

        // Point details go into the payment meta only when the created order carries a point
        // redemption.
        if (orderInfoBean.getOrder().getPoint_redemption() != null) {
            metaParser.setPointAmount(orderInfoBean.getOrder().getPoint_redemption().getPoint_amount());
            metaParser.setDiscountAmount(orderInfoBean.getOrder().getPoint_redemption().getDiscount_amount());
        }
        PaymentManagerMetaParser paymentManagerMetaParser = new PaymentManagerMetaParser();
        paymentManagerMetaParser.setMeta(metaParser.getMeta(mContext), getString(AppConfigHolder.getInstance().getStringId("shopcheckoutresult_cardno")), getString(AppConfigHolder.getInstance().getStringId("shopcheckoutresult_paymenttool")));
        paymentManagerMetaParser.setExternalMeta(metaParser.getExternalMeta());

        List merchandiseTitles = StreamHelper.of(merchandises).map(pack -> pack.getMerchandise().getTitle()).toList();
        PaymentData paymentData = new PaymentData();
        paymentData.setOrderNo(orderInfoBean.getOrder().getOrder_no());
        paymentData.setBrandId(cart.getSetting().getBrand_id());
        paymentData.setStoreId(cart.getSetting().getStore_id());
        paymentData.setBrandName(brandName);
        paymentData.setStoreName(storeName);
        paymentData.setMetaParser(paymentManagerMetaParser);
        paymentData.setPaymentAmount(PriceUtil.parseAmount(orderInfoBean.getOrder().getPayment_amount()));
        paymentData.setPaymentItem("shop");
        paymentData.setMerchandise(merchandiseTitles);
        paymentData.setPaymentMethodId(paymentMethodPicker.getValue());
        paymentData.setPaymentMethodName(paymentMethodPicker.getInputString());
        // A payment amount of 0 skips the payment manager and goes straight to the result screen
        // with the payment data's own meta.
        if (PriceUtil.parseAmount(orderInfoBean.getOrder().getPayment_amount()) != 0) {
            paymentInProgress = true;
            PaymentManagerReflectHelper.getInstance().startPayment(mContext, paymentData, new PaymentCallback() {
                @Override
                public void onSuccess(List metaData) {
                    paymentInProgress = false;
                    // The tag is removed before leaving, so the progress dialog is dismissed.
                    pendingRequests.remove(PaymentManagerReflectHelper.getInstance().getClass().getName());
                    onRequestFinished();
                    navigateToResult(metaData);
                }

                @Override
                public void onFailure(boolean networkError, String serverReturnCode, String serverReturnMessage) {
                    paymentInProgress = false;
                    pendingRequests.remove(PaymentManagerReflectHelper.getInstance().getClass().getName());
                    onRequestFinished();
                    // The order already exists at this point, so the dialog's button goes to order
                    // history and closes checkout.
                    Utility.showRequestFailureDialog(mContext, networkError, serverReturnMessage, v -> navigateBackToHistory(v));
                }

                @Override
                public void onCancel() {
                    paymentInProgress = false;
                    pendingRequests.remove(PaymentManagerReflectHelper.getInstance().getClass().getName());
                    onRequestFinished();
                    // A cancelled payment also goes to order history rather than back to the form.
                    navigateToOrderHistory();
                    finish();
                }

                private void navigateBackToHistory(View v) {
                    navigateToOrderHistory();
                    finish();
                }
            });
        } else {
            pendingRequests.remove(PaymentManagerReflectHelper.getInstance().getClass().getName());
            onRequestFinished();
            navigateToResult(paymentData.getMeta());
        }
    }

    private void onInvoiceCarrierSourceChanged(int type) {
        // Stores the new source first; the hint link then follows whether a member carrier number
        // is on file, and the switch adjusts the view for the chosen source.
        invoiceCarrierData.setInvoiceCarrierSource(type);
        invoiceCarrierItem.setHintLinkVisible(TextUtils.isEmpty(invoiceCarrierData.getMemberInvoiceCarrier()));
        switch (type) {
            case 1: // member carrier
                invoiceCarrierItem.setHintLinkVisible(true);
                break;
            case 2: // one-time carrier
                // A one-time source shows the input until a carrier is verified, and the verified
                // text after that.
                if (TextUtils.isEmpty(invoiceCarrierData.getOneTimeInvoiceCarrier())) {
                    invoiceCarrierItem.setOneTimeInputVisible(true);
                } else {
                    invoiceCarrierItem.setExtraInfoVisible(true);
                }
                break;
        }
    }

    private void openCarrierScan(View v) {
        // Opens the carrier screen with read type 111 and request code 5, which onActivityResult
        // handles.
        ARouter.getInstance()
                .build(getString(R.string.route_member_einvoicecarrier))
                .withInt("member_einvoicecarrier_read_type", 111)
                .navigation(this, 5);
    }

    private void verifyOneTimeCarrier(String invoiceCarrier) {
        // The barcode is checked first; only VerifyMobileBarcodeCallback stores it, and only when
        // it is valid.
        MemberReflectHelper.getInstance().verifyMemberBarcode(mContext, invoiceCarrier, new VerifyMobileBarcodeCallback(this, invoiceCarrier));
    }

    /**
     * Clearing leaves the one-time source selected, with its input shown empty, so confirm is
     * refused until a new carrier is verified.
     */
    private void onClearOneTimeCarrier(View v) {
        invoiceCarrierItem.setExtraInfoVisible(false)
                .setOneTimeInputVisible(true);
        ((TextView) invoiceCarrierItem.getView().findViewById(ViewIds.et_one_time_carrier)).setText("");
        invoiceCarrierData.setOneTimeInvoiceCarrier("");
    }

    public void validateAndConfirm() {
        // Collects form errors first: empty required fields, then a wrong tax id format, which is
        // checked only when a tax id was typed. The one-time carrier check runs only when there
        // are no form errors, and the confirm dialog only when both checks pass; its OK button
        // runs action 12.
        boolean formValid = formAdapter.isComplete();
        StringBuilder errorMsg = new StringBuilder();
        if (!formValid) {
            errorMsg.append(Utility.getFormEmptyErrorMessage(formAdapter));
            errorMsg.append("\n");
        }
        if (!TextUtils.isEmpty(taxIdItem.getInputString())) {
            if (!Utility.isValidCompanyId(taxIdItem.getInputString())) {
                errorMsg.append(getString(AppConfigHolder.getInstance().getStringId("g_e_formincorrecttaxidformat")));
            }
        }

        String errorMsgString = errorMsg.toString();
        if (!TextUtils.isEmpty(errorMsgString)) {
            Utility.showCommonDialog(mContext, errorMsgString, null);
        } else if (invoiceCarrierItem != null && invoiceCarrierItem.isOneTimeCarrierChecked() && TextUtils.isEmpty(invoiceCarrierData.getOneTimeInvoiceCarrier())) {
            Utility.showCommonDialog(mContext, getString(AppConfigHolder.getInstance().getStringId("shopcheckout_e_onetimecarriernotset")), null);
        } else {
            Utility.showTwoButtonCommonDialog(mContext, getString(AppConfigHolder.getInstance().getStringId("shopcheckout_a_confirm_msg"))
                    , getString(AppConfigHolder.getInstance().getStringId("g_ok"))
                    , this::onConfirmPurchase
                    , getString(AppConfigHolder.getInstance().getStringId("g_cancel")));
        }
    }

    private void onErrorRetry(View v) {
        // Retries the full reload after an error.
        runAction(11);
    }

    private void onPurchaseButtonClick(View v) {
        validateAndConfirm();
    }

    private void onConfirmPurchase(View v) {
        runAction(12);
    }

    private void openDeliveryPrompt() {
        Bundle bundle = new Bundle();
        bundle.putString("web_activity_title", getString(AppConfigHolder.getInstance().getStringId("shopdeliveryprompt_title")));
        bundle.putString("web_activity_content", brandSetting.getService().getDelivery().getPrompt_message());
        ARouter.getInstance()
                .build(getString(R.string.route_web))
                .with(bundle)
                .navigation(mContext);
    }

    private void showPaymentMethodPicker(List paymentMethodNameList, List paymentMethodList, PickerItem v) {
        KeyboardHelper.hideKeyboard((Activity) mContext);
        v.showPicker(getString(AppConfigHolder.getInstance().getStringId("shopcheckout_checkoutmethodpickertitle"))
                , getString(AppConfigHolder.getInstance().getStringId("g_ok"))
                , getString(AppConfigHolder.getInstance().getStringId("g_cancel"))
                , paymentMethodNameList
                , new ArrayList<>()
                , (i1, i2, i3, v1) -> onPaymentMethodSelected(paymentMethodList, i1, i2, i3, v1));
    }

    private void onPaymentMethodSelected(List paymentMethodList, int i1, int i2, int i3, View v1) {
        paymentMethodPicker.setDisplayValue(((PaymentMethodBean) paymentMethodList.get(i1)).getDisplayName())
                .setValue(((PaymentMethodBean) paymentMethodList.get(i1)).getId());
    }

    private void onPackagingRuleSelected(ShopPackagingRuleData rule) {
        // A new rule changes fees and the point calculation, so checkout reloads with action 11.
        CartHelper.getInstance().getPackagingData().setSelectedRule(rule);
        runAction(11);
    }

    private void createOrder() {
        showProgressDialog();
        // The order's tag goes in before the request, so runAction rejects a second purchase while
        // this one is pending.
        pendingRequests.add(createOrderCallback.getClass().getName());
        String name = purchaserNameItem.getInputString();
        String mobile = purchaserMobileItem.getInputString();
        String taxId = taxIdItem.getInputString();
        ShopPackagingRuleData packagingBean = CartHelper.getInstance().getPackagingData().getSelectedRule();

        int totalAmount = cart.getIntSubtotal();
        if (TextUtils.equals(cart.getSetting().getType(), "delivery")) {
            totalAmount += getShippingFee();
        }
        if (packagingBean != null) {
            totalAmount += packagingBean.getRuleFee();
        }
        int promotionDiscount = CartHelper.getInstance().getOrderDiscountData().getDiscountAmount();
        // The same total as updateTotal, worked out again here so the amount sent matches the one
        // shown.
        totalAmount = totalAmount - pointsToUse - promotionDiscount;

        ShopCreateOrderBody.Params params = new ShopCreateOrderBody.Params();
        params.setCart_id(cart.getCart_id());
        params.setPurchaser_name(name);
        params.setPurchaser_mobile(mobile);
        params.setPurchaser_tax_id_number(taxId);
        params.setRemark(collectRemarks());
        if (invoiceCarrierItem != null) {
            // Sends the carrier of whichever source invoiceCarrierData has selected.
            params.setEinvoice_carrier_no(invoiceCarrierData.getSelectedTypeInvoiceCarrier());
        }
        params.setPayment_amount(totalAmount);
        // Points are sent only when redemption is on and an amount was entered, together with the
        // rule id set by PointRulesCallback.
        if (pointRedemptionEnabled && pointsToUse != 0) {
            params.setPoint_redemption_discount(pointsToUse);
            params.setPoint_redemption_rule_id(pointRedemptionRuleId);
        }

        ShopCheckoutOrderDiscountData orderDiscountData = CartHelper.getInstance().getOrderDiscountData();
        //discount type is schedule but discount amount is 0(not eligible) ---> don't send
        if (TextUtils.equals(orderDiscountData.getOrderDiscountType(), "scheduled") && orderDiscountData.getScheduledPromotionalActivityData().isEligible()) {
            ShopOrderPromotionalActivityBean promotionalActivity = new ShopOrderPromotionalActivityBean();
            promotionalActivity.setType("scheduled");
            promotionalActivity.setIdentity(orderDiscountData.getScheduledPromotionalActivityData().getPromotional_activity().getPromotional_activity_id());
            params.setOrder_promotional_activity(promotionalActivity);
        }

        // A coupon counts only when one is actually selected; otherwise no coupon promotion is
        // sent.
        if (TextUtils.equals(orderDiscountData.getOrderDiscountType(), "coupon") && orderDiscountData.getSelectedCoupon() != null) {
            ShopOrderPromotionalActivityBean promotionalActivity = new ShopOrderPromotionalActivityBean();
            promotionalActivity.setType("coupon");
            promotionalActivity.setIdentity(orderDiscountData.getSelectedCoupon().getMy_coupon_id());
            params.setOrder_promotional_activity(promotionalActivity);
        }

        if (packagingBean != null && CartHelper.getInstance().getShopBrandServiceSetting().isIs_open_packaging_fee()) {
            params.setPackaging_fee_rule_id(packagingBean.getId());
        }

        ShopApi.getInstance().createOrder(new ShopCreateOrderBody(params, MemberHelper.getMemberAccessToken(mContext))
                , new ApiCallback(mContext, createOrderCallback));
    }

    private void fetchPackagingRules() {
        // Shows no progress dialog of its own, since it runs inside the reload whose dialog is
        // already showing.
        pendingRequests.add(packagingRulesCallback.getClass().getName());
        GetPackagingFeeRulesBody.Params params = new GetPackagingFeeRulesBody.Params(cart.getCart_id());
        ShopCheckoutOrderDiscountData orderDiscountData = CartHelper.getInstance().getOrderDiscountData();
        // The rules are asked for under the chosen discount, so the fees can differ between a
        // scheduled promotion and a coupon.
        if (TextUtils.equals(orderDiscountData.getOrderDiscountType(), "scheduled")) {
            ShopOrderPromotionalActivityBean promotionalActivity = new ShopOrderPromotionalActivityBean();
            promotionalActivity.setType("scheduled");
            promotionalActivity.setIdentity(orderDiscountData.getScheduledPromotionalActivityData().getPromotional_activity().getPromotional_activity_id());
            params.setOrder_promotional_activity(promotionalActivity);
        }
        if (TextUtils.equals(orderDiscountData.getOrderDiscountType(), "coupon") && orderDiscountData.getSelectedCoupon() != null) {
            ShopOrderPromotionalActivityBean promotionalActivity = new ShopOrderPromotionalActivityBean();
            promotionalActivity.setType("coupon");
            promotionalActivity.setIdentity(orderDiscountData.getSelectedCoupon().getMy_coupon_id());
            params.setOrder_promotional_activity(promotionalActivity);
        }
        ShopApi.getInstance().getPackagingFeeRules(new GetPackagingFeeRulesBody(params, MemberHelper.getMemberAccessToken(mContext))
                , new ApiCallback(mContext, packagingRulesCallback));
    }

    private void preApplyPromotion() {
        showProgressDialog();
        // Starts the chain that goes on to packaging rules and then to the point requests.
        pendingRequests.add(preApplyCallback.getClass().getName());
        PreApplyCartAvailableOrderPromotionalActivityBody body =
                new PreApplyCartAvailableOrderPromotionalActivityBody(new PreApplyCartAvailableOrderPromotionalActivityBody.Params(cart.getCart_id()), MemberHelper.getMemberAccessToken(mContext));
        ShopApi.getInstance().preApplyCartAvailableOrderPromotion(body, new ApiCallback(mContext, preApplyCallback));
    }

    private void searchApplicableCoupons() {
        pendingRequests.add(couponListCallback.getClass().getName());
        SearchCartApplicableOrderPromotionalActivityCouponBody.Params params = new SearchCartApplicableOrderPromotionalActivityCouponBody.Params(cart.getCart_id());
        SearchCartApplicableOrderPromotionalActivityCouponBody body
                = new SearchCartApplicableOrderPromotionalActivityCouponBody(params, MemberHelper.getMemberAccessToken(mContext));
        ShopApi.getInstance().searchCartApplicableOrderPromotionalCoupon(body, new ApiCallback(mContext, couponListCallback));
    }

    private void fetchExternalPoint() {
        // Returns early while a payment is running, so resuming during payment does not reload the
        // checkout.
        if (paymentInProgress) {
            return;
        }
        // Without a point handler the reload starts at once and pointCode stays unset.
        if (ShopGetExternalPointReflectHelper.getInstance().getBaseShopGetExternalPointReflectHandler() != null) {
            showProgressDialog();
            ShopGetExternalPointReflectHelper.getInstance().getExternalPoint(mContext, new StoreLoadCallback() {
                @Override
                public void onSuccess(int amount, String pointCode) {
                    dismissProgressDialog();
                    externalPoint = amount;
                    ShopCheckoutActivity.this.pointCode = pointCode;
                    // Both outcomes reload; a failure keeps the earlier external points and code.
                    runAction(11);
                }

                @Override
                public void onFailure() {
                    dismissProgressDialog();
                    runAction(11);
                }
            });
        } else {
            runAction(11);
        }
    }

    private void validatePointInput() {
        if (pointRedemptionEnabled) {
            String message = "";
            try {
                // Checks run in this order: enough points, within the highest discount, then whole
                // steps. With 100 points per 10 off, 250 points and a cap of 30: 30 needs 300
                // points, too many; 25 needs 200 points and is under 30, but 25 % 10 = 5, a wrong
                // value; 20 passes.
                if (pointsToUse / pointDiscountAmount * pointAmount > externalPoint) {
                    pointsToUse = 0;
                    message = getString(AppConfigHolder.getInstance().getStringId("shopcheckout_a_overpoint_msg"));
                } else if (pointsToUse > highestPointDiscount) {
                    pointsToUse = 0;
                    message = getString(AppConfigHolder.getInstance().getStringId("shopcheckout_a_limitvalue_msg"));
                } else if (pointsToUse % pointDiscountAmount != 0) {
                    pointsToUse = 0;
                    message = getString(AppConfigHolder.getInstance().getStringId("shopcheckout_a_wrongvalue_msg"));
                }
            } catch (Exception ex) {
                // Any exception is only logged, and no message is shown for it.
                Timber.d(ex);
                message = "";
            }

            // An amount reset by a rule clears the input and shows the reason; an amount that was
            // already 0 only hides the discount row.
            if (pointsToUse == 0) {
                summaryItem.setPointDiscountVisible(false);
                KeyboardHelper.hideKeyboard((Activity) mContext);
                if (!TextUtils.isEmpty(message)) {
                    Utility.showCommonDialog(mContext, message, null);
                    if (pointRedemptionItem != null) {
                        pointRedemptionItem.getAmountInput()
                                .setText("");
                    }
                }
            } else {
                summaryItem.setPointDiscountVisible(true)
                        .setShippingFeeText(getString(AppConfigHolder.getInstance().getStringId("shopcheckout_discountminus"), getString(AppConfigHolder.getInstance().getStringId("g_shop_price"), pointsToUse)))
                        .setPointDiscountText(getString(AppConfigHolder.getInstance().getStringId("shopcheckout_usepoint"), pointsToUse * pointAmount));
            }
        } else {
            // With redemption off the point discount row is always hidden.
            summaryItem.setPointDiscountVisible(false);
        }
    }

    /**
     * Scans every form item. A EditTextItem that has input and whose title text equals a remark
     * key is sent as that remark. Empty fields are left out, and matching uses only the title.
     */
    private List collectRemarks() {
        final List remarks = new ArrayList();
        if (formAdapter.getItemCount() > 0) {
            IntRange.range(0, formAdapter.getItemCount())
                    .forEachIndexed((i, item) -> collectRemarkValue(remarks, i, item));
        }
        return remarks;
    }

    private void collectRemarkValue(List remarks, int i, int item) {
        // Only EditTextItem rows are looked at; the index comes from the range, and the second
        // lambda value is not used.
        if (formAdapter.getItem(i) instanceof EditTextItem) {
            EditTextItem remarkItem = (EditTextItem) formAdapter.getItem(i);
            if (!TextUtils.isEmpty(remarkItem.getInputString())) {
                // Each non-empty row is compared with every remark key, so each key matching its
                // title adds one entry.
                StreamHelper.of(brandSetting.getRemark())
                        .forEach((b) -> addRemarkIfMatch(remarkItem, remarks, b));
            }
        }
    }

    private static void addRemarkIfMatch(EditTextItem remarkItem, List remarks, KeyValueBean b) {
        if (TextUtils.equals(remarkItem.getTitleText(), b.getKey())) {
            KeyValueBean remark = new KeyValueBean();
            remark.setKey(b.getKey());
            remark.setValue(remarkItem.getInputString());
            remarks.add(remark);
        }
    }

    private void navigateToResult(List metaData) {
        // The meta list goes to the result screen as JSON, and checkout finishes right after.
        ARouter.getInstance()
                .build(getString(R.string.route_shop_checkout_result))
                .withString("shop_checkout_result_meta", new Gson().toJson(metaData))
                .withString("shop_bottom_stack_route", getString(R.string.route_shop_main))
                .navigation(mContext);
        finish();
    }

    private void navigateToOrderHistory() {
        // Opens the shop main route, asks it to show order history, and clears the screens above
        // it.
        ARouter.getInstance()
                .build(mContext.getString(R.string.route_shop_main))
                .withString("shop_route_to", "route_to_shop_order_history")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .navigation(mContext);
    }
}
