/*
 * Shows one coupon activity and lets the user redeem it. onCreate reads the activity id from the
 * intent, builds the redeem helper and the section views, then asks for the activity info.
 * CouponActivityInfoCallback writes activityData back and starts the brand, coupon, voucher and
 * point lookups, and coupon results start further store and brand lookups. Every lookup adds a
 * provider class name to pendingRequests, and its callback removes one copy and then calls
 * onRequestsChecked. That method binds all sections only once the list is empty and activityData
 * is set, reading the maps the callbacks filled.
 */
package com.ixvovo.mmrmcouponactivity;

import android.app.Activity;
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

import com.annimon.stream.Stream;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.christophesmet.android.views.maskableframelayout.MaskableFrameLayout;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.LoginChecker;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.formitem.KeyValueView;
import com.ixvovo.mmrmbase.formitem.TicketView;
import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.helper.ImagesHelper;
import com.ixvovo.mmrmbase.helper.LoginCheckerReflectHelper;
import com.ixvovo.mmrmbase.helper.VoucherReflectHelper;
import com.ixvovo.mmrmbase.model.backend.couponactivity.PointConditionBean;
import com.ixvovo.mmrmbase.model.local.ContentViewBean;
import com.ixvovo.mmrmbase.widget.ContentView;
import com.ixvovo.mmrmcouponactivity.helper.CouponActivityController;
import com.ixvovo.mmrmcouponactivity.helper.CouponActivityRedeemHelper;
import com.ixvovo.mmrmcouponactivity.model.backend.CouponActivityInformationBody;
import com.ixvovo.mmrmcouponactivity.model.backend.RedeemCouponActivityResponse;
import com.ixvovo.mmrmcouponactivity.model.local.CouponActivityData;
import com.ixvovo.mmrmcouponactivity.model.local.CouponActivityDetailCouponBean;
import com.ixvovo.mmrmcouponactivity.model.local.CouponActivityDetailVoucherBean;
import com.ixvovo.mmrmcouponactivity.network.CouponActivityAPI;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmnetwork.model.mycoupon.CouponInformationBean;
import com.ixvovo.mmrmnetwork.model.point.PointInformationResponseBean;
import com.ixvovo.mmrmnetwork.model.store.SearchCouponAvailableStoreResponse;
import com.ixvovo.mmrmnetwork.model.voucher.VoucherInformationBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;
import com.ixvovo.wmacommonkit.widget.ImageScrollView;
import com.ixvovo.wmaformview.FormView;

import form.FormAdapter;
import point.PointItemBuilder;
import style.ViewStyler;
import config.AppConfigHolder;
import util.BrightnessHelper;
import util.ScreenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Route(path = "/couponactivity/CouponActivityDetailActivity")
public class CouponActivityDetailActivity extends BaseActivity {

    // 參數
    int activityId;
    // Response Callback
    private ResponseCallback requestCallback = new CouponActivityInfoCallback(this);
    // 活動資訊
    CouponActivityData activityData;
    // redeem helper
    private CouponActivityRedeemHelper redeemHelper;

    // Coupon Data
    private Map couponMap = new HashMap<>();
    // Voucher Data
    private Map voucherMap = new HashMap<>();
    // Point Data
    private Map pointMap = new HashMap<>();
    // External Point Data
    private Map externalPointMap = new HashMap<>();
    // Brand Data
    private Map brandMap = new HashMap<>();

    // API Requests
    List pendingRequests = new ArrayList<>();

    // Views
    // Header
    private TextView redeemButton;
    private ImageView headerImage;
    private RelativeLayout headerLayout;

    // Title bar
    private MaskableFrameLayout maskedBrandFrame;
    /**
     * Loaded as a round image in bindActivityInfo; its whole frame is hidden in a single-brand
     * app.
     */
    private ImageView brandImage;
    /**
     * Alpha is driven by the scroll listener and by setErrorStatus: 0 is fully transparent and 1
     * is opaque.
     */
    private ConstraintLayout titleBar;
    private ContentView contentView;
    private ImageScrollView scrollView;
    private ImageView backButton;

    // Activity Info
    private RelativeLayout activityInfoLayout;
    /**
     * In a multi-brand app its width is fixed in initViews from the screen width minus two
     * margins.
     */
    private TextView activityTitleView;
    /**
     * bindActivityInfo fills this list with the activity's key-value meta block, not with coupon
     * tickets.
     */
    private FormView couponList;
    // Point
    private RelativeLayout pointLayout;
    /**
     * Holds one row per point or external point condition, filled only when the activity redeems
     * with points.
     */
    private FormView pointList;
    // 優惠券與票券列表
    private RelativeLayout externalPointLayout;
    /**
     * bindCouponList fills this list with the coupon and voucher tickets, not with point rows.
     */
    private FormView externalPointList;
    // Description
    private FrameLayout descriptionLayout;
    private WebView descriptionWebView;

    /**
     * Measured header image height in pixels. It stays 0 until updateHeaderHeight runs after
     * layout, and the scroll listener ignores scrolling while it is 0, so the alpha division never
     * uses a zero divisor.
     */
    private int headerHeight;
    // 未登入時按下兌換, 回到頁面後需繼續兌換
    private boolean pendingLoginRedeem;
    // 優惠券資訊請求失敗
    private boolean couponInfoFailed;

    @Override
    protected int getContentView() {
        return R.layout.coupon_activity_detail;
    }

    /**
     * The order matters. initRedeemHelper reads activityId from the extras before
     * loadCouponActivity sends it. initViews inflates the section layouts that the later binding
     * fills and that setupContentViews places.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // bind views
        bindViews();

        // init redeem helper
        initRedeemHelper();

        initViews();

        loadCouponActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Analytics
        setGACurrentScreen(getString(R.string.ga_coupon_activity_detail_screen));

        // 前一次有登入兌換時
        if (pendingLoginRedeem) {
            // pendingLoginRedeem is set by redeemCoupon when the user was logged out. On return
            // the login check runs again and redeems if the user is now logged in; staying logged
            // out does nothing.
            LoginChecker.loginCheckWithThirdPartyCheck(mContext, new LoginCheckerReflectHelper.MMRMLoginRetryListener() {
                @Override
                public void onStart() {
                    // 開始
                    showProgressDialog();
                }

                @Override
                public void onFinish() {
                    // 結束
                    dismissProgressDialog();
                }

                @Override
                public void onStateLogin() {
                    // 登入狀態 - 兌換活動
                    redeemHelper.redeemCouponActivity(activityData);
                }

                @Override
                public void onStateNonLogin() { }
            });
            // Cleared as soon as the check starts, so later returns to the page do not repeat it
            // unless redeemCoupon sets the flag again.
            pendingLoginRedeem = false;
        }
    }

    /**
     * Looks up only the views in the page layout; the section views are inflated separately in
     * initViews.
     */
    protected void bindViews() {
        // Header
        redeemButton = findViewById(R.id.redeem_button);
        headerImage = findViewById(R.id.header_image);
        headerLayout = findViewById(R.id.header_layout);
        // Title bar
        maskedBrandFrame = findViewById(R.id.masked_brand_frame);
        brandImage = findViewById(R.id.brand_image);
        titleBar = findViewById(R.id.title_bar);
        contentView = findViewById(R.id.content_view);
        scrollView = findViewById(R.id.scroll_view);
        backButton = findViewById(R.id.back_button);
    }

    /**
     * In the error state the status bar takes the theme's navigation bar color and the title bar
     * is fully opaque. Otherwise both go back to transparent, so the scroll listener can fade them
     * in again as the header scrolls away.
     */
    @Override
    /**
     * Adjust the status bar color and title bar alpha for the error state
     */
    public void setErrorStatus(boolean errorStatus) {
        super.setErrorStatus(errorStatus);
        if (errorStatus) {
            int color = ContextCompat.getColor(mContext, AppConfigHolder.getTheme().getColorResId("common_navigation_bar_background"));
            getWindow().setStatusBarColor(color);
            titleBar.setAlpha(1.0f);
        } else {
            int color = ContextCompat.getColor(mContext, R.color.transparent);
            getWindow().setStatusBarColor(color);
            titleBar.setAlpha(0f);
        }
    }

    private void initViews() {
        setTransparentNavigationAndStatusTextColor(headerLayout, titleBar);

        // Set error view retry listener
        setOnErrorViewClickListener(this::onErrorRetryClick);
        // Set images
        ImagesHelper imagesHelper = AppConfigHolder.getTheme().getImages();
        // Header
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) headerImage.getLayoutParams();
        // The header image's aspect ratio comes from theme config and is applied only when it is
        // non-empty; an empty ratio keeps the layout's own.
        if (!TextUtils.isEmpty(imagesHelper.getCouponActivityDetail().getSize_ratio().getDimenRatio())) {
            layoutParams.dimensionRatio = imagesHelper.getCouponActivityDetail().getSize_ratio().getDimenRatio();
        }

        backButton.setImageResource(AppConfigHolder.getTheme().getDrawableResId("btn_nav_back_transparent_n"));
        backButton.setOnClickListener(this::onBackClick);

        // The theme's placeholder color shows behind the brand image until the image loads.
        brandImage.setBackgroundColor(AppConfigHolder.getTheme().getColor("image_placeholder"));

        ViewStyler.applyStyle(redeemButton);
        redeemButton.setOnClickListener(this::onRedeemClick);

        // 延遲取得 imageView 高度
        headerImage.post(this::updateHeaderHeight);

        // ScrollView Listener
        scrollView.setOnScrollChangeListener(
                new NestedScrollView.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        // Fades the title bar in as the header scrolls away, with alpha = scrollY
                        // / headerHeight; for example 150 / 600 = 0.25. Past the header no update
                        // happens, so the last value stays.
                        if ((headerHeight != 0) && (scrollY <= headerHeight)) {
                            float ratio = (float) scrollY / headerHeight;
                            titleBar.setAlpha(ratio);
                            // When the theme does not reserve status bar padding for parallax
                            // images, the status bar color fades with the same ratio.
                            if (!AppConfigHolder.getTheme().getConfig().isParallaxImageDetailStatusBarPaddingEnabled()) {
                                int color = ContextCompat.getColor(mContext, AppConfigHolder.getTheme().getColorResId("common_navigation_bar_background"));
                                getWindow().setStatusBarColor(Utility.adjustAlpha(color, ratio));
                            }
                        }
                    }
                }
        );

        // 活動資訊
        activityInfoLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.coupon_activity_info, contentView, false);
        // This layout is inflated without being attached to contentView, and setupContentViews
        // hands it over later. bindActivityInfo fills its title and meta list.
        activityTitleView = activityInfoLayout.findViewById(R.id.activity_title);
        couponList = activityInfoLayout.findViewById(R.id.coupon_list);

        activityTitleView.setTextColor(AppConfigHolder.getTheme().getColor("common_detail_content_background_main_text"));

        // 點數資訊
        pointLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.coupon_activity_point, contentView, false);
        pointList = pointLayout.findViewById(R.id.point_list);
        // 點數標題
        TextView pointTitle = pointLayout.findViewById(R.id.point_title);
        pointTitle.setText(AppConfigHolder.getTheme().getStringResId("couponactivitydetail_usepointtitle"));
        pointTitle.setTextColor(AppConfigHolder.getTheme().getColor("common_detail_content_foreground_main_text"));

        // 優惠券與票券列表
        externalPointLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.coupon_activity_external_point, contentView, false);
        externalPointList = externalPointLayout.findViewById(R.id.external_point_list);

        // The description section holds a WebView for the activity's HTML content.
        // bindActivityInfo hides the whole section when that content is empty.
        descriptionLayout = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.coupon_activity_description, contentView, false);
        // 內容區背景色
        descriptionLayout.setBackgroundColor(AppConfigHolder.getTheme().getColor("html_background"));
        descriptionWebView = descriptionLayout.findViewById(R.id.description_web_view);

        // 單一品牌
        if (AppConfigHolder.getTheme().getConfig().isSingleBrand()) {
            maskedBrandFrame.setVisibility(View.GONE);
        } else { // 多品牌
            // 動態調整活動名稱 View Width。
            int activityTitleWidth = ScreenHelper.getScreenWidth((Activity) mContext) - mContext.getResources().getDimensionPixelSize(R.dimen.coupon_list_right_margin) - ((ViewGroup.MarginLayoutParams) maskedBrandFrame.getLayoutParams()).rightMargin;
            // In a multi-brand app the title width is the screen width minus the list's right
            // margin and the brand frame's right margin. For example 1080 - 48 - 120 = 912 px.
            activityTitleView.getLayoutParams().width = activityTitleWidth;
        }
        // 判斷是否顯示遮罩圖
        if (TextUtils.equals(AppConfigHolder.getTheme().getConfig().getFeatureImageShadowSettings(), "hide")) {
            setShadowImageVisibility(false, false);
        } else {
            // Any shadow setting other than "hide" shows the shadow image.
            setShadowImageVisibility(true, true);
        }
    }

    private void initRedeemHelper() {
        // Without extras activityId stays at its default of 0, and Bundle.getInt also returns 0
        // when the key is absent; that 0 is still sent in the info request.
        if (getIntent() != null && getIntent().getExtras() != null) {
            activityId = getIntent().getExtras().getInt("coupon_activity_detail_activity_id");
        }
        redeemHelper = new CouponActivityRedeemHelper(mContext);
        redeemHelper.setRedeemListener(new CouponActivityRedeemHelper.CouponActivityRedeemListener() {
            @Override
            public void onStartLoad() {
                // 開始
                showProgressDialog();
            }

            @Override
            public void onRedeemSuccess(RedeemCouponActivityResponse response) {
                // The redeem result data goes to the result page as a JSON string extra, so that
                // page receives it as text.
                String result = new Gson().toJson(response.getData());
                ARouter.getInstance().build(getString(R.string.coupon_redeem_result_path))
                        .withString("coupon_activity_redeem_result_json", result)
                        .navigation(mContext);
            }

            @Override
            public void onRedeemMultipleSuccess(boolean isNeedLogin) {
                // When the helper reports that login is needed, a login prompt is shown. Otherwise
                // the static refresh flag on CouponActivityController is raised and this page
                // closes.
                if (isNeedLogin) { // 需登入
                    LoginChecker.loginCheck(mContext, getString(R.string.login_required_message));
                } else { // 兌換成功
                    CouponActivityController.COUPON_ACTIVITY_LIST_REFRESH = true;
                    finish();
                }
            }

            @Override
            public void onFinishLoad() {
                // 結束
                dismissProgressDialog();
            }
        });
    }

    private void updateHeaderHeight() {
        // Runs through headerImage.post, after layout, so getHeight returns the measured height
        // instead of 0.
        headerHeight = headerImage.getHeight();
    }

    private void onBackClick(View v) {
        goBack();
    }

    private void onRedeemClick(View v) {
        redeemCoupon();
    }

    private void onErrorRetryClick(View v) {
        loadCouponActivity();
    }

    /**
     * Requests full info for this activity id alone, sent as a one-element list. couponInfoFailed
     * is reset so a retry from the error view starts without the earlier coupon failure. The
     * callback's class name is added to pendingRequests before the call, so the list is not empty
     * while the request runs.
     */
    private void loadCouponActivity() {
        List<Integer> activityIdList = new ArrayList<>();
        activityIdList.add(activityId);

        CouponActivityInformationBody.Params requestParams = new CouponActivityInformationBody.Params();
        requestParams.setCoupon_activity_ids(activityIdList);
        requestParams.setFull_info(true);
        CouponActivityInformationBody requestBody = new CouponActivityInformationBody(requestParams);

        showProgressDialog();
        couponInfoFailed = false;
        pendingRequests.add(requestCallback.getClass().getName());
        CouponActivityAPI.getInstance().couponActivityInformation(requestBody, new ApiCallback(mContext, requestCallback));
    }

    final void loadCouponInformation(List couponIdList) {
        // Does nothing when no coupon provider exists. Unlike loadVoucherInformation, it sends the
        // id list even when the list is empty.
        if (getMyCouponInfoProvider() != null) {
            // 開始
            showProgressDialog();
            pendingRequests.add(getMyCouponInfoProvider().getClass().getName());
            getMyCouponInfoProvider().getCouponInformation(couponIdList, true, this::onCouponInformationResponse, this::onCouponInformationFailure);
        }
    }

    final void loadVoucherInformation(List voucherIdList) {
        // A missing provider or an empty voucher id list starts no request and adds nothing to
        // pendingRequests.
        if (getVoucherInfoProvider() != null && !voucherIdList.isEmpty()) {
            // 開始
            showProgressDialog();
            pendingRequests.add(getVoucherInfoProvider().getClass().getName());
            getVoucherInfoProvider().getVoucherInformation(voucherIdList, false, this::onVoucherInformationResponse, this::onVoucherInformationFailure);
        }
    }

    final void loadPointInformation(Set pointIdSet) {
        // Point and external point lookups both add the same provider class name. List.remove
        // drops one copy per response, so both must answer before the list can empty.
        pendingRequests.add(getPointInfoProvider().getClass().getName());
        getPointInfoProvider().getPointInformation(pointIdSet, this::onPointInformationResponse);
    }

    final void loadExternalPointInformation(Set pointIdSet) {
        pendingRequests.add(getPointInfoProvider().getClass().getName());
        getPointInfoProvider().getExternalPointInformation(pointIdSet, this::onExternalPointInformationResponse);
    }

    /**
     * Called first with the activity's brand and later with coupon and voucher brand ids. Each
     * call adds its own pending entry, and all results merge into brandMap.
     */
    final void loadBrandInformation(List brandIdList) {
        if (getBrandInfoProvider() != null) {
            // 開始
            showProgressDialog();
            pendingRequests.add(getBrandInfoProvider().getClass().getName());
            getBrandInfoProvider().getBrandInformation(brandIdList, this::onBrandInformationResponse);
        }
    }

    private void onBrandInformationResponse(Map brandMap) {
        // Brands merge into brandMap by id, so the separate lookups add to one map instead of
        // replacing it.
        this.brandMap.putAll(brandMap);

        pendingRequests.remove(getBrandInfoProvider().getClass().getName());
        onRequestsChecked();
    }

    private void onCouponAvailableStoresResponse(int couponID, SearchCouponAvailableStoreResponse.Results results) {
        // 欲更新的優惠券
        CouponActivityDetailCouponBean couponDetailBean = (CouponActivityDetailCouponBean) couponMap.get(couponID);
        // A coupon missing from couponMap is skipped, but its pending entry is still removed
        // below.
        if (couponDetailBean != null) {
            // 全品牌優惠券
            couponDetailBean.setAll_brands_avaliable(results.isAll_brands_avaliable());

            // 可兌換店家量
            String couponAvailableStore = String.valueOf(results.getStore_ids().size());
            // The store count is the number of returned store ids as text; for example, three ids
            // give "3".
            couponDetailBean.setCouponAvailableStore(couponAvailableStore);
        }

        // Each coupon added one copy of the store provider's name, so each response removes
        // exactly one copy.
        pendingRequests.remove(getStoreProvider().getClass().getName());
        onRequestsChecked();
    }

    private void onCouponInformationResponse(Map couponMap) {
        // Clears the error state first. Each entry becomes a detail bean keyed by coupon id,
        // replacing any earlier bean for that id.
        setErrorStatus(false);

        // 將 Response Map 轉換為 CouponDetailBean, 並放入 Coupon Map。
        Stream.of(couponMap)
                .map(entry -> toCouponDetailBean((Map.Entry) entry))
                .forEach(couponDetailBean -> putCouponDetailBean((CouponActivityDetailCouponBean) couponDetailBean));
        // 依不重複的優惠券 ID 查詢可兌換店家
        Stream.of(couponMap)
                .map(entry -> getCouponId((Map.Entry) entry))
                .distinct()
                .forEach(couponID -> loadCouponAvailableStoresById((Integer) couponID));

        // 取得有品牌的優惠券之第一個品牌 ID (不重複), 並查詢品牌資訊。
        List couponBrandIds = Stream.of(couponMap)
                .filter(entry -> !hasNoCouponBrandIds((Map.Entry) entry))
                .map(entry -> getFirstCouponBrandId((Map.Entry) entry))
                .distinct()
                .toList();
        // Brand ids are the first brand of each coupon that has any, without duplicates. For
        // example, brand lists [5, 7], [5] and [] give [5].
        loadBrandInformation(couponBrandIds);

        // The store and brand lookups above add their names before this entry is removed.
        // pendingRequests therefore cannot empty here, and binding waits for those lookups.
        pendingRequests.remove(getMyCouponInfoProvider().getClass().getName());
        onRequestsChecked();
    }

    private void onCouponInformationFailure(boolean showRetry, String code, String message) {
        // couponInfoFailed stays set until the next loadCouponActivity, so a later voucher success
        // does not clear this error view.
        Utility.showRequestFailureDialog(mContext, showRetry, message);
        couponInfoFailed = true;
        setErrorStatus(true);

        pendingRequests.remove(getMyCouponInfoProvider().getClass().getName());
        onRequestsChecked();
    }

    /**
     * Used as a filter so that getFirstCouponBrandId only reads index 0 of non-empty brand lists.
     */
    private static boolean hasNoCouponBrandIds(Map.Entry entry) {
        CouponInformationBean couponInfoBean = (CouponInformationBean) entry.getValue();
        return couponInfoBean.getBrand_ids().isEmpty();
    }

    private static Integer getFirstCouponBrandId(Map.Entry entry) {
        CouponInformationBean couponInfoBean = (CouponInformationBean) entry.getValue();
        return couponInfoBean.getBrand_ids().get(0);
    }

    private void onExternalPointInformationResponse(Map map) {
        // External point info merges by point id; addExternalPointView reads it by each
        // condition's point id.
        externalPointMap.putAll(map);

        pendingRequests.remove(getPointInfoProvider().getClass().getName());
        onRequestsChecked();
    }

    private void onPointInformationResponse(Map map) {
        // Point info merges by point id; addPointView reads it by each condition's point id.
        pointMap.putAll(map);

        pendingRequests.remove(getPointInfoProvider().getClass().getName());
        onRequestsChecked();
    }

    private void onVoucherInformationResponse(Map voucherMap) {
        // Clears the error state only when the coupon request has not failed, so a coupon
        // failure's error view stays visible.
        if (!couponInfoFailed) {
            setErrorStatus(false);
        }

        // 將 Response Map 轉為 VoucherDetailBean, 並放入 Voucher Map。
        Stream.of(voucherMap)
                .map(entry -> toVoucherDetailBean((Map.Entry) entry))
                .forEach(voucherDetailBean -> putVoucherDetailBean((CouponActivityDetailVoucherBean) voucherDetailBean));

        // 取得有品牌的票券之第一個品牌 ID (不重複), 並查詢品牌資訊。
        List voucherBrandIds = Stream.of(voucherMap)
                .filter(entry -> !hasNoVoucherBrandIds((Map.Entry) entry))
                .map(entry -> getFirstVoucherBrandId((Map.Entry) entry))
                .distinct()
                .toList();
        loadBrandInformation(voucherBrandIds);

        // The voucher brand lookup is queued before this entry is removed, so binding waits for
        // it.
        pendingRequests.remove(getVoucherInfoProvider().getClass().getName());
        onRequestsChecked();
    }

    private void onVoucherInformationFailure(boolean showRetry, String code, String message) {
        // Unlike the coupon failure it sets no flag, so a later coupon success clears this error
        // state again.
        Utility.showRequestFailureDialog(mContext, showRetry, message);
        setErrorStatus(true);

        pendingRequests.remove(getVoucherInfoProvider().getClass().getName());
        onRequestsChecked();
    }

    private static boolean hasNoVoucherBrandIds(Map.Entry entry) {
        VoucherInformationBean voucherInfoBean = (VoucherInformationBean) entry.getValue();
        return voucherInfoBean.getBrand_ids().isEmpty();
    }

    private static Integer getFirstVoucherBrandId(Map.Entry entry) {
        VoucherInformationBean voucherInfoBean = (VoucherInformationBean) entry.getValue();
        return voucherInfoBean.getBrand_ids().get(0);
    }

    /**
     * Called after every response or failure. Binding runs only when nothing is pending and the
     * info callback has set activityData. A failed or unmatched activity-info response therefore
     * leaves the sections unbound.
     */
    final void onRequestsChecked() {
        if (pendingRequests.isEmpty()) {
            // 結束
            dismissProgressDialog();

            if (activityData != null) {
                bindActivityInfo();
                bindPointList();
                bindCouponList();
                setupContentViews();
            }
        }
    }

    private void setupContentViews() {
        List<ContentViewBean> contentViewBeanList = new ArrayList<>();
        // Sections are placed in this order: activity info, points, the coupon and voucher ticket
        // list, then the description.
        contentViewBeanList.add(new ContentViewBean(activityInfoLayout, 101));
        contentViewBeanList.add(new ContentViewBean(pointLayout, 102));
        contentViewBeanList.add(new ContentViewBean(externalPointLayout, 101));
        contentViewBeanList.add(new ContentViewBean(descriptionLayout, 102));
        contentView.setContentViewList(contentViewBeanList);
        contentView.build();
    }

    private void bindActivityInfo() {
        // 品牌資訊
        BrandInformationBean brandInfo = (BrandInformationBean) brandMap.get(activityData.getBrandId());
        if (brandInfo != null) {
            // Brand 主標題
            activityData.setBrandTitle(brandInfo.getTitle());
            // Brand Feature Image URL
            activityData.setBrandImageUrl(brandInfo.getFeature_image_small().getUrl());
        }

        ImageHelper.loadImage(mContext, headerImage, activityData.getActivityImageUrl());
        ImageHelper.loadRoundImage(mContext, brandImage, activityData.getBrandImageUrl(), true);

        setNavTitleText(activityData.getActivityTitle());

        activityTitleView.setText(activityData.getActivityTitle());

        List<KeyValueBean> activityMeta = activityData.getMeta();

        // The start and end datetimes are formatted with the theme's pattern and fill the first
        // and second arguments of the duration template.
        Object[] activityArgs = new Object[2];
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(getString(AppConfigHolder.getTheme().getStringResId("couponactivity_datetimeformat")));
        activityArgs[0] = Utility.getDisplayDateFromResponse(mContext, activityData.getActivityStartDatetime(), simpleDateFormat);
        activityArgs[1] = Utility.getDisplayDateFromResponse(mContext, activityData.getActivityEndDatetime(), simpleDateFormat);

        KeyValueBean durationKeyValue = new KeyValueBean();
        durationKeyValue.setKey(getString(AppConfigHolder.getTheme().getStringResId("couponactivitydetail_redeemdurationkey")));
        durationKeyValue.setValue(getString(AppConfigHolder.getTheme().getStringResId("couponactivitydetail_redeemdurationvalue"), activityArgs));
        // Inserted at index 0 so the redemption period is the first meta row, ahead of the meta
        // that activityData returns.
        activityMeta.add(0, durationKeyValue);

        KeyValueView keyValueView = new KeyValueView(mContext)
                .setKeyValueTextSize(R.dimen.coupon_key_value_text_size)
                .setKeyValueTextColor(ContextCompat.getColor(mContext, AppConfigHolder.getTheme().getColorResId("common_detail_content_background_second_text")))
                .setSeparator(AppConfigHolder.getTheme().getStringResId("g_colon"))
                .addKeyValueDataList(activityMeta)
                .build();

        FormAdapter couponListAdapter = new FormAdapter();
        // The meta key-value block is the only item in this section's adapter.
        couponListAdapter.addItem(keyValueView);
        couponList.setAdapter(couponListAdapter);

        // While the activity is open, the button text follows the redeem type; any other type
        // leaves the text unchanged.
        if (TextUtils.equals(activityData.getActivityStatus(), "opening")) {
            switch (activityData.getActivityRedeemType()) {
                case "free":
                    redeemButton.setText(getString(AppConfigHolder.getTheme().getStringResId("couponactivitydetail_b_free")));
                    break;
                case "redeem_code":
                    redeemButton.setText(getString(AppConfigHolder.getTheme().getStringResId("couponactivitydetail_b_redeemcode")));
                    break;
                case "point":
                    redeemButton.setText(getString(AppConfigHolder.getTheme().getStringResId("couponactivitydetail_b_point")));
                    break;
            }
        } else { // 活動未開幕或已結束
            // Any status other than opening disables the button; only unopened and closed get
            // their own text.
            redeemButton.setEnabled(false);
            switch (activityData.getActivityStatus()) {
                case "unopened":
                    redeemButton.setText(getString(AppConfigHolder.getTheme().getStringResId("couponactivitydetail_b_unopened")));
                    break;
                case "closed":
                    redeemButton.setText(getString(AppConfigHolder.getTheme().getStringResId("couponactivitydetail_b_closed")));
                    break;
            }
        }

        // Content
        if (!TextUtils.isEmpty(activityData.getActivityContent())) {
            // Non-empty content is rendered as HTML in the WebView; empty content hides the whole
            // description section.
            BrightnessHelper.loadHtmlContent(mContext, descriptionWebView, activityData.getActivityContent());
        } else {
            descriptionLayout.setVisibility(View.GONE);
        }
    }

    private void bindPointList() {
        // 是否使用點數兌換
        if (!TextUtils.equals(activityData.getActivityRedeemType(), "point")) {
            // Only point redemption shows this section. For other types the redeem helper gets no
            // point maps from this method.
            pointLayout.setVisibility(View.GONE);
            return;
        }

        // The redeem helper gets the same point maps that are used to draw the rows.
        redeemHelper.setPointInfoMap(pointMap);
        redeemHelper.setExternalPointInfoMap(externalPointMap);

        FormAdapter pointListAdapter = new FormAdapter();

        // point
        Stream.of(activityData.getPointCondition())
                .forEach(pointConditionBean -> addPointView(pointListAdapter, pointConditionBean));

        // external point
        Stream.of(activityData.getExternalPointCondition())
                .forEach(externalPointConditionBean -> addExternalPointView(pointListAdapter, externalPointConditionBean));

        pointList.setAdapter(pointListAdapter);
    }

    private void bindCouponList() {
        // Coupons are added first, then vouchers, both into one adapter shown in
        // externalPointList. Ids in the activity's lists that are missing from couponMap or
        // voucherMap still get a row, built from a bean holding only the id.
        int dividerHeight = getResources().getDimensionPixelSize(R.dimen.coupon_list_divider_height);
        FormAdapter couponListAdapter = new FormAdapter();

        // Coupons
        Stream.of(activityData.getActivityCouponIdList())
                .map(couponID -> getCouponDetailBean((Integer) couponID))
                .forEachIndexed((position, couponDetailBean) -> addCouponView(
                        couponListAdapter,
                        position,
                        (CouponActivityDetailCouponBean) couponDetailBean
                        )
                );

        // Vouchers
        Stream.of(activityData.getActivityVoucherIdList())
                .map(voucherID -> getVoucherDetailBean((Integer) voucherID))
                .forEachIndexed((position, voucherDetailBean) -> addVoucherView(
                        couponListAdapter,
                        position,
                        (CouponActivityDetailVoucherBean) voucherDetailBean
                        )
                );

        externalPointList.setDividerDrawable(Utility.generateDividerDrawable(mContext, 0, dividerHeight));
        externalPointList.setShowDividers(2);

        externalPointList.setAdapter(couponListAdapter);
    }

    /**
     * Falls back to a new bean holding only the id, so a coupon whose info never arrived still
     * gets a row with nothing else set here.
     */
    private CouponActivityDetailCouponBean getCouponDetailBean(Integer couponId) {
        CouponActivityDetailCouponBean couponDetailBean = (CouponActivityDetailCouponBean) couponMap.get(couponId);
        return couponDetailBean != null ? couponDetailBean : new CouponActivityDetailCouponBean(couponId);
    }

    private static Integer getCouponId(Map.Entry entry) {
        CouponInformationBean couponInfoBean = (CouponInformationBean) entry.getValue();
        return couponInfoBean.getCoupon_id();
    }

    /**
     * singleBrand is true only when the coupon lists exactly one brand, and brandId is its first
     * brand. For example, [5] gives single brand 5, and [5, 7] gives multi-brand with brandId 5.
     * With no brands both keep the bean's defaults.
     */
    private static CouponActivityDetailCouponBean toCouponDetailBean(Map.Entry entry) {
        CouponInformationBean couponInfoBean = (CouponInformationBean) entry.getValue();

        int couponId = couponInfoBean.getCoupon_id();
        CouponActivityDetailCouponBean couponDetailBean = new CouponActivityDetailCouponBean(couponId);

        // 單一品牌優惠券
        if (!couponInfoBean.getBrand_ids().isEmpty()) {
            couponDetailBean.setSingleBrand(couponInfoBean.getBrand_ids().size() == 1);
            couponDetailBean.setBrandId(couponInfoBean.getBrand_ids().get(0));
        }

        // Title
        couponDetailBean.setCouponName(couponInfoBean.getTitle());
        // Feature Image Url
        couponDetailBean.setCouponImageUrl(couponInfoBean.getFeature_image().getUrl());
        // Total
        couponDetailBean.setCouponTotal(couponInfoBean.getTotal());
        // Duration
        couponDetailBean.setCouponDuration(couponInfoBean.getDuration());
        // Type: 2 = 特惠券, 1 = 一般優惠券
        couponDetailBean.setCouponType(couponInfoBean.isFunTicket() ? 2 : 1);

        return couponDetailBean;
    }

    private void putCouponDetailBean(CouponActivityDetailCouponBean detailCouponBean) {
        // Keyed by coupon id, which bindCouponList and the store response use for lookups.
        couponMap.put(detailCouponBean.getCouponId(), detailCouponBean);
    }

    /**
     * Starts one store search per call; onCouponInformationResponse removes duplicate ids before
     * calling this.
     */
    private void loadCouponAvailableStoresById(Integer couponId) {
        // 請求 Coupon Available Store
        requestCouponAvailableStores(couponId);
    }

    private void requestCouponAvailableStores(int couponID) {
        // The coupon id is captured in the success lambda because the store response is matched
        // back to couponMap by that id.
        if (getStoreProvider() != null) {
            // 開始
            showProgressDialog();
            pendingRequests.add(getStoreProvider().getClass().getName());
            getStoreProvider().searchCouponAvailableStore(couponID, (results) -> onCouponAvailableStoresResponse(couponID, results), this::onCouponAvailableStoresFailure);
        }
    }

    private void onCouponAvailableStoresFailure(boolean showRetry, String code, String message) {
        // A single failed store lookup switches the page to the error state. The sections are
        // still bound once every pending entry is gone, because activityData is already set.
        Utility.showRequestFailureDialog(mContext, showRetry, message);
        // 更新成錯誤頁面
        setErrorStatus(true);

        pendingRequests.remove(getStoreProvider().getClass().getName());
        onRequestsChecked();
    }

    private CouponActivityDetailVoucherBean getVoucherDetailBean(Integer voucherId) {
        CouponActivityDetailVoucherBean voucherDetailBean = (CouponActivityDetailVoucherBean) voucherMap.get(voucherId);
        // Falls back to a bean holding only the voucher id, as getCouponDetailBean does for
        // coupons.
        return voucherDetailBean != null ? voucherDetailBean : new CouponActivityDetailVoucherBean(voucherId);
    }

    /**
     * Keeps only the first brand id; unlike coupons, vouchers get no single-brand flag and no
     * type.
     */
    private static CouponActivityDetailVoucherBean toVoucherDetailBean(Map.Entry entry) {
        // Voucher
        VoucherInformationBean voucherInfoBean = (VoucherInformationBean) entry.getValue();
        // Voucher Detail
        int voucherId = voucherInfoBean.getVoucher_id();
        CouponActivityDetailVoucherBean voucherDetailBean = new CouponActivityDetailVoucherBean(voucherId);

        if (!voucherInfoBean.getBrand_ids().isEmpty()) {
            voucherDetailBean.setBrandId(voucherInfoBean.getBrand_ids().get(0));
        }

        // Title
        voucherDetailBean.setVoucherName(voucherInfoBean.getTitle());
        // Feature Image Url
        voucherDetailBean.setVoucherImageUrl(voucherInfoBean.getFeature_image().getUrl());
        // Total
        voucherDetailBean.setVoucherTotal(voucherInfoBean.getTotal());
        // Duration
        voucherDetailBean.setVoucherDuration(voucherInfoBean.getDuration());

        return voucherDetailBean;
    }

    private void putVoucherDetailBean(CouponActivityDetailVoucherBean detailVoucherBean) {
        voucherMap.put(detailVoucherBean.getVoucherId(), detailVoucherBean);
    }

    private void addVoucherView(FormAdapter adapter, int displayedSize, CouponActivityDetailVoucherBean voucherInfoBean) {
        // Missing brand info falls back to an empty BrandInformationBean so the ticket can still
        // be built.
        BrandInformationBean brandInfoBean = (BrandInformationBean) brandMap.get(voucherInfoBean.getBrandId());
        if (brandInfoBean == null) {
            brandInfoBean = new BrandInformationBean();
        }

        List<KeyValueBean> descriptions = buildVoucherKeyValues(voucherInfoBean);

        // Passes 0 as displayedSize, so createVoucherTicket shows the brand icon and label
        // according to the app's single-brand setting alone.
        TicketView ticketView = createVoucherTicket(brandInfoBean, 0)
                .setTitleText(voucherInfoBean.getVoucherName())
                .setKeyValueData(descriptions);
        ticketView.setItemClickListener(v -> onVoucherItemClick(voucherInfoBean, v));
        // The image is applied from the loader's callback, together with the left mask, once the
        // bitmap arrives.
        ImageHelper.loadImageBitmap(mContext, voucherInfoBean.getVoucherImageUrl(),
                bitmap -> ticketView.setImageBitmap(bitmap, AppConfigHolder.getTheme().getDrawableResId("img_common_coupon_mask_left")));

        adapter.addItem(ticketView);
    }

    private void addCouponView(FormAdapter adapter, int displayedSize, CouponActivityDetailCouponBean couponDetailBean) {
        boolean singleBrand = couponDetailBean.isSingleBrand();

        BrandInformationBean brandInformationBean = (BrandInformationBean) brandMap.get(couponDetailBean.getBrandId());
        if (brandInformationBean == null) {
            brandInformationBean = new BrandInformationBean();
        }

        // Descriptions
        List<KeyValueBean> descriptionList = new ArrayList<>();

        // duration
        String duration = String.format("%s%s%s",
                getString(AppConfigHolder.getTheme().getStringResId("couponactivitydetail_redeemcouponduration")),
                getString(AppConfigHolder.getTheme().getStringResId("g_colon")),
                couponDetailBean.getCouponDuration()
        );
        // The duration row puts the label, the colon string and the duration together in the key.
        // For example, label L, separator S and duration D give "LSD"; no value is set.
        KeyValueBean durationKeyValue = new KeyValueBean();
        durationKeyValue.setKey(duration);
        descriptionList.add(durationKeyValue);

        if (couponDetailBean.getCouponType() == 1) { // 一般優惠券
            // available stores
            KeyValueBean availableStoresKeyValue = new KeyValueBean();
            // Regular coupons (type 1) also get a store row. All-brand coupons show only the
            // total, and the others show the store count and the total.
            if (couponDetailBean.isAll_brands_avaliable()) {
                int allBrandsAvaliableResId = AppConfigHolder.getTheme().getStringResId("couponactivitydetail_redeemcouponinfoallbrands");
                availableStoresKeyValue.setKey(getString(allBrandsAvaliableResId, couponDetailBean.getCouponTotal()));
            } else {
                int availableStoresResId = AppConfigHolder.getTheme().getStringResId("couponactivitydetail_redeemcouponinfo");
                availableStoresKeyValue.setKey(getString(availableStoresResId, couponDetailBean.getCouponAvailableStore(), couponDetailBean.getCouponTotal()));
            }
            descriptionList.add(availableStoresKeyValue);
        }

        TicketView ticketView = createCouponTicket(brandInformationBean, singleBrand, couponDetailBean.getCouponType())
                .setTitleText(couponDetailBean.getCouponName())
                .setKeyValueData(descriptionList);
        ticketView.setItemClickListener(v -> onCouponItemClick(couponDetailBean, v));
        ImageHelper.loadImageBitmap(mContext, couponDetailBean.getCouponImageUrl(),
                bitmap -> ticketView.setImageBitmap(bitmap, AppConfigHolder.getTheme().getDrawableResId("img_common_coupon_mask_left")));

        adapter.addItem(ticketView);
    }

    private void addPointView(FormAdapter pointListAdapter, PointConditionBean pointConditionBean) {
        // Missing point info falls back to an empty bean; the amount always comes from the
        // condition itself.
        PointInformationResponseBean pointInfo = (PointInformationResponseBean) pointMap.get(pointConditionBean.getPoint_id());
        if (pointInfo == null) {
            pointInfo = new PointInformationResponseBean();
        }

        PointItemBuilder pointBuilder = new PointItemBuilder(mContext)
                .setTitleColor(ContextCompat.getColor(mContext, AppConfigHolder.getTheme().getColorResId("common_detail_content_foreground_second_text")))
                .setSubtitleColor(ContextCompat.getColor(mContext, AppConfigHolder.getTheme().getColorResId("common_detail_content_foreground_second_text")))
                .setEmphasisColor(ContextCompat.getColor(mContext, AppConfigHolder.getTheme().getColorResId("common_detail_content_foreground_emphasize_text")))
                .setTitle(pointInfo.getTitle())
                .setAmount(pointConditionBean.getAmount());
        // The unit is set only when a point provider exists; without one the builder keeps its own
        // unit.
        if (getPointInfoProvider() != null) {
            pointBuilder.setUnit(getPointInfoProvider().getPointUnit());
        }
        pointListAdapter.addItem(pointBuilder);
    }

    private void addExternalPointView(FormAdapter pointListAdapter, PointConditionBean externalPointConditionBean) {
        // External Point Info
        PointInformationResponseBean externalPointInfo = (PointInformationResponseBean) externalPointMap.get(externalPointConditionBean.getPoint_id());
        if (externalPointInfo == null) {
            externalPointInfo = new PointInformationResponseBean();
        }

        // External Point Amount
        int externalPointAmount = externalPointConditionBean.getAmount();
        PointItemBuilder pointBuilder = new PointItemBuilder(mContext)
                .setTitleColor(ContextCompat.getColor(mContext, AppConfigHolder.getTheme().getColorResId("common_detail_content_foreground_second_text")))
                .setSubtitleColor(ContextCompat.getColor(mContext, AppConfigHolder.getTheme().getColorResId("common_detail_content_foreground_second_text")))
                .setEmphasisColor(ContextCompat.getColor(mContext, AppConfigHolder.getTheme().getColorResId("common_detail_content_foreground_emphasize_text")))
                .setTitle(externalPointInfo.getTitle())
                .setAmount(externalPointAmount);
        if (getPointInfoProvider() != null) {
            pointBuilder.setUnit(getPointInfoProvider().getPointUnit());
        }
        pointListAdapter.addItem(pointBuilder);
    }

    /**
     * Vouchers open their detail page through VoucherReflectHelper, while coupons navigate by
     * ARouter path with the coupon id extra.
     */
    private void onVoucherItemClick(CouponActivityDetailVoucherBean voucherInfo, View view) {
        // 開啟票券詳細頁
        VoucherReflectHelper.getInstance().openVoucherDetailPage(mContext, voucherInfo.getVoucherId());
    }

    private void onCouponItemClick(CouponActivityDetailCouponBean couponDetailBean, View view) {
        ARouter.getInstance().build(getString(R.string.coupon_detail_path))
                .withInt("coupon_detail_coupon_id", couponDetailBean.getCouponId())
                .navigation(mContext);
    }

    /**
     * 建立票券的 TicketView
     */
    private TicketView createVoucherTicket(BrandInformationBean brandInformationBean, int displayedSize) {
        // Uses the same size and masks as createCouponTicket; the two builders differ only in when
        // the brand icon and label are shown.
        TicketView ticketView = new TicketView(mContext)
                .setLeftLayoutSize(getResources().getDimensionPixelSize(R.dimen.ticket_left_width), getResources().getDimensionPixelSize(R.dimen.ticket_left_height))
                .setLeftLayoutMask(AppConfigHolder.getTheme().getDrawableResId("img_common_coupon_mask_left"))
                .setContentViewMask(AppConfigHolder.getTheme().getDrawableResId("img_common_coupon_mask_right"));

        ticketView.getDescriptionView().getKeyValueView().setIsItemSingleLine(true);

        // 特惠券
        if (displayedSize == 2) {
            // displayedSize 2 hides the icon and label; any other value shows them only in a
            // multi-brand app.
            ticketView.getDescriptionView().getIconLabelContainer().setVisibility(View.GONE);
        } else { // 一般優惠券
            // App 不是單一品牌
            if (!AppConfigHolder.getTheme().getConfig().isSingleBrand()) {
                ticketView
                        .setIconImageUrl(brandInformationBean.getFeature_image_small().getUrl())
                        .setLabelText(brandInformationBean.getTitle());
            } else { // App 是單一品牌
                ticketView.getDescriptionView().getIconLabelContainer().setVisibility(View.GONE);
            }
        }

        return ticketView;
    }

    /**
     * 建立優惠券的 TicketView
     */
    private TicketView createCouponTicket(BrandInformationBean brandInformationBean, boolean singleBrand, int couponType) {
        TicketView ticketView = new TicketView(mContext)
                .setLeftLayoutSize(getResources().getDimensionPixelSize(R.dimen.ticket_left_width), getResources().getDimensionPixelSize(R.dimen.ticket_left_height))
                .setLeftLayoutMask(AppConfigHolder.getTheme().getDrawableResId("img_common_coupon_mask_left"))
                .setContentViewMask(AppConfigHolder.getTheme().getDrawableResId("img_common_coupon_mask_right"));

        ticketView.getDescriptionView().getKeyValueView().setIsItemSingleLine(true);

        // 特惠券
        if (couponType == 2) {
            // Fun tickets (type 2) hide the icon and label. A regular coupon shows them only when
            // the app is multi-brand and the coupon has exactly one brand. For example, brands [5]
            // show brand 5, and brands [5, 7] hide the label.
            ticketView.getDescriptionView().getIconLabelContainer().setVisibility(View.GONE);
        } else { // 一般優惠券
            // App 不是單一品牌 且 單一品牌優惠券
            if (!AppConfigHolder.getTheme().getConfig().isSingleBrand() && singleBrand) {
                ticketView
                        .setIconImageUrl(brandInformationBean.getFeature_image_small().getUrl())
                        .setLabelText(brandInformationBean.getTitle());
            } else { // App 是單一品牌 或 多品牌優惠券
                ticketView.getDescriptionView().getIconLabelContainer().setVisibility(View.GONE);
            }
        }

        return ticketView;
    }

    protected void goBack() {
        onBackPressed();
    }

    protected void redeemCoupon() {
        // Does nothing until the info callback sets activityData. When the user is logged out,
        // pendingLoginRedeem is set before the login prompt, so onResume retries the redemption on
        // return.
        if (activityData != null) {
            LoginChecker.loginCheckWithThirdPartyCheck(mContext, new LoginCheckerReflectHelper.MMRMLoginRetryListener() {

                @Override
                public void onStart() {
                    // 開始
                    showProgressDialog();
                }

                @Override
                public void onFinish() {
                    // 結束
                    dismissProgressDialog();
                }

                @Override
                public void onStateLogin() {
                    // 登入狀態 - 兌換活動
                    redeemHelper.redeemCouponActivity(activityData);
                }

                @Override
                public void onStateNonLogin() {
                    // 登入後回到頁面需繼續兌換
                    pendingLoginRedeem = true;
                    // 非登入狀態 - 顯示登入提示
                    LoginChecker.loginCheck(mContext, "");
                }
            });
        }
    }

    /**
     * Returns a single row holding the voucher duration text as its key, built like the coupon
     * duration row in addCouponView.
     */
    protected List buildVoucherKeyValues(CouponActivityDetailVoucherBean voucherInfoBean) {
        List descriptors = new ArrayList();

        // duration
        String duration = String.format("%s%s%s",
                getString(AppConfigHolder.getTheme().getStringResId("couponactivitydetail_redeemcouponduration")),
                getString(AppConfigHolder.getTheme().getStringResId("g_colon")),
                voucherInfoBean.getVoucherDuration()
        );
        KeyValueBean durationKeyValue = new KeyValueBean();
        durationKeyValue.setKey(duration);
        descriptors.add(durationKeyValue);
        return descriptors;
    }
}
