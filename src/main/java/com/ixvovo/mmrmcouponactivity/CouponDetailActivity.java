/*
 * Shows the detail screen for one coupon. It reads the coupon id from the launching intent, starts
 * a coupon-information request and an available-store search at the same time, and fills the
 * shared couponData as each reply arrives. Each request adds a class-name entry to pendingRequests
 * and removes it when it finishes. The coupon reply, handled by CouponRequestCallback, may add one
 * more entry for a brand lookup. Only when the list is empty does checkLoadComplete bind the
 * title, HTML content, key-value rows, info bar and brand view, and only if no error was flagged.
 * A scroll listener fades the navigation bar in as the header image scrolls away.
 */
package com.ixvovo.mmrmcouponactivity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import util.BrightnessHelper;
import util.ScreenHelper;

import config.AppConfigHolder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.christophesmet.android.views.maskableframelayout.MaskableFrameLayout;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.formitem.InformationBar;
import com.ixvovo.mmrmbase.formitem.KeyValueView;
import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.helper.ImagesHelper;
import com.ixvovo.mmrmbase.model.local.ContentViewBean;
import com.ixvovo.mmrmbase.model.local.InformationElement;
import com.ixvovo.mmrmbase.model.local.InformationModel;
import com.ixvovo.mmrmbase.widget.ContentView;
import com.ixvovo.mmrmcouponactivity.helper.CouponActivityModuleEventHelper;
import com.ixvovo.mmrmcouponactivity.model.local.CouponDetailData;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.ixvovo.mmrmnetwork.model.store.SearchCouponAvailableStoreResponse;
import com.ixvovo.wmaapikit.network.ResponseCallback;
import com.ixvovo.wmacommonkit.widget.ImageScrollView;
import com.ixvovo.wmaformview.FormView;

import form.FormAdapter;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/couponactivity/CouponDetailActivity")
public class CouponDetailActivity extends BaseActivity {

    /**
     * Filled piece by piece by the store search here and by CouponRequestCallback. It is read for
     * display only in checkLoadComplete, once no request is still pending.
     */
    CouponDetailData couponData;
    /**
     * Also read by CouponRequestCallback to pick the matching coupon out of the reply.
     */
    int couponId;

    /**
     * Raw list of request tags, one class name per outstanding request. List.remove(Object) drops
     * one matching entry per call, and checkLoadComplete treats an empty list as every request
     * having finished.
     */
    List pendingRequests = new ArrayList<>();
    private ImageView couponImage;
    private RelativeLayout rootLayout;
    private ImageView backButton;
    private MaskableFrameLayout brandImageMask;
    private ImageView brandImage;
    private ConstraintLayout navigationBar;
    private ImageScrollView scrollView;
    private ContentView detailContentView;
    private RelativeLayout titleSection;
    private TextView titleText;
    private FormView keyValueForm;
    private FormView infoBarForm;
    private FrameLayout webContainer;
    private WebView webView;
    /**
     * Header image height in pixels. It stays 0 until the first layout pass records it.
     */
    private int headerHeight;

    /**
     * Holds this activity, so its callbacks write couponData and pendingRequests directly.
     */
    private ResponseCallback requestCallback = new CouponRequestCallback(this);

    private void initArguments() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Bundle.getInt returns 0 when the key is absent. couponId also stays 0 when the
            // intent has no extras at all.
            couponId = getIntent().getExtras().getInt("coupon_detail_coupon_id");
        }
        // Created before any request starts, so the callbacks always have an object to fill.
        couponData = new CouponDetailData();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_coupon_detail;
    }

    protected void bindViews() {
        couponImage = findViewById(R.id.coupon_image);
        rootLayout = findViewById(R.id.root_layout);
        backButton = findViewById(R.id.back_button);
        brandImageMask = findViewById(R.id.brand_image_mask);
        brandImage = findViewById(R.id.brand_image);
        navigationBar = findViewById(R.id.navigation_bar);
        scrollView = findViewById(R.id.scroll_view);
        detailContentView = findViewById(R.id.content_view);
    }

    private void setupViews() {
        setTransparentNavigationAndStatusTextColor(rootLayout, navigationBar);

        setOnErrorViewClickListener(this::onErrorViewClick);
        ImagesHelper imagesHelper = AppConfigHolder.getInstance().getImagesHelper();
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) couponImage.getLayoutParams();
        // The configured ratio replaces the layout's dimensionRatio only when it is non-empty.
        // Otherwise the ratio from the XML stays.
        if (!TextUtils.isEmpty(imagesHelper.getCouponDetail().getSize_ratio().getDimenRatio())) {
            layoutParams.dimensionRatio = imagesHelper.getCouponDetail().getSize_ratio().getDimenRatio();
        }
        backButton.setImageResource(AppConfigHolder.getInstance().getDrawableResId("btn_nav_back_transparent_n"));
        backButton.setOnClickListener(this::onBackClick);
        brandImage.setBackgroundColor(AppConfigHolder.getInstance().getColor("image_placeholder"));
        couponImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the height is captured once
                // and not on every layout.
                couponImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                headerHeight = couponImage.getHeight();
            }
        });

        // Fade the navigation bar in while the header image scrolls out of view
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Updates are skipped until headerHeight is known, which also avoids dividing by
                // zero. They stop once the scroll position passes the header's height.
                if (headerHeight != 0 && scrollY <= headerHeight) {
                    // The alpha is the scrolled fraction of the header. With a 600 px header,
                    // scrollY 150 gives 0.25 and scrollY 600 gives 1.0.
                    float alphaTimesTwoF = (float) scrollY / headerHeight;
                    navigationBar.setAlpha(alphaTimesTwoF);
                    // The status bar is tinted with the same alpha only when the status-bar
                    // padding setting is off.
                    if (!AppConfigHolder.getInstance().getSettings().isParallaxImageDetailStatusBarPaddingEnabled()) {
                        int colorPrimary = ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorResId("common_navigation_bar_background"));
                        getWindow().setStatusBarColor(Utility.adjustAlpha(colorPrimary, alphaTimesTwoF));
                    }
                }
            }
        });

        // The section views are inflated against detailContentView to get its layout params, but
        // are not attached. setupContentView adds them later, in order.
        titleSection = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.coupon_detail_title_section, detailContentView, false);
        titleText = titleSection.findViewById(R.id.title_text);
        keyValueForm = titleSection.findViewById(R.id.key_value_form);
        titleText.setTextColor(AppConfigHolder.getInstance().getColor("common_detail_content_foreground_main_text"));
        infoBarForm = (FormView) LayoutInflater.from(mContext).inflate(R.layout.coupon_detail_info_bar, detailContentView, false);
        webContainer = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.coupon_detail_web_content, detailContentView, false);
        webContainer.setBackgroundColor(AppConfigHolder.getInstance().getColor("html_background"));
        webView = webContainer.findViewById(R.id.web_view);

        // Only the exact value hide turns both shadows off. Any other value, including null, shows
        // them.
        if(TextUtils.equals(AppConfigHolder.getInstance().getSettings().getFeatureImageShadowSettings(),"hide")) {
            setShadowImageVisibility(false,false);
        } else {
            setShadowImageVisibility(true,true);
        }
    }

    private void onErrorViewClick(View view) {
        // Retries only the coupon request. The store search is not repeated.
        loadCouponInfo(couponId);
    }

    private void onBackClick(View view) {
        getOnBackPressedDispatcher().onBackPressed();
    }

    private void onStoreSearchSuccess(SearchCouponAvailableStoreResponse.Results results) {
        setErrorStatus(false);
        couponData.setAll_brands_avaliable(results.isAll_brands_avaliable());

        // The store count is the number of returned store ids, as text. For example, three ids
        // give 3.
        String usableStoreAmount = String.valueOf(results.getStore_ids().size());
        couponData.setUsableStoreAmount(usableStoreAmount);

        // Removes the entry added in searchAvailableStores, keyed by the provider's class name,
        // before checking whether all requests are done.
        pendingRequests.remove(getStoreProvider().getClass().getName());
        checkLoadComplete();
    }

    private void onStoreSearchFailure(boolean showDialog, String code , String message) {
        setErrorStatus(true);
        Utility.showRequestFailureDialog(mContext, showDialog, message);

        // The entry is removed on failure too, so checkLoadComplete can still dismiss the progress
        // dialog.
        pendingRequests.remove(getStoreProvider().getClass().getName());
        checkLoadComplete();
    }

    private void onStoreInfoClick(InformationModel model) {
        String infoStore = getString(AppConfigHolder.getInstance().getStringResId("coupondetail_infostore"));
        String topInfo = model.getTop().getTitle(mContext);
        // Only the store item reacts, matched by its localized top title. Taps on the amount item
        // do nothing.
        if (TextUtils.equals(topInfo, infoStore)) {
            CouponActivityModuleEventHelper.getInstance().couponClickAvailableStore(couponData.getOriginalData());

            ARouter.getInstance().build(getString(R.string.coupon_applicable_store_route))
                    .withInt("coupon_applicable_store_coupon_id", couponId)
                    .navigation(mContext);
        }
    }

    private void loadCouponInfo(int id) {
        // The provider takes a list, so the single id is wrapped in one.
        List<Integer> idList = new ArrayList<>();
        idList.add(id);
        // With no provider, nothing is added to pendingRequests and no dialog is shown.
        if (getMyCouponInfoProvider() != null) {
            showProgressDialog();
            // The tag is the callback's class name. CouponRequestCallback.onRequestDone removes
            // whatever tag it is handed.
            pendingRequests.add(requestCallback.getClass().getName());
            getMyCouponInfoProvider().getCouponInformationWithoutDataCache(idList, true, requestCallback);
        }
    }

    private void searchAvailableStores(int couponId) {
        if (getStoreProvider() != null) {
            showProgressDialog();
            pendingRequests.add(getStoreProvider().getClass().getName());
            getStoreProvider().searchCouponAvailableStore(couponId,
                    results -> onStoreSearchSuccess(results),
                    (showDialog , code , message) -> onStoreSearchFailure(showDialog ,code , message));
        }
    }

    private void setupBrandView() {
        // The brand image is hidden for fun tickets, for single-brand app settings, and for
        // coupons not tied to exactly one brand. This matches the case in which setupKeyValueList
        // adds the brand row.
        if (!couponData.getOriginalData().isFunTicket()) {
            if (AppConfigHolder.getInstance().getSettings().isSingleBrand() || !couponData.isSingleBrand()) {
                brandImageMask.setVisibility(View.GONE);
            } else {
                titleText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Runs once, after the title has been laid out.
                        titleText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int screenWidth = ScreenHelper.getScreenWidth((Activity) mContext);
                        int margin = mContext.getResources().getDimensionPixelSize(R.dimen.brand_image_space);
                        // Narrows the title by the brand_image_space dimension and its own
                        // padding. A 1080 px screen, a 120 px margin and 24 px padding on each
                        // side give 912.
                        int maxWidth = screenWidth - margin
                                - titleText.getPaddingLeft()
                                - titleText.getPaddingRight();
                        titleText.getLayoutParams().width = maxWidth;
                    }
                });
            }
        } else {
            brandImageMask.setVisibility(View.GONE);
        }
    }

    private void setupContentView() {
        List<ContentViewBean> beanList = new ArrayList<>();
        // The order of this list is the order the sections appear: title, info bar, then HTML
        // content.
        beanList.add(new ContentViewBean(titleSection, 102));
        beanList.add(new ContentViewBean(infoBarForm, 101));
        beanList.add(new ContentViewBean(webContainer, 102));
        detailContentView.setContentViewList(beanList);
        detailContentView.build();
    }

    private void bindCouponInfo() {
        setNavTitleText(couponData.getTitle());
        titleText.setText(couponData.getTitle());

        // Null or empty content hides the web view instead of loading it.
        if (!TextUtils.isEmpty(couponData.getCouponContent())) {
            BrightnessHelper.loadHtmlContent(mContext, webView, couponData.getCouponContent());
        } else {
            webView.setVisibility(View.GONE);
        }
        ImageHelper.loadImage(mContext, couponImage, couponData.getCouponImageUrl());
        ImageHelper.loadRoundImage(mContext, brandImage, couponData.getBrandImageUrl(), true);
    }

    private void setupInfoBar() {
        // Fun tickets hide the whole info bar.
        if (!couponData.getOriginalData().isFunTicket()) {
            InformationElement storeTopElement = new InformationElement();
            storeTopElement.setTitle(getString(AppConfigHolder.getInstance().getStringResId("coupondetail_infostore")));
            storeTopElement.setIndicator_visible(true);

            InformationElement storeBottomElement = new InformationElement();
            // The bottom line shows either the all-brands text, or the usable store count followed
            // by its unit.
            if (couponData.isAll_brands_avaliable()) {
                storeBottomElement.setTitle(getString(AppConfigHolder.getInstance().getStringResId("coupondetail_infostoreallbrands")));
            } else {
                storeBottomElement.setTitle(couponData.getUsableStoreAmount());
                storeBottomElement.setSuffix(getString(AppConfigHolder.getInstance().getStringResId("coupondetail_infostoreunit")));
            }

            InformationModel storeInfo = new InformationModel();
            storeInfo.setTop(storeTopElement);
            storeInfo.setBottom(storeBottomElement);

            InformationElement amountTopElement = new InformationElement();
            amountTopElement.setTitle(getString(AppConfigHolder.getInstance().getStringResId("coupondetail_infoamount")));

            InformationElement amountBottomElement = new InformationElement();
            amountBottomElement.setTitle(couponData.getCouponTotal());
            amountBottomElement.setSuffix(getString(AppConfigHolder.getInstance().getStringResId("coupondetail_amountunit")));

            InformationModel amountInfo = new InformationModel();
            amountInfo.setTop(amountTopElement);
            amountInfo.setBottom(amountBottomElement);

            List<InformationModel> infoList = new ArrayList<>();
            // The store item goes first and the amount item second. onStoreInfoClick tells them
            // apart by their top titles.
            infoList.add(storeInfo);
            infoList.add(amountInfo);

            InformationBar infoBar = new InformationBar(mContext)
                    .setBackgroundColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorResId("common_detail_content_background_background")))
                    .setItemClickListener(this::onStoreInfoClick)
                    .setItemTopTitleColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorResId("common_detail_content_background_second_text")))
                    .setItemBottomTitleColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorResId("common_detail_content_background_emphasize_text")))
                    .setItemBottomSuffixColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorResId("common_detail_content_background_second_text")))
                    .setData(infoList);

            infoBar.build();

            FormAdapter infoBarAdapter = new FormAdapter();
            infoBarAdapter.addItem(infoBar);
            infoBarForm.setAdapter(infoBarAdapter);
        } else {
            infoBarForm.setVisibility(View.GONE);
        }
    }

    private void setupKeyValueList() {
        List<KeyValueBean> dataList = new ArrayList<>();

        // The usage duration row is always present and always first.
        KeyValueBean usageDuration = new KeyValueBean();
        usageDuration.setKey(getString(AppConfigHolder.getInstance().getStringResId("coupondetail_duration")));
        usageDuration.setValue(couponData.getDuration());
        dataList.add(usageDuration);

        if (!couponData.getOriginalData().isFunTicket()) {
            // A brand row is added only for non-fun-ticket coupons with exactly one brand, in apps
            // not set to a single brand.
            if (!AppConfigHolder.getInstance().getSettings().isSingleBrand() && couponData.isSingleBrand()) {
                KeyValueBean brandName = new KeyValueBean();
                brandName.setKey(getString(AppConfigHolder.getInstance().getStringResId("coupondetail_brands")));
                brandName.setValue(couponData.getBrandName());
                dataList.add(brandName);
            }
        }

        // The transfer row is left out entirely when the transfer-hidden setting is on.
        if (!AppConfigHolder.getInstance().getSettings().getMyCouponTransferHidden()) {
            KeyValueBean isTransferable = new KeyValueBean();
            isTransferable.setKey(getString(AppConfigHolder.getInstance().getStringResId("coupondetail_transfer")));
            if (couponData.isCanTransfer()) {
                isTransferable.setValue(getString(AppConfigHolder.getInstance().getStringResId("coupondetail_transferable")));
            } else {
                isTransferable.setValue(getString(AppConfigHolder.getInstance().getStringResId("coupondetail_nontransferable")));
            }
            dataList.add(isTransferable);
        }

        // The backend's meta pairs always follow the fixed rows.
        dataList.addAll(couponData.getMeta());

        KeyValueView keyValueView = new KeyValueView(mContext)
                .setKeyValueTextSize(R.dimen.key_value_text_size)
                .setKeyValueTextColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorResId("common_detail_content_foreground_second_text")))
                .setSeparator(AppConfigHolder.getInstance().getStringResId("g_colon"))
                .addKeyValueDataList(dataList)
                .build();

        FormAdapter keyValueViewAdapter = new FormAdapter();
        keyValueViewAdapter.addItem(keyValueView);
        keyValueForm.setAdapter(keyValueViewAdapter);
    }

    /**
     * Called after each request finishes. It does nothing while any entry remains in
     * pendingRequests.
     */
    final void checkLoadComplete() {
        if (pendingRequests.isEmpty()) {
            // Binding is skipped when an error was flagged, but the progress dialog is still
            // dismissed.
            if (couponData != null && !isErrorStatus()) {
                CouponActivityModuleEventHelper.getInstance().openCouponDetail(couponData.getOriginalData());
                // The section views are filled before setupContentView hands them to
                // detailContentView. setupBrandView runs last.
                bindCouponInfo();
                setupKeyValueList();
                setupInfoBar();
                setupContentView();
                setupBrandView();
            }
            dismissProgressDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound before setupViews uses them. initArguments sets couponId and couponData
        // before either request starts.
        bindViews();
        initArguments();
        setupViews();
        // Both requests run at once, and each registers its own pending entry.
        loadCouponInfo(couponId);
        searchAvailableStores(couponId);
    }

    @Override
    public void setErrorStatus(boolean isError) {
        super.setErrorStatus(isError);

        // On error, the navigation bar is made opaque and the status bar takes its colour. On
        // success both reset, so the scroll listener can fade the bar in again.
        if (isError) {
            int colorPrimary = ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorResId("common_navigation_bar_background"));
            getWindow().setStatusBarColor(colorPrimary);
            navigationBar.setAlpha(1.0f);
        } else {
            int white = ContextCompat.getColor(mContext, R.color.status_bar_color);
            getWindow().setStatusBarColor(white);
            navigationBar.setAlpha(0.0f);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setGACurrentScreen(getString(R.string.ga_screen_coupon_detail));
    }
}
