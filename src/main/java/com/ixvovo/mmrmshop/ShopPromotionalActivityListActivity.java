/*
 * Lists promotional activities for the brands that CartHelper reports as available, optionally
 * grouped under brand headings with a row of brand tabs that filter the list. reloadWithMode
 * clears the data and requests promotions. Mode 11, used from onCreate, also fetches brand
 * information when brand labels are visible, while mode 12, used by BrandTabListener, only fetches
 * the list again. Each running request is tracked in pendingRequests, and checkLoadingDone builds
 * the tabs and fills the adapter once that list is empty and no error has been recorded. Tapping a
 * row opens either the merchandise screen or the general detail screen through ARouter.
 */
package com.ixvovo.mmrmshop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.shop.adapters.PromotionalActivityListAdapter;

import stream.StreamHelper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmshop.helper.CartHelper;
import com.ixvovo.mmrmshop.model.local.ShopPromotionalActivityListData;
import com.ixvovo.mmrmshopapi.model.promotion.PromotionalActivityInformationBean;
import com.ixvovo.mmrmshopapi.model.promotion.SearchPromotionalActivitiesBody;
import com.ixvovo.mmrmshopapi.model.promotion.SearchPromotionalActivitiesResponse;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;

import config.AppConfigHolder;
import theme.AppConfigManager;
import style.ViewStyler;
import shop.api.ShopApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/shop/ShopPromotionalActivityListActivity")
public class ShopPromotionalActivityListActivity extends BaseActivity {

    //view
    private RecyclerView recyclerView;
    private TabLayout tabLayout;
    private PromotionalActivityListAdapter adapter;

    //data
    private int viewMode;
    /**
     * A value of -1 means all available brands; the field is package-private so that
     * BrandTabListener can set it before calling reloadWithMode.
     */
    int selectedBrandId = -1;
    private boolean brandLabelVisible;
    private boolean buyNowVisible;
    /**
     * Filled by putAll and never cleared, so brand data from earlier loads stays available; it is
     * used for headings and tabs.
     */
    private final Map<Integer, BrandInformationBean> brandInfoMap = new HashMap<>();
    /**
     * Cleared on every reload and refilled by the search response.
     */
    private final List<ShopPromotionalActivityListData> promotions = new ArrayList<>();
    /**
     * Filled once in readIntentExtras; its order sets the order of the brand groups and tabs.
     */
    private final List<Integer> availableBrandIds = new ArrayList<>();
    // class names of the requests still running; the list is shown once this is empty
    private final List<String> pendingRequests = new ArrayList<>();

    @Override
    protected int getContentView() {
        return ShopResourceIds.activity_shop_promotional_activity_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupViews must run before reloadWithMode because the reload clears the adapter that
        // setupViews creates; readIntentExtras must run before setupViews because setupViews reads
        // brandLabelVisible.
        bindViews();
        readIntentExtras();
        setupViews();
        reloadWithMode(11);
    }

    protected void bindViews() {
        tabLayout = findViewById(ViewIds.tab_layout);
        recyclerView = findViewById(ViewIds.rv_promotional_activities);
    }

    private void readIntentExtras() {
        if (getIntent().getExtras() != null) {
            // Falls back to -1 (all brands) when this extra is missing, and also when there are no
            // extras at all, through the field initializer.
            selectedBrandId = getIntent().getExtras().getInt("shop_promotional_activity_brand_id", -1);
            brandLabelVisible = getIntent().getExtras().getBoolean("shop_promotional_activity_brand_label_visible");
            buyNowVisible = getIntent().getExtras().getBoolean("shop_promotional_activity_buy_now_visible");
        }
        // Runs whether or not extras exist, so the brand list is always taken from the cart
        // helper.
        availableBrandIds.addAll(StreamHelper.of(CartHelper.getInstance().getAvailableBrands())
                .map(shopBrandSettingBean -> shopBrandSettingBean.getBrand_id()).toList());
    }

    private void setupViews() {
        setNavTitleText(AppConfigHolder.getInstance().getStringId("shoppromotionlist_title"));
        ViewStyler.styleTabs(tabLayout);
        if (brandLabelVisible) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
        //list
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, layoutManager.getOrientation());
        dividerItemDecoration.setDrawable(AppConfigManager.getInstance().getDividerDrawable());
        adapter = new PromotionalActivityListAdapter(mContext);
        adapter.setListener(item -> {
            openPromotionDetail(item);
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void openPromotionDetail(ShopPromotionalActivityListData item) {
        // The merchandise screen is chosen only for type "merchandise" when a cart exists; every
        // other case opens the general detail screen with the same four extras.
        if (TextUtils.equals(item.getPromotionalActivityType(), "merchandise") && CartHelper.getInstance().isCartExist()) {
            ARouter.getInstance().build(getString(ShopStringIds.route_shop_promotional_merchandise))
                    .withInt("shop_promotional_activity_id", item.getPromotionalActivityId())
                    .withInt("shop_promotional_activity_brand_id", item.getBrandId())
                    .withBoolean("shop_promotional_activity_brand_label_visible", brandLabelVisible)
                    .withBoolean("shop_promotional_activity_buy_now_visible", buyNowVisible)
                    .navigation(mContext);
        } else {
            ARouter.getInstance().build(getString(ShopStringIds.route_shop_promotional_activity_detail))
                    .withInt("shop_promotional_activity_id", item.getPromotionalActivityId())
                    .withInt("shop_promotional_activity_brand_id", item.getBrandId())
                    .withBoolean("shop_promotional_activity_brand_label_visible", brandLabelVisible)
                    .withBoolean("shop_promotional_activity_buy_now_visible", buyNowVisible)
                    .navigation(mContext);
        }
    }

    private void loadBrandInfo(List<Integer> brandIds) {
        if (getBrandInfoProvider() == null) return;
        // One request covers every id, so a single provider-name entry is enough to track it.
        pendingRequests.add(getBrandInfoProvider().getClass().getName());
        getBrandInfoProvider().getBrandInformation(
                brandIds,
                false,
                t -> onBrandInfoLoaded(t),
                (e, p, m) -> onBrandInfoFailed(e, p, m)
        );
    }

    private void onBrandInfoLoaded(Map<Integer, BrandInformationBean> result) {
        // Entries for the same brand id overwrite earlier ones.
        brandInfoMap.putAll(result);
        pendingRequests.remove(getBrandInfoProvider().getClass().getName());
        checkLoadingDone();
    }

    private void onBrandInfoFailed(boolean error, String code, String message) {
        Utility.showRequestFailureDialog(mContext, error, message);
        // With the error flag set, checkLoadingDone skips the tabs and the list but still
        // dismisses the dialog.
        setErrorStatus(true);
        pendingRequests.remove(getBrandInfoProvider().getClass().getName());
        checkLoadingDone();
    }

    private void requestPromotions() {
        showProgressDialog();
        SearchPromotionalActivitiesBody.Params bodyParams = new SearchPromotionalActivitiesBody.Params();
        // A specific brand restricts the search to that brand; for example, selectedBrandId 7
        // sends [7], while -1 sends every available brand id.
        if (selectedBrandId != -1) {
            bodyParams.setBrand_ids(Collections.singletonList(selectedBrandId));
        } else {
            bodyParams.setBrand_ids(availableBrandIds);
        }
        // Added before the call so that checkLoadingDone cannot see an empty list while the search
        // is running.
        pendingRequests.add(responseListener.getClass().getName());
        SearchPromotionalActivitiesBody body = new SearchPromotionalActivitiesBody(bodyParams);
        ShopApi.getInstance().searchPromotionalActivities(body, new ApiCallback(mContext, responseListener));
    }

    private final ResponseCallback responseListener = new ResponseCallback() {
        @Override
        public void onRequestSuccess(Object response) {
            SearchPromotionalActivitiesResponse searchResponse = (SearchPromotionalActivitiesResponse) response;
            onSearchResponse(searchResponse);
        }

        @Override
        public void onRequestFailure(boolean isHttpsError, String errorCode, String errorMessage) {
            Utility.showRequestFailureDialog(mContext, isHttpsError, errorMessage);
            setErrorStatus(true);
        }

        @Override
        public void onRequestDone(String requestId) {
            pendingRequests.remove(requestId);
            checkLoadingDone();
        }

        public void onSearchResponse(SearchPromotionalActivitiesResponse response) {
            List<PromotionalActivityInformationBean> result = response.getData();
            // Appends to the list, which relies on reloadWithMode having cleared it before this
            // search.
            promotions.addAll(StreamHelper.of(result)
                    .map(item -> new ShopPromotionalActivityListData(item))
                    .toList());
        }
    };

    /**
     * The all-brands tab comes first, followed by one tab for each brand that has at least one
     * loaded promotion, in the order given. The listener is registered after the tabs are added,
     * so selecting the first tab automatically does not trigger a reload. The listener receives
     * the full brand list, not only the brands that got tabs.
     */
    private void setupBrandTabs(List<BrandInformationBean> brands) {
        tabLayout.addTab(tabLayout.newTab().setText(AppConfigHolder.getInstance().getStringId("shoppromotionlist_taballbrand")));
        StreamHelper.of(brands)
                .filter(brand -> hasPromotionForBrand(brand))
                .forEach(brand -> {
                    addBrandTab(brand);
                });
        tabLayout.addOnTabSelectedListener(new BrandTabListener(this, brands));
    }

    private boolean hasPromotionForBrand(BrandInformationBean brand) {
        return StreamHelper.of(promotions)
                .anyMatch(promotion -> matchesBrand(brand, promotion));
    }

    private static boolean matchesBrand(BrandInformationBean brand, ShopPromotionalActivityListData promotion) {
        return promotion.getBrandId() == brand.getBrand_id();
    }

    private void addBrandTab(BrandInformationBean brand) {
        tabLayout.addTab(tabLayout.newTab().setText(brand.getTitle()));
    }

    /**
     * With brand labels shown, rows follow the order of availableBrandIds, so promotions whose
     * brand is not in that list are not shown; without labels, promotions are added in response
     * order.
     */
    private void showPromotions() {
        if (promotions.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            if (brandLabelVisible) {
                List<ShopPromotionalActivityListData> dataList = new ArrayList<>();
                // Builds entries that pair each brand id with the promotions carrying that id.
                List<Map.Entry<Integer, List<ShopPromotionalActivityListData>>> promotionsForBrands = StreamHelper.of(promotions)
                        .mapToKey(promotion -> promotion.getBrandId())
                        .toList();
                // Example: with brands [3, 5], promotions B and C for brand 3, A for brand 5, and
                // selectedBrandId -1, the rows are heading 3, B, C, heading 5, A.
                StreamHelper.of(availableBrandIds)
                        .forEach(brandId -> groupPromotionsByBrand(promotionsForBrands, dataList, brandId));
                adapter.addAll(dataList);
            } else {
                adapter.addAll(promotions);
            }
        }
    }

    private void groupPromotionsByBrand(List<Map.Entry<Integer, List<ShopPromotionalActivityListData>>> promotionsForBrands, List<ShopPromotionalActivityListData> dataList, Integer brandId) {
        // Only the first entry whose key equals the brand id is used; brands with no entry add
        // nothing.
        StreamHelper.of(promotionsForBrands)
                .filter(item -> isBrandKey(brandId, item))
                .findFirst()
                .ifPresent(item -> addBrandPromotions(brandId, dataList, item));
    }

    private static boolean isBrandKey(Integer brandId, Map.Entry<Integer, List<ShopPromotionalActivityListData>> item) {
        return item.getKey().equals(brandId);
    }

    private void addBrandPromotions(Integer brandId, List<ShopPromotionalActivityListData> dataList, Map.Entry<Integer, List<ShopPromotionalActivityListData>> item) {
        // A heading row is added only when the brand's information is known and all brands are
        // being shown; a filtered list shows the promotions without a heading.
        if (!item.getValue().isEmpty()) {
            BrandInformationBean brand = brandInfoMap.get(brandId);
            if (brand != null && selectedBrandId == -1) {
                ShopPromotionalActivityListData brandItem = new ShopPromotionalActivityListData(brand.getTitle());
                dataList.add(brandItem);
            }
            dataList.addAll(item.getValue());
        }
    }

    // mode 11 also loads the brand tabs, mode 12 only reloads the list
    final void reloadWithMode(int newMode) {
        // Stored so that checkLoadingDone, which runs after the requests finish, knows whether to
        // build the tabs.
        viewMode = newMode;
        promotions.clear();
        // Requires the adapter created in setupViews.
        adapter.clear();
        requestPromotions();
        // The brand request is queued after the search entry, so both must finish before
        // checkLoadingDone proceeds.
        if (viewMode == 11 && brandLabelVisible) {
            loadBrandInfo(availableBrandIds);
        }
    }

    private void checkLoadingDone() {
        if (pendingRequests.isEmpty()) {
            // After an error, neither the tabs nor the list are filled, but the dialog is still
            // closed.
            if (!isErrorStatus()) {
                if (viewMode == 11 && brandLabelVisible) {
                    // Brands missing from brandInfoMap are dropped, so they get neither a tab nor
                    // a match in BrandTabListener.
                    setupBrandTabs(StreamHelper.of(availableBrandIds)
                            .map(brandId -> brandInfoMap.get(brandId))
                            .filter(brand -> brand != null)
                            .toList());
                }
                showPromotions();
            }
            dismissProgressDialog();
        }
    }
}
