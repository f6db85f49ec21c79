/*
 * Shows one promotional activity: a header with a feature image, a title and a key-value form, an
 * HTML body in a WebView, an optional brand label and an optional buy-now button that routes to
 * the brand screen. onCreate reads the intent extras, binds and styles the views, then requests
 * the promotion. When brandLabelVisible is set, the promotion response starts a second request for
 * that promotion's brand. Each request adds a class name to pendingRequests and removes it when it
 * finishes, and the header and HTML sections are built and the progress dialog closed only once
 * that list is empty.
 */
package com.ixvovo.mmrmshop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import util.BrightnessHelper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.formitem.KeyValueView;
import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.model.local.ContentViewBean;
import com.ixvovo.mmrmbase.widget.ContentView;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmshopapi.model.promotion.PromotionalActivityInformationBean;
import com.ixvovo.mmrmshopapi.model.promotion.PromotionalActivityInformationBody;
import com.ixvovo.mmrmshopapi.model.promotion.PromotionalActivityInformationResponse;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;
import com.ixvovo.wmaformview.FormView;

import androidx.core.content.ContextCompat;

import shopstrings.ShopStringProvider;
import config.AppConfigHolder;
import style.ViewStyler;
import form.FormAdapter;
import shop.api.ShopApi;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/shop/ShopPromotionalActivityDetailActivity")
public class ShopPromotionalActivityDetailActivity extends BaseActivity {

    //data
    private int promotionalActivityId;
    /**
     * Brand id from the intent, defaulting to 0; it is sent with the promotion request and passed
     * to the brand screen by the buy-now button, while the brand label uses the brand id returned
     * in the promotion instead.
     */
    private int brandId;
    /**
     * Both flags default to false when the extra is absent, which hides the button and the brand
     * label.
     */
    private boolean buyNowVisible;
    private boolean brandLabelVisible;
    // class names of the requests still running; content is shown once this is empty
    private final List<String> pendingRequests = new ArrayList<>();
    //view
    private RelativeLayout headerLayout;
    private FrameLayout htmlLayout;
    private ImageView brandImage;
    private TextView brandTitle;
    private TextView titleText;
    private FormView formView;
    private ImageView featureImage;
    private WebView webView;
    private ContentView contentView;
    private TextView buyNowButton;

    @Override
    protected int getContentView() {
        return ShopResourceIds.activity_shop_promotional_activity_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: setupViews reads the visibility flags set here, and it inflates into
        // contentView and styles buyNowButton, which bindViews must have found first.
        readIntentExtras();
        bindViews();
        setupViews();
        loadPromotionalActivity();
    }

    private void readIntentExtras() {
        // With no extras at all, the id fields stay 0 and both flags stay false.
        if (getIntent().getExtras() != null) {
            promotionalActivityId = getIntent().getIntExtra("shop_promotional_activity_id", 0);
            brandId = getIntent().getIntExtra("shop_promotional_activity_brand_id", 0);
            buyNowVisible = getIntent().getBooleanExtra("shop_promotional_activity_buy_now_visible", false);
            brandLabelVisible = getIntent().getBooleanExtra("shop_promotional_activity_brand_label_visible", false);
        }
    }

    /**
     * Binds only the views in the activity layout; the header and HTML views belong to layouts
     * that setupViews inflates later.
     */
    protected void bindViews() {
        buyNowButton = findViewById(ViewIds.btn_buy_now);
        featureImage = findViewById(ViewIds.img_feature);
        contentView = findViewById(ViewIds.content_view);
    }

    private void setupViews() {
        //setup navigation bar
        setNavTitleText(AppConfigHolder.getInstance().getStringId("shoppromotiondetail_title"));
        addNavLeftButtonImage(AppConfigHolder.getInstance().getDrawableId("btn_nav_close_std_n"), this::onCloseClicked);
        //setup header
        headerLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(ShopResourceIds.layout_shop_promotional_activity_header, contentView, false);
        brandImage = headerLayout.findViewById(ViewIds.img_brand);
        brandTitle = headerLayout.findViewById(ViewIds.txt_brand_title);
        titleText = headerLayout.findViewById(ViewIds.txt_title);
        formView = headerLayout.findViewById(ViewIds.form_view);
        titleText.setTextColor(AppConfigHolder.getInstance().getColor("common_detail_content_background_main_text"));

        //setup html
        htmlLayout = (FrameLayout) LayoutInflater.from(mContext).inflate(ShopResourceIds.layout_shop_promotional_activity_html, contentView, false);
        webView = htmlLayout.findViewById(ViewIds.web_view);
        htmlLayout.setBackgroundColor(AppConfigHolder.getInstance().getColor("html_background"));

        //setup button
        ViewStyler.apply(buyNowButton);
        buyNowButton.setText(AppConfigHolder.getInstance().getStringId("shoppromotiondetail_b_buynow"));
        buyNowButton.setOnClickListener(this::onBuyNowClicked);

        if (buyNowVisible) {
            buyNowButton.setVisibility(View.VISIBLE);
        } else {
            buyNowButton.setVisibility(View.GONE);
        }

        if (brandLabelVisible) {
            brandImage.setVisibility(View.VISIBLE);
            brandTitle.setVisibility(View.VISIBLE);
        } else {
            brandImage.setVisibility(View.GONE);
            brandTitle.setVisibility(View.GONE);
        }
    }

    private void loadPromotionalActivity() {
        showProgressDialog();
        // The entry is added before the call so that onLoadingTaskDone cannot see an empty list
        // while this request is still running; the list empties only if the requestId passed to
        // onRequestDone equals this class name.
        pendingRequests.add(responseListener.getClass().getName());
        PromotionalActivityInformationBody.Params promotionBodyParams = new PromotionalActivityInformationBody.Params(
                brandId, promotionalActivityId, true);
        PromotionalActivityInformationBody promotionBody = new PromotionalActivityInformationBody(promotionBodyParams);
        ShopApi.getInstance().getPromotionalActivityInformation(promotionBody, new ApiCallback(mContext, responseListener));
    }

    private void bindPromotion(PromotionalActivityInformationBean promotion) {
        ImageHelper.loadImage(mContext, featureImage, promotion.getFeature_image().getUrl());
        titleText.setText(promotion.getTitle());

        //form
        List<KeyValueBean> formData = promotion.getMeta();
        KeyValueBean durationBean = new KeyValueBean();
        durationBean.setKey(getString(ShopStringProvider.getInstance().getDurationLabelId()));
        durationBean.setValue(promotion.getDuration());
        formData.add(0, durationBean);
        KeyValueView keyValueView = new KeyValueView(mContext)
                .setKeyValueTextSize(DimenIds.key_value_text_size)
                .setKeyValueTextColor(ContextCompat.getColor(mContext,
                        AppConfigHolder.getInstance().getColorId("common_detail_content_background_second_text")))
                .setSeparator(AppConfigHolder.getInstance().getStringId("g_colon"))
                .addKeyValueDataList(formData)
                .build();
        FormAdapter adapter = new FormAdapter();
        adapter.addItem(keyValueView);
        formView.setAdapter(adapter);

        //load html
        if (!TextUtils.isEmpty(promotion.getContent())) {
            BrightnessHelper.loadHtmlContent(mContext, webView, promotion.getContent());
        } else {
            htmlLayout.setVisibility(View.GONE);
        }
    }

    private void loadBrandInfo(int brandId) {
        // Without a brand provider, no request is made and the brand image and title stay empty.
        if (getBrandInfoProvider() == null) return;
        if (brandLabelVisible) {
            // The provider's class name is the key here; the success and failure handlers remove
            // the same name.
            pendingRequests.add(getBrandInfoProvider().getClass().getName());
            getBrandInfoProvider().getBrandInformation(brandId, false, t -> onBrandInfoLoaded(t), (e, p, m) -> onBrandInfoFailed(e, p, m));
        }
    }

    private void onBrandInfoLoaded(BrandInformationBean brand) {
        ImageHelper.loadImage(mContext, brandImage, brand.getFeature_image_small().getUrl());
        brandTitle.setText(brand.getTitle());

        pendingRequests.remove(getBrandInfoProvider().getClass().getName());
        onLoadingTaskDone();
    }

    private void onBrandInfoFailed(boolean error, String code, String message) {
        // The error flag does not stop the content from showing, because onLoadingTaskDone in this
        // class does not check it; the code argument is not used.
        setErrorStatus(true);
        Utility.showRequestFailureDialog(mContext, error, message);
        pendingRequests.remove(getBrandInfoProvider().getClass().getName());
        onLoadingTaskDone();
    }

    /**
     * Shared callback for the promotion request; its class name is the pendingRequests key added
     * in loadPromotionalActivity.
     */
    private final ResponseCallback responseListener = new ResponseCallback() {
        @Override
        public void onRequestSuccess(Object response) {
            PromotionalActivityInformationResponse promotionResponse = (PromotionalActivityInformationResponse) response;
            onPromotionalActivityLoaded(promotionResponse);
        }

        @Override
        public void onRequestFailure(boolean isHttpsError, String errorCode, String errorMessage) {
            // The failure only marks the error and shows a dialog; onRequestDone still removes the
            // entry and may show the content.
            Utility.showRequestFailureDialog(mContext, isHttpsError, errorMessage);
            setErrorStatus(true);
        }

        @Override
        public void onRequestDone(String requestId) {
            // Content appears only after both this entry and any brand entry are gone.
            pendingRequests.remove(requestId);
            onLoadingTaskDone();
        }

        public void onPromotionalActivityLoaded(PromotionalActivityInformationResponse response) {
            PromotionalActivityInformationBean promotion = response.getData();

            // The brand request is added to pendingRequests from inside the success handler, so it
            // is counted only if success is delivered before onRequestDone removes the promotion
            // entry.
            if (brandLabelVisible) {
                loadBrandInfo(promotion.getBrand_id());
            }

            // Binds the promotion after starting the brand request; both fill views that were
            // inflated earlier, so their order does not affect what is shown.
            bindPromotion(promotion);
        }
    };

    private void showContent() {
        List<ContentViewBean> contentBeanList = new ArrayList<>();
        // 101: header section, 102: html section
        contentBeanList.add(new ContentViewBean(headerLayout, 101));
        // The header section is added first, so it always sits above the HTML section.
        contentBeanList.add(new ContentViewBean(htmlLayout, 102));
        contentView.setContentViewList(contentBeanList);
        contentView.build();
    }

    private void onLoadingTaskDone() {
        // Called after each request finishes; only the call that empties the list builds the
        // sections and dismisses the dialog.
        if (pendingRequests.isEmpty()) {
            showContent();
            dismissProgressDialog();
        }
    }

    private void onCloseClicked(View v) {
        onBackPressed();
    }

    private void onBuyNowClicked(View v) {
        navigateToBrand();
    }

    /**
     * Navigates to the brand screen for the brand id from the intent. FLAG_ACTIVITY_CLEAR_TOP
     * brings an existing brand screen in the task to the top and removes the activities above it,
     * while FLAG_ACTIVITY_NEW_TASK allows a non-activity context to start it.
     */
    protected void navigateToBrand() {
        ARouter.getInstance()
                .build(getString(ShopStringIds.route_shop_brand))
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .withInt("shop_brand_id", brandId)
                .navigation(mContext);
    }
}
