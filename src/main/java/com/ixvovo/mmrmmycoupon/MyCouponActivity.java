/*
 * Shows the member's coupons in valid, invalid and optional transferred tabs as a paged
 * RecyclerView list. loadCoupons fetches one page, and CouponListCallback then starts coupon
 * information, brand information and available-store lookups. Each lookup adds a key to
 * pendingRequests and removes it when it finishes. onRequestsFinished renders only when that list
 * is empty and neither error nor empty status is set, turning responseCoupons into MyCouponData
 * from the lookup maps. requestType 11 resets everything to offset 0, 12 appends the next page,
 * and 13 marks that no more pages exist.
 */
package com.ixvovo.mmrmmycoupon;

import res.ColorRes;
import res.DimenRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import config.AppConfigHolder;

import collection.IntKeyMap;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.ixvovo.mmrmbase.common.BaseAdapterViewHolderDelegate;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.FloatingButtonHelper;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmmycoupon.helper.MyCouponModuleEventHelper;
import com.ixvovo.mmrmmycouponapi.model.backend.MyCouponListBean;
import com.ixvovo.mmrmmycouponapi.model.backend.MyCouponListBody;
import com.ixvovo.mmrmmycouponapi.model.local.MyCouponData;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmnetwork.model.mycoupon.CouponInformationBean;
import com.ixvovo.mmrmnetwork.model.store.SearchCouponAvailableStoreResponse;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;

import couponapi.MyCouponApiService;

import couponinfo.CouponInformationCache;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import form.BaseFormItem;
import formitem.FormSpaceBuilder;
import formitem.FormTextBuilder;

import stream.StreamHelper;

import theme.ThemeDrawableProvider;

import util.BrightnessHelper;

import viewstyle.ViewStyleHelper;

@Route(
        path = "/mycoupon/MyCouponActivity"
)
public class MyCouponActivity extends BaseCouponActivity {

    private com.google.android.material.tabs.TabLayout tabLayout;
    private com.google.android.material.tabs.TabLayout.Tab validTab;
    private com.google.android.material.tabs.TabLayout.Tab invalidTab;
    private com.google.android.material.tabs.TabLayout.Tab transferredTab;
    /**
     * Offset sent with the next page request; reset to 0 by loadCoupons(11) and advanced by
     * CouponListCallback.
     */
    int nextOffset;
    private androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout;
    private androidx.recyclerview.widget.RecyclerView recyclerView;
    private com.ixvovo.wmacommonkit.widget.LoadMoreScrollListener loadMoreListener;
    CouponAdapter adapter;
    LinearLayout emptyView;
    private android.widget.ImageView emptyImageView;
    private android.widget.TextView emptyTextView;
    private FloatingButtonHelper floatingButtonHelper;
    /**
     * Every MyCouponData shown so far in the current tab; CouponListCallback checks it to decide
     * whether to show the empty view.
     */
    List allCoupons = new ArrayList();
    /**
     * 11 is a fresh load, 12 a load-more, and 13 (set by the callback) means the last page was
     * reached; onLoadMore refuses to page while it is 13.
     */
    int requestType;
    /**
     * Only the most recent page of beans; showCoupons converts and appends just these, so earlier
     * pages are not re-added.
     */
    List responseCoupons = new ArrayList();
    /**
     * Keyed by coupon id (loadAvailableStores passes the coupon id), holding the number of
     * available store ids.
     */
    private IntKeyMap storeCountMap = new IntKeyMap();
    /**
     * Keyed by coupon id, holding the response's all-brands flag for that coupon.
     */
    private IntKeyMap allBrandsAvailableMap = new IntKeyMap();
    /**
     * Keyed by brand id; loadCoupons(11) does not clear it, so brand details persist across tabs
     * and refreshes.
     */
    private Map brandInformationMap = new HashMap();
    /**
     * Keyed by coupon id; CouponListCallback requests information only for ids missing here, so a
     * page whose coupons are all known skips that lookup.
     */
    IntKeyMap couponInformationMap = new IntKeyMap();
    private android.app.Dialog formDialog;
    /**
     * Maps each tab's displayed label to its status string, which onTabSelected uses to turn the
     * selected tab's text back into currentStatus.
     */
    private Map tabValueMap = new HashMap();
    /**
     * When loading couponList, requires couponInformation and availableStore information, and to show coupons only after
     * all request finished, add requestKey to this list so the activity will wait until no more result before showing coupons.
     */
    List pendingRequests = new ArrayList();
    /**
     * Sent as the list type on every page request and used to gate clicks; it changes only when a
     * tab is selected.
     */
    private String currentStatus = "valid";
    private ResponseCallback couponListCallback = new CouponListCallback(this);

    /**
     * An empty list adds no pending key, so a page with only cached coupons is not blocked by this
     * lookup.
     */
    final void loadCouponInformation(List couponIds) {
        if (!couponIds.isEmpty()) {
            showProgressDialog();
            pendingRequests.add(CouponInformationCache.getInstance().getClass().getSimpleName());
            CouponInformationCache.getInstance().getCacheInformation(mContext, couponIds, true, this::onCouponInformationLoaded, this::onBrandInformationFailed);
        }
    }

    /**
     * Failure path of getCacheInformation: setting error status makes onRequestsFinished skip
     * showCoupons, and removing the key lets the remaining requests drain so the progress dialog
     * closes.
     */
    private void onBrandInformationFailed(boolean isShowAlert, String error_code, String error_message) {
        setErrorStatus(true);
        Utility.showRequestFailureDialog(mContext, isShowAlert, error_message);
        pendingRequests.remove(CouponInformationCache.getInstance().getClass().getSimpleName());
        onRequestsFinished();
    }

    /**
     * Success path of getCacheInformation: caches each coupon's information and then requests the
     * brands of these coupons.
     */
    private void onCouponInformationLoaded(Map couponInformations) {
        setErrorStatus(false);
        StreamHelper.ofMap(couponInformations).forEach(entry -> {
            Map.Entry couponEntry = (Map.Entry) entry;
            Integer couponId = (Integer) couponEntry.getKey();
            CouponInformationBean coupon = (CouponInformationBean) couponEntry.getValue();
            couponInformationMap.put(couponId, coupon);
        });
        // first brand id of every coupon that has at least one brand
        List brandIds = StreamHelper.ofMap(couponInformations).filterNot(entry -> {
            Map.Entry couponInfo = (Map.Entry) entry;
            return ((CouponInformationBean) couponInfo.getValue()).getBrand_ids().isEmpty();
        }).map(entry -> {
            Map.Entry couponInfo = (Map.Entry) entry;
            return (Integer) ((CouponInformationBean) couponInfo.getValue()).getBrand_ids().get(0);
        }).distinct().toList();
        // The brand key is added before the cache key is removed, so pendingRequests never empties
        // between the two and the coupons are not rendered without brand data.
        loadBrandInformation(brandIds);
        pendingRequests.remove(CouponInformationCache.getInstance().getClass().getSimpleName());
        onRequestsFinished();
    }

    /**
     * The count is the size of the response's store id list. Removing the provider's class name
     * drops one occurrence, balancing one add in loadAvailableStores.
     */
    private void onStoreCountLoaded(int storeId, SearchCouponAvailableStoreResponse.Results response) {
        storeCountMap.put(storeId, response.getStore_ids().size());
        allBrandsAvailableMap.put(storeId, response.isAll_brands_avaliable());
        pendingRequests.remove(getStoreProvider().getClass().getName());
        onRequestsFinished();
    }

    private void onStoreInformationFailed(boolean isShowAlert, String errorCode, String errorMessage) {
        setErrorStatus(true);
        Utility.showRequestFailureDialog(mContext, isShowAlert, errorMessage);
        pendingRequests.remove(getStoreProvider().getClass().getName());
        onRequestsFinished();
    }

    /**
     * Builds one list row from a page bean plus whatever the lookup maps hold for its coupon id;
     * entries that are missing leave fields unset or defaulted.
     */
    private MyCouponData toMyCouponData(SimpleDateFormat simpleDateFormat, MyCouponListBean couponBean) {
        CouponInformationBean couponInformationBean = (CouponInformationBean) couponInformationMap.get(couponBean.getCoupon_id());
        Integer usableStore = (Integer) storeCountMap.get(couponBean.getCoupon_id());
        Boolean allBrandsAvailable = (Boolean) allBrandsAvailableMap.get(couponBean.getCoupon_id());

        MyCouponData data = new MyCouponData();
        data.setOriginalData(couponBean);
        data.setCouponStatus(couponBean.getStatus());
        data.setCouponAmount(couponBean.getAmount());
        data.setCouponId(couponBean.getCoupon_id());
        data.setMyCouponId(couponBean.getMy_coupon_id());
        data.setCouponFromTransferred(couponBean.isCoupon_transferred());

        // Type 2 marks a redeem-url coupon that onCouponClick opens in a browser or dialog; type 1
        // opens the coupon detail screen.
        if (couponBean.isFunticket()) {
            data.setCouponType(2);
            data.setFunticketUrl(couponBean.getRedeem_url());
        } else {
            data.setCouponType(1);
        }
        // Maps the status string to a code used only by the next switch; an unknown string stays
        // -1 and, like "notyet" (4) and "available" (5), falls to the default usable-duration
        // text.
        int status = -1;
        switch (couponBean.getStatus()) {
            case "expired":
                status = 0;
                break;
            case "obsolete":
                status = 1;
                break;
            case "transferred":
                status = 2;
                break;
            case "redeemed":
                status = 3;
                break;
            case "notyet":
                status = 4;
                break;
            case "available":
                status = 5;
        }

        // Codes 0 to 3 show the matching event datetime formatted with the shared
        // SimpleDateFormat; code 2 also records the account the coupon was transferred to.
        switch (status) {
            case 0:
                data.setDuration(getString(AppConfigHolder.getInstance().getStringRes("mycouponlist_expiredtime"),
                        Utility.getDisplayDateFromResponse(mContext, couponBean.getExpired_datetime(), simpleDateFormat)));
                break;
            case 1:
                data.setDuration(getString(AppConfigHolder.getInstance().getStringRes("mycouponlist_invalidtime"),
                        Utility.getDisplayDateFromResponse(mContext, couponBean.getObsolete_datetime(), simpleDateFormat)));
                break;
            case 2:
                data.setTransferAccount(couponBean.getTransfer_account());
                data.setDuration(getString(AppConfigHolder.getInstance().getStringRes("mycouponlist_transferredtime"),
                        Utility.getDisplayDateFromResponse(mContext, couponBean.getTransferred_datetime(), simpleDateFormat)));
                break;
            case 3:
                data.setDuration(getString(AppConfigHolder.getInstance().getStringRes("mycouponlist_usedtime"),
                        Utility.getDisplayDateFromResponse(mContext, couponBean.getRedeemed_datetime(), simpleDateFormat)));
                break;
            default:
                data.setDuration(getString(AppConfigHolder.getInstance().getStringRes("mycouponlist_usableduration"), couponBean.getDuration()));
                break;
        }


        // The information is absent when that lookup failed or has not been merged, in which case
        // title, images and transfer permission are left unset.
        if (couponInformationBean != null) {

            // Only the first brand's name and image are shown; single-brand is true only when the
            // coupon lists exactly one brand.
            if (!couponInformationBean.getBrand_ids().isEmpty()) {
                data.setSingleBrand(couponInformationBean.getBrand_ids().size() == 1);
                int brandId = couponInformationBean.getBrand_ids().get(0);
                BrandInformationBean brandInformationBean =
                        (BrandInformationBean) brandInformationMap.get(brandId);

                // The brand can be missing when there is no brand provider or its result has not
                // yet arrived.
                if (brandInformationBean != null) {
                    // set brand name & image
                    data.setBrandName(brandInformationBean.getTitle());
                    data.setBrandImageUrl(brandInformationBean.getFeature_image_small().getUrl());
                }
            }

            data.setTitle(couponInformationBean.getTitle());
            // set coupon image
            data.setCouponImageUrl(couponInformationBean.getFeature_image().getUrl());
            // set can_transfer
            data.setCanTransfer(couponInformationBean.isCan_transfer());
        }

        if (allBrandsAvailable != null) {
            data.setAll_brands_avaliable(allBrandsAvailable);
        }

        // A coupon with no store count, for example after a failed store lookup, shows "0".
        if (usableStore != null) {
            data.setUsableStoreAmount(String.valueOf(usableStore));
        } else {
            data.setUsableStoreAmount("0");
        }

        return data;
    }

    /**
     * Handler for the transfer row of the dialog built by showTransferDialog, which stored that
     * dialog in formDialog.
     */
    private void onTransferClick(View view) {
        transferFunticket();
        formDialog.dismiss();
    }

    private void onDetailClick(MyCouponData data, View view) {
        openFunticketUrl(data.getFunticketUrl());
        formDialog.dismiss();
    }

    /**
     * Without a brand provider no key is added, so rendering proceeds with no brand names or
     * images.
     */
    private void loadBrandInformation(List brandIds) {
        if (getBrandInfoProvider() != null) {
            pendingRequests.add(getBrandInfoProvider().getClass().getName());
            getBrandInfoProvider().getBrandInformation(brandIds, this::onBrandInformationLoaded);
        }
    }

    /**
     * putAll merges into the accumulated map, so brands from earlier pages stay available for
     * later rows.
     */
    private void onBrandInformationLoaded(Map brandInformationMap) {
        this.brandInformationMap.putAll(brandInformationMap);
        pendingRequests.remove(getBrandInfoProvider().getClass().getName());
        onRequestsFinished();
    }

    /**
     * With no store provider no key is added, and every coupon's store amount defaults to "0".
     */
    final void loadAvailableStores(int couponId) {
        if (getStoreProvider() != null) {
            // The same class name is added once per coupon; the list keeps duplicates, so
            // rendering waits until every coupon's store lookup has removed its own entry.
            pendingRequests.add(getStoreProvider().getClass().getName());
            getStoreProvider().searchCouponAvailableStore(couponId, (response) -> onStoreCountLoaded(couponId, response),  this::onStoreInformationFailed);
        }
    }

    /**
     * Converts only the latest page, using a date pattern read from configuration, and appends it
     * to both the adapter and allCoupons.
     */
    private void showCoupons() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(getString(AppConfigHolder.getInstance().getStringRes("mycouponlist_datetimeformat")));
        List data = StreamHelper.ofList(responseCoupons).map(entry -> toMyCouponData(simpleDateFormat, (MyCouponListBean) entry)).toList();

        // Rows in the transferred tab are not clickable; onCouponClick repeats this check for type
        // 1 coupons.
        if (TextUtils.equals(currentStatus, "transferred")) {
            adapter.setItemClickable(false);
        } else {
            adapter.setItemClickable(true);
        }
        adapter.addAll(data);
        allCoupons.addAll(data);
    }

    /**
     * Called after each request completes; only the call that empties pendingRequests renders, and
     * any error or empty status stops the page being shown.
     */
    final void onRequestsFinished() {
        if (pendingRequests.isEmpty()) {
            dismissProgressDialog();
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }

            if (!isErrorStatus() && !isEmptyStatus()) {
                showCoupons();
            }
        }
    }

    /**
     * If the tab is already selected, selecting it again would not reload (onTabReselected does
     * nothing), so it reloads directly; otherwise select() fires onTabSelected, which reloads.
     */
    protected void onInvalidTabIntent(Intent intent) {
        if (invalidTab.isSelected()) {
            loadCoupons(11);
        } else {
            invalidTab.select();
        }
    }

    /**
     * Clears the no-more-data footer before reloading from offset 0, because the previous tab or
     * list may have reached its last page.
     */
    private void onRefresh() {
        adapter.setNoMoreData(false);
        loadCoupons(11);
    }

    protected void onOtherIntent(Intent intent) {
        onValidTabIntent(intent);
    }

    @Override
    protected void onRefreshRequested(String reqKey) {
        loadCoupons(11);
    }


    /**
     * Redeem-url coupons react only in the valid tab; with transfer enabled they open a choice
     * dialog, otherwise their url is opened directly.
     */
    private void onCouponClick(MyCouponData couponData) {
        switch (couponData.getCouponType()) {
            case 1:
                // not available in the transferred tab.
                if (!TextUtils.equals(currentStatus, "transferred")) {
                    int myCouponId = couponData.getMyCouponId();
                    ARouter.getInstance().build(getString(StringRes.route_my_coupon_detail_activity))
                            .withInt("my_coupon_detail_coupon_id", myCouponId).navigation(mContext);
                }
                break;
            case 2:
                // show redeem url in valid tab.
                if (TextUtils.equals(currentStatus, "valid")) {
                    // The chosen coupon is stored first so that a later transfer from the dialog
                    // knows which coupon to act on.
                    setFunticketCoupon(couponData);

                    // 如果是客戶不允許transfer的時候，就直接load，只有在可以transfer的狀況下才切換到transfer選擇的地方
                    if (!isFunticketTransferEnabled()) {
                        openFunticketUrl(couponData.getFunticketUrl());
                    } else {
                        showTransferDialog(couponData);
                    }
                }
                break;
        }
    }

    /**
     * Same pattern as onInvalidTabIntent: reload in place when the tab is already selected, or let
     * the tab listener reload.
     */
    protected void onValidTabIntent(Intent intent) {
        if (validTab.isSelected()) {
            loadCoupons(11);
        } else {
            validTab.select();
        }
    }

    protected void onTransferredTabIntent(Intent intent) {
        // transferredTab is null when configuration hides it, so the current tab is reloaded
        // instead.
        if (transferredTab == null || transferredTab.isSelected()) {
            loadCoupons(11);
        } else {
            transferredTab.select();
        }
    }

    /**
     * Type 11 clears the list, the scroll listener state and the per-coupon maps before requesting
     * offset 0. Type 12 keeps them and requests from nextOffset.
     */
    private void loadCoupons(int requestType) {
        this.requestType = requestType;
        if (requestType == 11) {
            nextOffset = 0;
            adapter.clear();
            loadMoreListener.resetState();
            allCoupons.clear();
            couponInformationMap.clear();
            storeCountMap.clear();
            allBrandsAvailableMap.clear();
        }

        MyCouponListBody.Params params = new MyCouponListBody.Params();
        params.setType(currentStatus);
        params.setOffset(nextOffset);
        MyCouponListBody body = new MyCouponListBody(params, MemberHelper.getMemberAccessToken(mContext));
        showProgressDialog();
        // The list request's key is the callback's class name; CouponListCallback.onRequestDone
        // removes it.
        String reqKey = couponListCallback.getClass().getName();
        pendingRequests.add(reqKey);
        MyCouponApiService.getInstance().getMyCouponList(body, new ApiCallback(mContext, couponListCallback));
    }

    protected void bindViews() {
        tabLayout = findViewById(IdRes.tab_layout);
        swipeRefreshLayout = findViewById(IdRes.swipe_refresh_layout);
        recyclerView = findViewById(IdRes.recycler_view);
        emptyView = findViewById(IdRes.more_coupon_layout);
        emptyImageView = findViewById(IdRes.more_coupon_image);
        emptyTextView = findViewById(IdRes.more_coupon_text);

    }

    /**
     * Each tab's label is also stored in tabValueMap, because onTabSelected has only the tab text
     * from which to recover the status.
     */
    private void initTabs() {
        floatingButtonHelper = new FloatingButtonHelper(mContext);
        nextOffset = 0;

        String valid = getString(AppConfigHolder.getInstance().getStringRes("mycouponlist_optionmycoupon"));
        tabValueMap.put(valid, "valid");
        validTab = tabLayout.newTab().setText(AppConfigHolder.getInstance().getStringRes("mycouponlist_optionmycoupon"));
        tabLayout.addTab(validTab);
        String invalid = getString(AppConfigHolder.getInstance().getStringRes("mycouponlist_optionhistory"));
        tabValueMap.put(invalid, "invalid");
        invalidTab = tabLayout.newTab().setText(AppConfigHolder.getInstance().getStringRes("mycouponlist_optionhistory"));
        tabLayout.addTab(invalidTab);
        // The transferred tab is created only when configuration allows it, which leaves
        // transferredTab null otherwise.
        if (!AppConfigHolder.getInstance().getAppConfig().getMyCouponTransferHidden()) {
            String transfer = getString(AppConfigHolder.getInstance().getStringRes("mycouponlist_optiontransferred"));
            tabValueMap.put(transfer, "transferred");
            transferredTab = tabLayout.newTab().setText(AppConfigHolder.getInstance().getStringRes("mycouponlist_optiontransferred"));
            tabLayout.addTab(transferredTab);
        }
    }

    private void initContent() {
        setNavTitleText(AppConfigHolder.getInstance().getStringRes("mycouponlist_title"));
        setEmptyViewContent(AppConfigHolder.getInstance().getDrawableRes("img_mycoupon_list_empty_n"), getString(AppConfigHolder.getInstance().getStringRes("mycouponlist_empty")));

        ViewStyleHelper.styleTabLayout(tabLayout);
        ViewStyleHelper.applyStyle(emptyView);
        // 更多功能
        emptyView.setOnClickListener(view -> onMoreCouponClick(view));
        // 找優惠券
        ViewStyleHelper.applyStyle(emptyTextView);
        emptyImageView.setImageResource(AppConfigHolder.getInstance().getDrawableRes("img_mycoupon_list_morecoupon_n"));
        emptyTextView.setText(AppConfigHolder.getInstance().getStringRes("mycouponlist_b_couponactivity"));
        setOnErrorViewClickListener(view -> onErrorRetryClick(view));
        setOnEmptyViewClickListener(view -> onEmptyRetryClick(view));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A tab without text is ignored. Otherwise the status is updated before
                // loadCoupons(11) so the new request uses the newly selected tab.
                if (!TextUtils.isEmpty(tab.getText())) {
                    currentStatus = (String) tabValueMap.get((String) tab.getText());
                    MyCouponModuleEventHelper.getInstance().openMyCouponList(currentStatus);
                    loadCoupons(11);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
        swipeRefreshLayout.setOnRefreshListener(this::onRefresh);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, linearLayoutManager.getOrientation());
        itemDecoration.setDrawable(ThemeDrawableProvider.getInstance().getListDividerDrawable());

        adapter = getAdapter();
        // The delegate is applied only when a subclass supplies one; the base returns null.
        if (createViewHolderDelegate() != null) {
            adapter.setViewHolderDelegate(createViewHolderDelegate());
        }
        adapter.setFooterState(true);
        adapter.setShowBrand(!AppConfigHolder.getInstance().getAppConfig().isSingleBrand());
        adapter.setOnCouponClickListener(this::onCouponClick);
        // Paging is skipped while a refresh runs, after the last page, or while any request is
        // pending, so two pages are never fetched at the same time.
        loadMoreListener = new com.ixvovo.wmacommonkit.widget.LoadMoreScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, RecyclerView view) {
                if (!swipeRefreshLayout.isRefreshing() && requestType != 13 && pendingRequests.isEmpty()) {
                    loadCoupons(12);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnScrollListener(loadMoreListener);
    }

    @Override
    protected int getContentView() {
        return LayoutRes.activity_my_coupon;
    }

    /**
     * Hook for subclasses to supply a view holder delegate; a null return keeps the adapter's
     * default.
     */
    protected BaseAdapterViewHolderDelegate createViewHolderDelegate() {
        return null;
    }

    private void onEmptyRetryClick(View view) {
        loadCoupons(11);
    }

    private void onErrorRetryClick(View view) {
        loadCoupons(11);
    }

    private void onMoreCouponClick(View view) {
        openCouponActivity();
    }

    protected void openCouponActivity() {
        MyCouponModuleEventHelper.getInstance().myCouponClickCouponActivity(currentStatus);
        ARouter.getInstance().build(getString(StringRes.route_coupon_activity)).navigation(mContext);
    }

    /**
     * Builds a dialog with a separator, the transfer row, a separator and the detail row, and
     * keeps it in formDialog so the row handlers can dismiss it.
     */
    protected void showTransferDialog(MyCouponData couponData) {
        int paddingVertical = getResources().getDimensionPixelSize(DimenRes.form_item_padding);
        List<BaseFormItem> items = new ArrayList<>();
        FormTextBuilder transferItem = new FormTextBuilder(mContext)
                .setPadding(0, paddingVertical, 0, paddingVertical)
                .setText(AppConfigHolder.getInstance().getStringRes("mycouponlist_b_transfer"))
                .setTextColor(ContextCompat.getColor(mContext, ColorRes.form_text_color))
                .setTextSize(DimenRes.form_text_size);

        transferItem.getView().setGravity(Gravity.CENTER);
        transferItem.getView().setOnClickListener(this::onTransferClick);

        FormTextBuilder detailItem = new FormTextBuilder(mContext)
                .setPadding(0, paddingVertical, 0, paddingVertical)
                .setText(AppConfigHolder.getInstance().getStringRes("mycouponlist_b_detail"))
                .setTextColor(ContextCompat.getColor(mContext, ColorRes.form_text_color))
                .setTextSize(DimenRes.form_text_size);

        detailItem.getView().setGravity(Gravity.CENTER);
        detailItem.getView().setOnClickListener(view -> onDetailClick(couponData, view));

        // separate line
        items.add(new FormSpaceBuilder(mContext).setHeight(BrightnessHelper.dpToPx(mContext, 1)).setBackgroundColor(
                ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorRes("common_complete_content_separate_line"))));
        items.add(transferItem);
        // separate line
        items.add(new FormSpaceBuilder(mContext).setHeight(BrightnessHelper.dpToPx(mContext, 1)).setBackgroundColor(
                ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorRes("common_complete_content_separate_line"))));
        items.add(detailItem);

        formDialog = Utility.showFormDialog(mContext, getString(AppConfigHolder.getInstance().getStringRes("mycouponlist_a_choosetitle")),
                getString(AppConfigHolder.getInstance().getStringRes("g_cancel")), items);
    }

    /**
     * Creates the adapter once; later calls return the same instance.
     */
    protected CouponAdapter getAdapter() {
        if (adapter == null) {
            adapter = new CouponAdapter(mContext);
        }
        return adapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        initTabs();
        initContent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // An intent without extras behaves like a request for the valid tab.
        if (intent == null || intent.getExtras() == null) {
            onValidTabIntent(intent);
        } else {

            // The "coupon_list_tab" extra picks the tab, and any value other than "transferred" or
            // "invalid" goes to the valid tab; extras without this key go through onOtherIntent,
            // which subclasses can override.
            if (intent.getExtras().containsKey("coupon_list_tab")) {

                switch (intent.getExtras().getString("coupon_list_tab")) {
                    case "transferred":
                        onTransferredTabIntent(intent);
                        break;

                    case "invalid":
                        onInvalidTabIntent(intent);
                        break;

                    case "valid":
                    default:
                        onValidTabIntent(intent);
                        break;

                }

            } else {
                onOtherIntent(intent);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setGACurrentScreen(getString(StringRes.ga_screen_mycoupon));
    }
}
