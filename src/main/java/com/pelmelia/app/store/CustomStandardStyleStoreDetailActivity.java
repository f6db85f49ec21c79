/*
 * Shows one store's detail screen, reached through the
 * "/app/CustomStandardStyleStoreDetailActivity" route with the store id in the intent extras.
 * onCreate binds views and reads the id. It builds a StoreInfoGetter whose callback wraps this
 * activity, styles the header, inflates the title, contact and HTML blocks, and then requests the
 * store's information. Once checkLoadFinished sees pendingLoads empty, it fills the image pager,
 * texts and web content from storeInformation, stacks the three blocks into the content view,
 * builds the bottom button bar and dismisses the progress dialog. Scrolling over the image pager
 * fades in the nav bar and the status bar color.
 */
package com.pelmelia.app.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import button.StoreButtonHandler;

import api.ShopInfoApi;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.christophesmet.android.views.maskableframelayout.MaskableFrameLayout;
import com.pelmelia.app.helper.ExternalMetaHelper;
import com.pelmelia.app.interceptor.ButtonIdInterceptor;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.formitem.BottomButtonsBar;
import com.ixvovo.mmrmbase.helper.ButtonHelper;
import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.helper.ImagesHelper;
import com.ixvovo.mmrmbase.helper.WebActivitySettingHelper;
import com.ixvovo.mmrmbase.model.local.ButtonBean;
import com.ixvovo.mmrmbase.model.local.ContentViewBean;
import com.ixvovo.mmrmbase.provider.BaseBrandInfoProvider;
import com.ixvovo.mmrmbase.widget.ContentView;
import com.ixvovo.mmrmbase.widget.GeneralPagerAdapter;
import com.ixvovo.mmrmnetwork.model.FeatureImage;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationBean;
import com.ixvovo.mmrmstore.helper.StoreInfoGetter;
import com.ixvovo.mmrmstore.ViewResIds;
import com.ixvovo.wmacommonkit.widget.ImageScrollView;
import com.ixvovo.wmaformview.FormView;

import config.AppConfigHolder;

import util.BrightnessHelper;
import util.ScreenHelper;

import form.FormAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.relex.circleindicator.CircleIndicator;

import res.ColorRes;
import res.DimenRes;
import res.DrawableRes;
import res.IdRes;
import res.LayoutRes;

import stream.StreamHelper;

@Route(path = "/app/CustomStandardStyleStoreDetailActivity")
public class CustomStandardStyleStoreDetailActivity extends BaseActivity {

    private CircleIndicator circleIndicator;
    private ViewPager viewPager;
    private RelativeLayout headerContainer;
    private MaskableFrameLayout brandFrame;
    private ImageView brandImage;

    private ConstraintLayout contentLayout;
    private RelativeLayout detailLayout;
    private RelativeLayout infoLayout;
    private FrameLayout htmlLayout;
    private ContentView contentView;
    private FormView formView;

    private ImageScrollView scrollView;
    private TextView titleView;
    private TextView telView;
    private TextView addressView;
    private TextView emailView;
    private WebView webView;

    private ImageView backButton;

    /**
     * Store to show. It stays 0 when the intent has no extras or lacks the
     * "std_style_store_detail_store_id" key, because Bundle.getInt defaults to 0.
     */
    int storeId;
    /**
     * Pager height in pixels. It is 0 until the posted captureViewPagerHeight runs after layout,
     * and the scroll listener ignores every scroll while it is 0.
     */
    private int viewPagerHeight;
    /**
     * checkLoadFinished binds the screen and dismisses the dialog only while this list is empty.
     */
    List pendingLoads = new ArrayList();

    /**
     * Set by the companion $$ARouter$$Autowired inject method from the "/brand/BrandInfoProvider"
     * route.
     */
    BaseBrandInfoProvider brandInfoProvider;
    /**
     * Only checkLoadFinished checks this for null; bindStoreInfo, setupBottomButtons and
     * onButtonClick all dereference it.
     */
    StoreInformationBean storeInformation;
    StoreInfoGetter storeInfoGetter;
    ButtonHelper storeDetailHelper;
    /**
     * Looked up by the store's brand id, with values cast to BrandInformationBean. A missing entry
     * means no brand image is loaded and button clicks get an empty brand object.
     */
    Map brandInfoMap = new HashMap();

    /**
     * Must run before setupViews and every bind step, since those dereference these fields;
     * contentLayout holds the nav bar view.
     */
    private void bindViews() {
        this.circleIndicator = this.findViewById(ViewResIds.indicator);
        this.viewPager = this.findViewById(ViewResIds.viewPager);
        this.headerContainer = this.findViewById(ViewResIds.headerLayout);
        this.brandFrame = this.findViewById(ViewResIds.brandFrame);
        this.brandImage = this.findViewById(ViewResIds.brandImage);


        this.contentLayout = this.findViewById(ViewResIds.navBar);
        this.contentView = this.findViewById(ViewResIds.contentView);

        this.scrollView = this.findViewById(ViewResIds.scrollView);
        this.formView = this.findViewById(ViewResIds.formView);

        this.backButton = this.findViewById(ViewResIds.backButton);

    }

    /**
     * Also creates the StoreInfoGetter with a StoreInfoCallback wrapping this activity, which must
     * exist before loadStoreInfo is called.
     */
    private void initData() {
        Intent intent = this.getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                this.storeId = intent.getExtras().getInt("std_style_store_detail_store_id");
            }
        }

        this.storeDetailHelper = AppConfigHolder.getInstance().getButtonHelper();

        this.storeInfoGetter = new StoreInfoGetter(this.mContext);
        this.storeInfoGetter.setStoreInfoGetterCallback(new StoreInfoCallback(this));
    }

    /**
     * Relies on bindViews having set the fields. The title, contact and HTML blocks are inflated
     * against contentView for layout params but not attached, so they appear only once
     * setupContentViews hands them to contentView.
     */
    private void setupViews() {
        BrightnessHelper.setupHeader((Activity)this.mContext, this.headerContainer);
        BrightnessHelper.setupWindow(this.mContext);
        this.setOnErrorViewClickListener(view -> CustomStandardStyleStoreDetailActivity.this.onRetryClick(view));
        // The nav bar starts fully transparent, and the scroll listener raises its alpha.
        this.contentLayout.setAlpha(0.0f);

        ImagesHelper imagesHelper = AppConfigHolder.getInstance().getImagesHelper();
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.viewPager.getLayoutParams();

        // set dim ratio
        String ratio = imagesHelper.getStoreDetail().getSize_ratio().getDimenRatio();
        // An empty configured ratio keeps whatever dimension ratio the layout already declares.
        if (!TextUtils.isEmpty(ratio)) {
            layoutParams.dimensionRatio = ratio;
        }

        this.brandImage.setBackgroundColor(AppConfigHolder.getInstance().getColor("image_placeholder"));
        this.backButton.setImageResource(AppConfigHolder.getInstance().getDrawableId("btn_nav_back_transparent_n"));

        // Posting defers the read until after the pager is laid out; reading getHeight during
        // onCreate would give 0.
        this.viewPager.post(()-> captureViewPagerHeight());

        // fade in the nav bar and the status bar color while scrolling over the image pager
        this.scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView view, int scrollX, int scrollY,
                          int oldScrollX, int oldScrollY) {

                // Ignores scrolls before the pager height is known and scrolls past the bottom of
                // the pager, which also keeps alpha from exceeding 1.
                if (viewPagerHeight == 0 || scrollY > viewPagerHeight) {
                    return;
                }

                // Alpha is the fraction of the pager scrolled past. For example, scrollY 150 over
                // a 600 px pager gives 0.25 for both the nav bar and the status bar tint.
                float alpha = scrollY / (float) viewPagerHeight;
                contentLayout.setAlpha(alpha);

                int bgColor = ContextCompat.getColor(mContext, ColorRes.primary);
                getWindow().setStatusBarColor(Utility.adjustAlpha(bgColor, alpha));
            }
        });

        this.detailLayout = (RelativeLayout) LayoutInflater.from(this.mContext).inflate(LayoutRes.storeDetailTitle, this.contentView, false);
        this.titleView = this.detailLayout.findViewById(IdRes.storeTitle);
        this.titleView.setTextColor(AppConfigHolder.getInstance().getColor("common_detail_content_foreground_main_text"));

        this.infoLayout = (RelativeLayout) LayoutInflater.from(this.mContext).inflate(LayoutRes.storeDetailInfo, this.contentView, false);
        this.telView = this.infoLayout.findViewById(IdRes.storeTel);
        this.addressView = this.infoLayout.findViewById(IdRes.storeAddress);
        this.emailView = this.infoLayout.findViewById(IdRes.storeEmail);
        this.telView.setTextColor(AppConfigHolder.getInstance().getColor("common_detail_content_background_second_text"));
        this.addressView.setTextColor(AppConfigHolder.getInstance().getColor("common_detail_content_background_second_text"));
        this.emailView.setTextColor(AppConfigHolder.getInstance().getColor("common_detail_content_background_second_text"));

        this.htmlLayout = (FrameLayout) LayoutInflater.from(this.mContext).inflate(LayoutRes.storeDetailContent, this.contentView, false);
        this.webView = this.htmlLayout.findViewById(IdRes.storeContent);
        this.htmlLayout.setBackgroundColor(AppConfigHolder.getInstance().getColor("html_background"));

        // Single-brand apps hide the brand badge. Otherwise the title gets a fixed width that
        // stops short of the badge: a 1080 px screen minus a 48 px title margin and a 32 px badge
        // right margin gives 1000 px.
        if (AppConfigHolder.getInstance().getSettings().isSingleBrand()) {
            brandFrame.setVisibility(View.GONE);
        } else {
            int parentWidth = ScreenHelper.getScreenWidth((Activity) mContext);
            int ellipsizeGuidelineMargin = mContext.getResources().getDimensionPixelSize(DimenRes.titleMargin);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) brandFrame.getLayoutParams();
            int maxWidth = parentWidth - ellipsizeGuidelineMargin - params.rightMargin;
            this.titleView.getLayoutParams().width = maxWidth;

        }
        // Only the exact value "hide" passes false for both flags; any other value, null included,
        // passes true for both.
        if ("hide".equals(AppConfigHolder.getInstance().getSettings().getFeatureImageShadowSettings())) {
            this.setShadowImageVisibility(false, false);
        } else {
            this.setShadowImageVisibility(true, true);
        }
    }

    /**
     * Retrying from the error view reissues the same store request.
     */
    private void onRetryClick(View view) {
        this.loadStoreInfo();
    }

    private void captureViewPagerHeight() {
        this.viewPagerHeight = this.viewPager.getHeight();
    }

    /**
     * Compares against the literal id 2 and is used to drop that button for EC stores.
     */
    private static boolean isNotButtonId2(ButtonBean bean) {
        return bean.getButton_id() != 2;
    }

    private static boolean isNotButtonId100(ButtonBean bean) {
        return bean.getButton_id() != ButtonIdInterceptor.STORE_DETAIL_BOTTOM_BUTTONS_ONLINE_SHOPPING;
    }

    /**
     * Falls back to an empty BrandInformationBean so that StoreButtonHandler always receives a
     * brand object. The ProgressLoadCallback lets the handler show and dismiss this activity's
     * progress dialog around any load it starts.
     */
    private void onButtonClick(ButtonBean button) {
        BrandInformationBean brandInformation = (BrandInformationBean) this.brandInfoMap.get(storeInformation.getBrand_id());
        if (brandInformation == null) {
            brandInformation = new BrandInformationBean();
        }

        StoreButtonHandler.handleClick(this.mContext, button, storeInformation, brandInformation, new ProgressLoadCallback(this));
    }

    private ImageView createFeatureImageView(FeatureImage featureImage) {
        ImageView imageView = new ImageView(this.mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageHelper.loadImage(this.mContext, imageView, featureImage.getUrl());
        return imageView;
    }

    private void openEcUrl(String url, View view) {
        WebActivitySettingHelper helper = new WebActivitySettingHelper(mContext, url);

        helper.build();
    }

    /**
     * Requests every field ("all") for a one-element id list holding storeId. The result arrives
     * through the StoreInfoGetter callback set in initData, not as a return value.
     */
    private void loadStoreInfo() {
        List param = new ArrayList();
        param.add(this.storeId);
        ShopInfoApi.getInstance().setLoadingState(false, true);
        this.storeInfoGetter.getStoreInformation(param, "all");
    }

    /**
     * Starts from the configured main buttons and filters them by store type. A non-EC store loses
     * the online-shopping button. An EC store loses button 2 and keeps online shopping only when
     * its external meta has an "ec_url" key, so an EC store without one loses both.
     */
    private void setupBottomButtons() {
        FormAdapter formAdapter = new FormAdapter();

        List buttons = this.storeDetailHelper.getStoreDetail().getMain_button();

        if (ExternalMetaHelper.isECStore(this.storeInformation.getExternal_meta())) {
            buttons = StreamHelper.of(buttons)
                    .filter(item -> isNotButtonId2((ButtonBean) item))
                    .toList();
        }

        if (!(ExternalMetaHelper.isECStore(this.storeInformation.getExternal_meta()) && ExternalMetaHelper.containsKey(this.storeInformation.getExternal_meta(), "ec_url"))) {
            buttons = StreamHelper.of(buttons)
                    .filter(item -> isNotButtonId100((ButtonBean) item))
                    .toList();
        }

        // The bar's clicks go to onButtonClick, and the bar becomes the form view's only item.
        BottomButtonsBar bottomButtonsBar =  new BottomButtonsBar.Builder(mContext)
                .setDataList(buttons)
                .setBackgroundColor(ContextCompat.getColor(mContext, ColorRes.bottomBarBackground))
                .setItemTitleTextColor(ContextCompat.getColor(mContext, ColorRes.primary))
                .setClickListener(button -> onButtonClick(button))
                .build();

        formAdapter.addItem(bottomButtonsBar);
        this.formView.setAdapter(formAdapter);
    }

    /**
     * The order here is the display order: title, then contact info, then HTML content.
     */
    private void setupContentViews() {
        List<ContentViewBean> views = new ArrayList();

        views.add(new ContentViewBean(this.detailLayout, 102));
        views.add(new ContentViewBean(this.infoLayout, 101));
        views.add(new ContentViewBean(this.htmlLayout, 102));

        this.contentView.setContentViewList(views);
        this.contentView.build();
    }

    /**
     * Each feature image becomes a center-cropped ImageView loaded from its url. With no images, a
     * single fit-center placeholder page is added instead, so the pager never has zero pages.
     */
    private void setupImagePager() {
        List pagerViews = StreamHelper.of(this.storeInformation.getImages())
                .map(item -> createFeatureImageView(item))
                .toList();

        if (pagerViews.isEmpty()) {
            ImageView defaultImage = new ImageView(this.mContext);
            defaultImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            defaultImage.setBackgroundColor(ContextCompat.getColor( this.mContext, ColorRes.placeholderBackground ));
            defaultImage.setImageResource(DrawableRes.defaultImage);
            pagerViews.add(defaultImage);
        }
        GeneralPagerAdapter adapter = new GeneralPagerAdapter(pagerViews);
        this.viewPager.setAdapter(adapter);
        this.circleIndicator.setViewPager(this.viewPager);

        // hide circle indicator
        if (pagerViews.size() < 2) {
            this.circleIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Needs storeInformation to be non-null and setupViews to be done. The brand image loads only
     * when brandInfoMap holds the store's brand and the hidden-brand-image setting is off.
     */
    private void bindStoreInfo() {
        BrandInformationBean brandInformation = (BrandInformationBean) this.brandInfoMap.get(storeInformation.getBrand_id());
        if (brandInformation != null) {
            if (AppConfigHolder.getInstance().getSettings().getStoreBrandImageHidden()){

            } else {
                ImageHelper.loadRoundImage(this.mContext, this.brandImage, brandInformation.getFeature_image_small().getUrl(), true);
            }

        }

        this.setupImagePager();
        this.setNavTitleText(this.storeInformation.getTitle());
        this.titleView.setText(this.storeInformation.getTitle());

        String address;
        // EC stores show their ec_url in the address slot, colored as a link, and open it on tap;
        // other stores show the plain address.
        if (ExternalMetaHelper.isECStore(this.storeInformation.getExternal_meta())) {
            address = ExternalMetaHelper.getValue(this.storeInformation.getExternal_meta(), "ec_url");
            this.addressView.setTextColor(ContextCompat.getColor(this.mContext, ColorRes.link));

            // A separate local is needed because address is assigned in two branches, so it is not
            // effectively final and the lambda cannot capture it.
            String url = address;
            this.addressView.setOnClickListener(view -> openEcUrl(url, view));
        } else {
            address = this.storeInformation.getAddress();
        }

        // The contact block is hidden only when telephone, address (or ec_url) and email are all
        // empty; otherwise all three are set, empty ones included.
        if (TextUtils.isEmpty(this.storeInformation.getTel()) && TextUtils.isEmpty(address) && TextUtils.isEmpty(this.storeInformation.getEmail())) {
            this.infoLayout.setVisibility(View.GONE);
        } else {
            this.telView.setText(this.storeInformation.getTel());
            this.addressView.setText(address);
            this.emailView.setText(this.storeInformation.getEmail());
        }

        // Empty or null content hides the HTML block instead of loading a blank page.
        if (!TextUtils.isEmpty(this.storeInformation.getContent())) {
            BrightnessHelper.loadHtmlContent(this.mContext, this.webView, this.storeInformation.getContent());
        } else {
            this.htmlLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Package-private so that classes in this package can call it after a load. It does nothing
     * while pendingLoads has entries, and it dismisses the dialog even when storeInformation is
     * null, which leaves the screen unbound.
     */
    final void checkLoadFinished() {
        if (this.pendingLoads.isEmpty()) {

            if (this.storeInformation != null) {
                this.bindStoreInfo();
                this.setupContentViews();
                this.setupBottomButtons();
            }

            this.dismissProgressDialog();
        }
    }

    @Override
    protected int getContentView() {
        return LayoutRes.storeDetailActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.bindViews();
        this.initData();
        this.setupViews();
        loadStoreInfo();
    }
}
