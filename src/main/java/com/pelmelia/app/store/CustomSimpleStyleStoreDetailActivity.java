/*
 * Shows one store's details. It reads a store id from the intent and asks StoreInfoGetter for that
 * store, and StoreInfoCallback fills storeInfo and can start a brand lookup. pendingLoads holds
 * one class name for each load still running, and renderIfLoaded builds the screen only once that
 * list is empty. The build fills the basic info and HTML blocks, puts them into ContentView and
 * adds the bottom buttons filtered by whether the store is an e-commerce store. Button clicks go
 * to StoreButtonHandler, which drives the progress dialog through ProgressCallback, and tapping
 * the error view reloads the store.
 */
package com.pelmelia.app.store;

import api.ShopInfoApi;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelmelia.app.helper.ExternalMetaHelper;
import com.pelmelia.app.interceptor.ButtonIdInterceptor;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.formitem.BottomButtonsBar;
import com.ixvovo.mmrmbase.helper.ButtonHelper;
import com.ixvovo.mmrmbase.helper.WebActivitySettingHelper;
import com.ixvovo.mmrmbase.model.local.ButtonBean;
import com.ixvovo.mmrmbase.model.local.ContentViewBean;
import com.ixvovo.mmrmbase.provider.BaseBrandInfoProvider;
import com.ixvovo.mmrmbase.widget.ContentView;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationBean;
import com.ixvovo.mmrmstore.helper.StoreInfoGetter;
import com.ixvovo.mmrmstore.ViewResIds;
import com.ixvovo.wmaformview.FormView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import button.StoreButtonHandler;
import config.AppConfigHolder;
import util.BrightnessHelper;
import stream.StreamHelper;
import form.FormAdapter;
import res.ColorRes;
import res.IdRes;
import res.LayoutRes;

@Route(path = "/app/CustomSimpleStyleStoreDetailActivity")
public class CustomSimpleStyleStoreDetailActivity extends BaseActivity {

    /**
     * Filled through the generated Autowired injector; when it stays null no brand lookup starts
     * and brandInfoMap stays empty.
     */
    @Autowired(name = "/brand/BrandInfoProvider")
    BaseBrandInfoProvider brandInfoProvider;
    StoreInformationBean storeInfo;
    /**
     * Package-visible so StoreInfoCallback can add and remove keys; the list allows duplicates and
     * remove drops one entry, so every add needs exactly one matching remove.
     */
    List<String> pendingLoads = new ArrayList<>();
    private ContentView contentView;
    int storeId;
    private RelativeLayout basicInfoLayout;
    private TextView telText;
    private TextView addressText;
    private TextView emailText;
    private FrameLayout contentLayout;
    private WebView htmlWebView;
    private FormView formView;
    private ButtonHelper buttonHelper;
    /**
     * Filled by StoreInfoCallback from the brand lookup and read on button clicks.
     */
    Map<String, BrandInformationBean> brandInfoMap = new HashMap<>();
    StoreInfoGetter storeInfoGetter;

    private void bindViews() {
        contentView = findViewById(ViewResIds.contentView);
        formView = findViewById(ViewResIds.formView);
    }

    private void initData() {
        // Without extras, or without the key, storeId stays 0.
        if (getIntent() != null && getIntent().getExtras() != null) {
            final String storeIdKey = "simple_style_store_detail_store_id";
            storeId = getIntent().getExtras().getInt(storeIdKey);
        }
        buttonHelper = AppConfigHolder.getInstance().getButtonHelper();

        // The getter and its callback are created here, so initData has to run before
        // loadStoreDetail.
        storeInfoGetter = new StoreInfoGetter(mContext);
        storeInfoGetter.setStoreInfoGetterCallback(new StoreInfoCallback(this));
    }

    private void setupViews() {
        /* 內容頁元件 */
        // 設定錯誤畫面點擊後動作.
        setOnErrorViewClickListener(v -> onErrorRetry(v));
        // 基本資訊區塊.
        ViewGroup basicInfoParent = contentView;
        // Inflated against contentView for its layout params but not attached; setupContentView
        // later hands the block to ContentView.
        basicInfoLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(
                LayoutRes.storeBasicInfo, basicInfoParent, false);
        telText = basicInfoLayout.findViewById(IdRes.storeTelText);
        addressText = basicInfoLayout.findViewById(IdRes.storeAddressText);
        emailText = basicInfoLayout.findViewById(IdRes.storeEmailText);

        // Each of the three text views takes the same configured color; for e-commerce stores
        // fillStoreInfo later overrides the address color with the link color.
        telText.setTextColor(AppConfigHolder.getInstance().getColor("common_detail_content_background_second_text"));
        addressText.setTextColor(AppConfigHolder.getInstance().getColor("common_detail_content_background_second_text"));
        emailText.setTextColor(AppConfigHolder.getInstance().getColor("common_detail_content_background_second_text"));

        // html內容區塊.
        contentLayout = (FrameLayout) LayoutInflater.from(mContext).inflate(
                LayoutRes.storeHtmlContent, basicInfoParent, false);
        htmlWebView = contentLayout.findViewById(IdRes.storeHtmlWebView);
        // The HTML block's background comes from the app config entry "html_background".
        contentLayout.setBackgroundColor(AppConfigHolder.getInstance().getColor("html_background"));

    }

    /* 一般內容錯誤，重試讀取資料 */
    private void onErrorRetry(View view) {
        // Retrying repeats the whole store request, which runs the pendingLoads cycle again.
        loadStoreDetail();
    }

    private static boolean isNotButton2(ButtonBean it) {
        // Drops the button with id 2 and keeps all the others; used for e-commerce stores.
        return it.getButton_id() != 2;
    }

    private static boolean isNotButton100(ButtonBean it) {
        // Drops the button whose id equals ButtonIdInterceptor's online-shopping constant; used
        // for all other stores.
        return it.getButton_id() != ButtonIdInterceptor.STORE_DETAIL_BOTTOM_BUTTONS_ONLINE_SHOPPING;
    }

    private void onButtonClick(ButtonBean it) {
        // A brand missing from the map is replaced by an empty BrandInformationBean, so the
        // handler always receives a non-null brand.
        BrandInformationBean brandInfo = brandInfoMap.get(storeInfo.getBrand_id());
        if (brandInfo == null) {
            brandInfo = new BrandInformationBean();
        }
        StoreButtonHandler.handleClick(mContext, it, storeInfo, brandInfo, new ProgressCallback(this));
    }

    /* 顯示真實的外部電商網址 */
    private void openEcPage(String url, View v) {
        // The clicked view is not used; the URL is opened through the web activity helper.
        WebActivitySettingHelper helper = new WebActivitySettingHelper(mContext, url);
        helper.build();
    }

    /**
     * 讀取門市資訊.
     */
    private void loadStoreDetail() {
        // Requests a list holding only this store's id; setLoadingState(false, true) here is
        // matched by setLoadingState(true, true) in the callback's onFinishLoad.
        List<Integer> storeIds = new ArrayList<>();
        storeIds.add(storeId);
        ShopInfoApi.getInstance().setLoadingState(false, true);
        storeInfoGetter.getStoreInformation(storeIds, "all");
    }

    private void setupBottomButtons() {
        FormAdapter formAdapter = new FormAdapter();

        List<ButtonBean> mainButtonBeanList = buttonHelper.getStoreDetail()
                .getMain_button();

        List<ButtonBean> buttonBeanList;

        // An e-commerce store keeps every main button except id 2, so buttons with ids 1, 2 and 3
        // become 1 and 3; any other store instead loses the online-shopping button.
        final boolean isEC = ExternalMetaHelper.isECStore(storeInfo.getExternal_meta());

        if (isEC) {
            buttonBeanList = StreamHelper.of(mainButtonBeanList)
                    .filter(CustomSimpleStyleStoreDetailActivity::isNotButton2).toList();
        } else {
            buttonBeanList = StreamHelper.of(mainButtonBeanList)
                    .filter(CustomSimpleStyleStoreDetailActivity::isNotButton100).toList();
        }

        // 底下按鈕.
        formAdapter.addItem(new BottomButtonsBar.Builder(mContext)
                .setDataList(buttonBeanList)
                .setBackgroundColor(ContextCompat.getColor(mContext, ColorRes.bottomBarBackground))
                .setItemTitleTextColor(ContextCompat.getColor(mContext, ColorRes.bottomBarItemTitle))
                .setClickListener(this::onButtonClick)
                .build());

        formView.setAdapter(formAdapter);

    }

    private void setupContentView() {
        // The basic info block is listed before the HTML block, which sets their order in
        // ContentView; 101 and 102 are passed as given.
        List<ContentViewBean> contentViewBeanList = new ArrayList<>();
        // 基本資訊區塊.
        contentViewBeanList.add(new ContentViewBean(basicInfoLayout, 101));
        // html內容區塊.
        contentViewBeanList.add(new ContentViewBean(contentLayout, 102));

        // 產生內容
        contentView.setContentViewList(contentViewBeanList);
        // build() has to follow setContentViewList so the listed blocks are laid out.
        contentView.build();
    }

    private void fillStoreInfo() {
        // The nav title shows the store title.
        setNavTitleText(storeInfo.getTitle());
        String address;
        // For an e-commerce store the address line shows the external "ec_url" value in link color
        // and opens it when tapped; other stores show their street address.
        if (ExternalMetaHelper.isECStore(storeInfo.getExternal_meta())) {
            final String url = ExternalMetaHelper.getValue(
                    storeInfo.getExternal_meta(), "ec_url");
            address = url;
            addressText.setTextColor(ContextCompat.getColor(mContext, ColorRes.linkText));
            addressText.setOnClickListener(v -> openEcPage(url, v));
        } else {
            address = storeInfo.getAddress();
        }

        // The block is hidden only when phone, address and email are all empty; otherwise all
        // three are set, even the empty ones.
        if (TextUtils.isEmpty(storeInfo.getTel()) &&
                TextUtils.isEmpty(address) &&
                TextUtils.isEmpty(storeInfo.getEmail())) {
            basicInfoLayout.setVisibility(View.GONE);
        } else {
            telText.setText(storeInfo.getTel());
            addressText.setText(address);
            emailText.setText(storeInfo.getEmail());
        }


        // 設定要顯示的HTML文字內容
        if (!TextUtils.isEmpty(storeInfo.getContent())) {
            /* 內容設定 */
            BrightnessHelper.loadHtmlContent(mContext, htmlWebView,
                    storeInfo.getContent());
        } else {
            // With no HTML content the web block is hidden instead of loading an empty page.
            contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 當所有資料讀取完成後，要顯示的內容.
     */
    final void renderIfLoaded() {
        // Does nothing while any load is pending; once the list is empty but no store matched or
        // the request failed, storeInfo stays null and only the progress dialog is dismissed.
        if (pendingLoads.isEmpty()) {
            if (storeInfo != null) {
                fillStoreInfo();
                setupContentView();
                setupBottomButtons();
            }
            dismissProgressDialog();
        }
    }

    @Override
    protected int getContentView() {
        return LayoutRes.activityStoreDetail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound and the getter is created before setupViews inflates the blocks, and
        // loading starts last so the callback finds every text view ready.
        super.onCreate(savedInstanceState);
        bindViews();
        initData();
        setupViews();
        loadStoreDetail();
    }

}
