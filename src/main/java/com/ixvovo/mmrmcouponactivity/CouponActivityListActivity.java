/*
 * Shows a paged, filterable list of coupon activities that can be opened, redeemed or added to a
 * calendar. A refresh chains requests: activity types, point details, a brand search, then a paged
 * coupon search whose ids become rows once their information arrives. Each in-flight request adds
 * a name to loadingTasks and removes it when done. tryFinishLoading acts only when that list is
 * empty: it builds the search drawer options once per refresh and appends the waiting rows.
 * loadByMode ignores new loads while any task is pending, and requestMode with offset drives
 * paging from the scroll listener.
 */
package com.ixvovo.mmrmcouponactivity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.WindowCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import stream.StreamHelper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.LoginChecker;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.FloatingButtonHelper;
import com.ixvovo.mmrmbase.helper.LoginCheckerReflectHelper;
import com.ixvovo.mmrmbase.model.backend.couponactivity.CouponActivityInformationBean;
import com.ixvovo.mmrmbase.model.local.ImageBean;
import com.ixvovo.mmrmbase.model.local.SearchCouponActivity;
import com.ixvovo.mmrmbase.model.local.SearchItemBean;
import com.ixvovo.mmrmbase.model.local.SearchOption;
import com.ixvovo.mmrmbase.provider.BasePointInfoProvider;
import com.ixvovo.mmrmbase.widget.BasicListToolbar;
import com.ixvovo.mmrmbase.widget.SearchDrawer;
import com.ixvovo.mmrmcouponactivity.helper.CouponActivityController;
import com.ixvovo.mmrmcouponactivity.helper.CouponActivityListPointSwitcherContentHelper;
import com.ixvovo.mmrmcouponactivity.helper.CouponActivityModuleEventHelper;
import com.ixvovo.mmrmcouponactivity.helper.CouponActivityRedeemHelper;
import com.ixvovo.mmrmcouponactivity.model.backend.BriefCouponActivityBody;
import com.ixvovo.mmrmcouponactivity.model.backend.BriefCouponActivityTypeBean;
import com.ixvovo.mmrmcouponactivity.model.backend.CouponActivityInformationBody;
import com.ixvovo.mmrmcouponactivity.model.backend.RedeemCouponActivityResponse;
import com.ixvovo.mmrmcouponactivity.model.backend.SearchCouponActivityBody;
import com.ixvovo.mmrmcouponactivity.model.backend.SearchCouponActivityResponse;
import com.ixvovo.mmrmcouponactivity.model.local.CouponActivityData;
import com.ixvovo.mmrmcouponactivity.model.local.CouponActivityPointSwitchContentListener;
import com.ixvovo.mmrmcouponactivity.network.CouponActivityAPI;
import com.ixvovo.mmrmcouponactivity.widget.CouponListToolbar;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmnetwork.model.point.PointInformationResponseBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiListener;
import com.ixvovo.wmacommonkit.widget.EndlessScrollListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cache.SparseCache;
import config.AppConfigHolder;
import datetime.DateFormatHelper;
import pointinfo.PointInfoDialogBuilder;
import theme.AppConfigManager;
import timber.log.Timber;
import ui.TextViewStyleHelper;

@Route(path = "/couponactivity/CouponActivityListActivity")
public class CouponActivityListActivity extends BaseActivity {

    /**
     * REFRESH reloads types, brands and the first page; LOAD_MORE fetches the page at offset;
     * LOAD_END stops paging; SEARCH restarts paging with the drawer's filter params.
     */
    private static final int REQUEST_MODE_REFRESH = 11;
    private static final int REQUEST_MODE_LOAD_MORE = 12;
    private static final int REQUEST_MODE_LOAD_END = 13;
    private static final int REQUEST_MODE_SEARCH = 14;

    private CouponListToolbar toolbar;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private TextView expiredCouponButton;
    private SearchDrawer searchDrawer;
    private FloatingButtonHelper floatingButton;
    CouponActivityRedeemHelper redeemHelper;

    CouponActivityAdapter adapter;
    private EndlessScrollListener scrollListener;
    private String systemDatetime;
    /**
     * Set by loadByMode, then switched to LOAD_MORE or LOAD_END by each search response; the
     * scroll listener reads it to decide whether to page.
     */
    private int requestMode;
    /**
     * Paging position sent with each search; reset to 0 by refresh and search, and advanced to the
     * response's next value.
     */
    private int offset;
    /**
     * Set when redeem is tapped while logged out; onResume redeems the held data if login
     * succeeded and clears the flag either way.
     */
    private boolean redeemAfterLogin;
    /**
     * Set by refresh so the drawer options are built once, on the first tryFinishLoading that
     * finds no pending task, after types, brands and point details are in.
     */
    private boolean needsOptionsSetup;
    Map pointInfoMap = new HashMap();
    Map externalPointInfoMap = new HashMap();
    private Map brandInfoMap = new HashMap();
    /**
     * Activity details keyed by activity id, read by toCouponActivityData; an id with no entry
     * still yields a row built from an empty bean.
     */
    SparseCache couponActivityInfos = new SparseCache();
    List brandIds = new ArrayList();
    Set pointIds = new HashSet();
    Set externalPointIds = new HashSet();
    /**
     * Cleared on refresh and refilled from the type response; supplies the default redeem types
     * and point ids for searches and the redeem-type options in the drawer.
     */
    List briefTypes = new ArrayList();
    private List pointList = new ArrayList();
    /**
     * Ids of the latest search page waiting for their details; appendActivities turns them into
     * rows and empties the list.
     */
    private List pendingActivityIds = new ArrayList();
    /**
     * Names of requests still in flight. The same name can appear more than once, and each
     * completion removes one occurrence.
     */
    List loadingTasks = new ArrayList();
    private CouponActivityData pendingRedeemData;

    /**
     * Null means the next search builds default params from briefTypes. The drawer's OK button
     * sets it, and refresh clears it.
     */
    private SearchCouponActivityBody.Params searchParams;
    private SearchCouponActivity couponActivity;

    private ApiListener searchCallback = new ApiListener() {
        @Override
        public void onRequestSuccess(Object response) {
            onSearchResponse((SearchCouponActivityResponse) response);
        }

        @Override
        public void onRequestFailure(boolean canRetry, String requestName,
                                     String errorMsg) {
            Utility.showRequestFailureDialog(mContext, canRetry, errorMsg);
            setErrorStatus(true);
        }

        @Override
        public void onRequestDone(String requestName) {
            loadingTasks.remove(requestName);
            tryFinishLoading();
        }

        public void onSearchResponse(SearchCouponActivityResponse response) {
            setErrorStatus(false);
            // A next value not beyond the current offset ends paging. Example: offset 0, next 20
            // moves to LOAD_MORE with offset 20; a later response with next 20 gives LOAD_END.
            if (response.getNext() <= offset) {
                requestMode = REQUEST_MODE_LOAD_END;
                adapter.setLoadEnd(true);
            } else {
                requestMode = REQUEST_MODE_LOAD_MORE;
                offset = response.getNext();
            }

            if (!response.isEmpty()) {
                setEmptyStatus(false);
                systemDatetime = response.getData().getSystem_datetime();
                // Ids are queued before the info request, so they become rows only when that
                // request and all others have finished.
                pendingActivityIds.addAll(response.getData().getCoupon_activity_ids());
                requestCouponActivityInfo(response.getData().getCoupon_activity_ids());
            } else {
                // The empty view shows only when no rows exist and paging has ended; an empty page
                // in mid-paging changes nothing.
                if (adapter.getDataList().size() == 0 && requestMode == REQUEST_MODE_LOAD_END) {
                    setEmptyStatus(true);
                }
            }
        }
    };
    private ApiListener couponActivityInfoCallback = new CouponActivityInfoCallback(this);
    private ApiListener briefTypeCallback = new BriefTypeCallback(this);

    /**
     * Fills the brand, redeem-type and view-mode drawer items from loaded data and rebuilds the
     * drawer; the status bar is reset even when no items are configured.
     */
    private void applySearchItems() {
        if (!couponActivity.getItems().isEmpty()) {
            StreamHelper.of(couponActivity.getItems())
                    .filter(item -> isFilterItem(item))
                    .forEach(item -> applyItemOptions(item));

            searchDrawer.setData(couponActivity).build();
        }
        resetStatusBar(getNavBarLayout());
    }

    /**
     * Adds the two view-mode choices: option 103 uses the card images and 104 the list images. The
     * configured default "card" or "list" preselects one; any other value leaves none selected.
     */
    private void addViewModeOptions(SearchItemBean item) {
        ImageBean imageCard = new ImageBean();
        imageCard.setNormal(getResources().getResourceEntryName(AppConfigHolder.getInstance().getDrawableId("btn_filter_view_big_n")));
        imageCard.setSelected(getResources().getResourceEntryName(AppConfigHolder.getInstance().getDrawableId("btn_filter_view_big_h")));
        SearchOption optionCard = new SearchOption();
        optionCard.setOption_id(103);
        optionCard.setImage(imageCard);

        ImageBean imageList = new ImageBean();
        imageList.setNormal(getResources().getResourceEntryName(AppConfigHolder.getInstance().getDrawableId("btn_filter_view_list_n")));
        imageList.setSelected(getResources().getResourceEntryName(AppConfigHolder.getInstance().getDrawableId("btn_filter_view_list_h")));
        SearchOption optionList = new SearchOption();
        optionList.setOption_id(104);
        optionList.setImage(imageList);

        item.setOptions(new ArrayList() {
            {
                add(optionCard);
                add(optionList);
            }
        });

        if (TextUtils.equals(AppConfigHolder.getInstance().getModuleConfig().getCouponActivityListDefaultViewMode(), "card")) {
            item.setSelected_option(optionCard);
        }
        if (TextUtils.equals(AppConfigHolder.getInstance().getModuleConfig().getCouponActivityListDefaultViewMode(), "list")) {
            item.setSelected_option(optionList);
        }
    }

    /**
     * Ignores the call while any request is pending, so a refresh, scroll or search cannot start a
     * second chain over one in flight.
     */
    private void loadByMode(int requestMode) {
        if (!loadingTasks.isEmpty()) {
            return;
        }
        this.requestMode = requestMode;
        switch (requestMode) {
            case REQUEST_MODE_REFRESH:
                // Refresh resets paging, drawer data, types and params, then starts the chain with
                // the type request; the coupon search follows once brands are found.
                needsOptionsSetup = true;
                offset = 0;
                searchDrawer.clearData();
                briefTypes.clear();
                searchParams = null;
                adapter.setLoadEnd(false);
                adapter.clear();
                scrollListener.resetState();
                requestBriefTypes();
                // The point switcher request joins the loading set only for logged-in users.
                if (LoginChecker.isLogin(mContext)) {
                    loadPointSwitcher();
                }
                break;
            case REQUEST_MODE_LOAD_MORE:
                requestBriefTypesOrCoupons();
                break;
            // Search keeps the searchParams set by the drawer and only restarts paging from offset
            // 0 with an empty list.
            case REQUEST_MODE_SEARCH:
                offset = 0;
                adapter.setLoadEnd(false);
                adapter.clear();
                scrollListener.resetState();
                requestBriefTypesOrCoupons();
                break;
            default:
                break;
        }
    }

    // Runs only once every pending request has been removed from loadingTasks
    final void tryFinishLoading() {
        if (!loadingTasks.isEmpty()) {
            return;
        }
        // The flag is cleared first, so the drawer options are built once per refresh even though
        // this method runs after every completion.
        if (needsOptionsSetup) {
            needsOptionsSetup = false;
            applySearchItems();
        }

        // Turns the queued activity ids into rows, then ends the progress dialog and any
        // pull-to-refresh spinner.
        appendActivities();

        dismissProgressDialog();
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Does nothing when no brand provider exists; otherwise the provider's class name holds
     * loading open until onBrandInfoLoaded removes it.
     */
    final void loadBrandInfo(List brandIdList) {
        if (getBrandInfoProvider() != null) {
            showProgressDialog();
            loadingTasks.add(getBrandInfoProvider().getClass().getName());
            getBrandInfoProvider()
                    .getBrandInformation(brandIdList, value -> onBrandInfoLoaded(value));
        }
    }

    /**
     * Sends every loaded type as a redeem type and copies point ids as a side effect of mapping.
     * Example: types "free" and "point" with point ids [5] give redeem_types ["free","point"] and
     * point_ids [5].
     */
    private SearchCouponActivityBody.Params buildSearchParams() {
        SearchCouponActivityBody.Params params = new SearchCouponActivityBody.Params();
        params.setOffset(offset);

        List redeemTypes = StreamHelper.of(briefTypes)
                .map(item -> applyPointIds(params, (BriefCouponActivityTypeBean) item))
                .toList();

        params.setRedeem_types(redeemTypes);
        return params;
    }

    /**
     * Loads the point switcher for the toolbar. The helper's class name stays in loadingTasks from
     * onStart until onFinish, so drawer building and row appending wait for it.
     */
    private void loadPointSwitcher() {
        CouponActivityListPointSwitcherContentHelper.getInstance()
                .getPointSwitcherData(mContext, new CouponActivityPointSwitchContentListener() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                        loadingTasks.add(CouponActivityListPointSwitcherContentHelper
                                .getInstance().getClass().getName());
                    }

                    @Override
                    public void onSuccess(List dataList) {
                        pointList = dataList;
                        toolbar.setPointList(dataList);
                    }

                    @Override
                    public void onFinish() {
                        loadingTasks.remove(CouponActivityListPointSwitcherContentHelper
                                .getInstance().getClass().getName());
                        tryFinishLoading();
                    }

                    @Override
                    public void onFailure(boolean isLongError, String code, String errorMsg) {
                        Utility.showRequestFailureDialog(mContext, isLongError, errorMsg);
                        setErrorStatus(true);
                    }
                });
    }

    /**
     * Sets the initial mode and reads the search config that initViews and applySearchItems use,
     * so it has to run before them; it also creates the floating button the drawer listener
     * toggles.
     */
    private void initRedeemHelper() {
        requestMode = REQUEST_MODE_REFRESH;
        couponActivity = AppConfigHolder.getInstance().getSearchConfig().getCouponActivity();
        floatingButton = new FloatingButtonHelper(mContext);
        redeemHelper = new CouponActivityRedeemHelper(mContext);
        redeemHelper.setRedeemListener(new CouponActivityRedeemHelper.CouponActivityRedeemListener() {
            @Override
            public void onStartLoad() {
                showProgressDialog();
            }

            @Override
            public void onFinishLoad() {
                dismissProgressDialog();
            }

            @Override
            public void onRedeemMultipleSuccess(boolean needLogin) {
                // A success that still needs login sends the user to log in; otherwise the whole
                // list reloads to show the new state.
                if (needLogin) {
                    LoginChecker.loginCheck(mContext, getString(R.string.btn_mycoupon_go_mycoupon));
                } else {
                    loadByMode(REQUEST_MODE_REFRESH);
                }
            }

            @Override
            public void onRedeemSuccess(RedeemCouponActivityResponse response) {
                // The redeem result travels to the result screen as a JSON string extra.
                String couponJsonString = new Gson().toJson(response.getData());
                ARouter.getInstance()
                        .build(getString(R.string.coupon_activity_redeem_result_activity_path))
                        .withString("coupon_activity_redeem_result_json", couponJsonString)
                        .navigation(mContext);
            }
        });
    }

    /**
     * Builds the filter drawer; the floating button is hidden while the drawer is open and shown
     * again when it closes.
     */
    private void initSearchDrawer() {
        searchDrawer = new SearchDrawer(mContext)
                .addDrawerListener(new DrawerLayout.DrawerListener() {
                    @Override
                    public void onDrawerSlide(View drawerView, float slideOffset) {
                    }

                    @Override
                    public void onDrawerOpened(View drawerView) {
                        floatingButton.hide();
                    }

                    @Override
                    public void onDrawerClosed(View drawerView) {
                        floatingButton.show();
                    }

                    @Override
                    public void onDrawerStateChanged(int newState) {
                    }
                })
                .setDrawerButtonClickListener(new SearchDrawer.SearchDrawerButtonClickListener() {
                    @Override
                    public void onItemClick(SearchItemBean item) {
                    }

                    @Override
                    public void onOkClick(String selectedOptionsJson) {
                        // Builds new params from the drawer's JSON selection, using the defaults
                        // from buildSearchParams for any part the user left unset.
                        searchParams = new SearchCouponActivityBody.Params();
                        SearchCouponActivityBody.Params defaultParams = buildSearchParams();
                        SearchCouponActivityBody.Params selectedParams = new Gson()
                                .fromJson(selectedOptionsJson, SearchCouponActivityBody.Params.class);

                        if (selectedParams != null) {
                            if (!selectedParams.getBrand_ids().isEmpty()) {
                                // Selecting every known brand sends no brand filter. Example: with
                                // 5 brand ids loaded, choosing all 5 leaves brand_ids unset, while
                                // choosing 3 sends those 3.
                                if (selectedParams.getBrand_ids().size() != brandIds.size()) {
                                    searchParams.setBrand_ids(selectedParams.getBrand_ids());
                                }
                            }
                            if (!selectedParams.getRedeem_types().isEmpty()) {
                                searchParams.setRedeem_types(selectedParams.getRedeem_types());

                            } else {
                                // With neither redeem types nor point ids chosen, every loaded
                                // type is searched; with only point ids chosen, the types come
                                // from the point branch below.
                                if (selectedParams.getPoint_ids().isEmpty()) {
                                    searchParams.setRedeem_types(defaultParams.getRedeem_types());
                                }
                            }

                            // Choosing any point id forces "point" into the redeem types, which is
                            // added only if absent.
                            if (!selectedParams.getPoint_ids().isEmpty()) {
                                searchParams.setPoint_ids(selectedParams.getPoint_ids());
                                List types = searchParams.getRedeem_types();
                                String redeemTypePoint = "point";
                                if (!types.contains(redeemTypePoint)) {
                                    types.add(redeemTypePoint);
                                    searchParams.setRedeem_types(types);
                                }
                            }

                            if (!selectedParams.getExternal_point_ids().isEmpty()) {
                                searchParams.setExternal_point_ids(selectedParams.getExternal_point_ids());
                                List types = searchParams.getRedeem_types();
                                String redeemTypePoint = "point";
                                if (!types.contains(redeemTypePoint)) {
                                    types.add(redeemTypePoint);
                                    searchParams.setRedeem_types(types);
                                }
                            }

                        } else {
                            // When the JSON yields null, as Gson gives for empty input, the search
                            // uses the defaults built from briefTypes.
                            searchParams = defaultParams;
                        }
                        loadByMode(REQUEST_MODE_SEARCH);
                    }

                    @Override
                    public void onCancelClick() {

                    }

                    @Override
                    public void onViewModeChange(int viewMode) {
                        // Only view modes 103 (card) and 104 (list) are applied; anything else is
                        // ignored.
                        if (viewMode != 103 && viewMode != 104) {
                            return;
                        }
                        adapter.setViewMode(viewMode);
                        toolbar.setSwitchButtonSelected(viewMode);
                    }
                });
    }

    private void initViews() {
        setNavTitleText(AppConfigHolder.getInstance().getStringId("couponactivitylist_title"));
        addNavRightButton(AppConfigHolder.getInstance().getDrawableId("btn_activity_nav_mycoupon_n"), v -> onMyCouponClick(v));
        setEmptyViewContent(AppConfigHolder.getInstance().getDrawableId("img_activity_empty_n_n"),
                getString(AppConfigHolder.getInstance().getStringId("couponactivitylist_empty")));

        TextViewStyleHelper.applyStyle(expiredCouponButton);
        expiredCouponButton.setText(AppConfigHolder.getInstance().getStringId("couponactivitylist_expiredcoupon"));
        expiredCouponButton.setOnClickListener(v -> onExpiredCouponClick(v));

        setOnEmptyViewClickListener(v -> onEmptyViewClick(v));
        setOnErrorViewClickListener(v -> onErrorViewClick(v));

        // The filter button shows only when the search config has drawer items.
        toolbar.setFilterTextButtonVisibility(!couponActivity.getItems().isEmpty());
        toolbar.setFilterTextTitle(AppConfigHolder.getInstance().getStringId("couponactivitylist_b_filter"));
        toolbar.setSwitchButtonGroupType(202);
        toolbar.setPointSwitcherClickListener(position -> onPointMarqueeClick(position));
        toolbar.setClickListener(new BasicListToolbar.BasicListToolbarButtonClickListener() {
            @Override
            public void onFilterButtonClick() {
                searchDrawer.openDrawer();
                CouponActivityModuleEventHelper.getInstance().couponActivityListClickSearch();
            }

            @Override
            public void onSwitchButtonClick(int viewMode) {
                if (viewMode != 104 && viewMode != 103) {
                    return;
                }
                CouponActivityModuleEventHelper.getInstance().couponActivityListSwitchViewMode(viewMode);
                adapter.setViewMode(viewMode);
                searchDrawer.setViewMode(viewMode);
            }
        });

        refreshLayout.setOnRefreshListener(() -> onRefresh());

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext,
                RecyclerView.VERTICAL, false);
        DividerItemDecoration itemDecoration =
                new DividerItemDecoration(mContext, layoutManager.getOrientation());
        itemDecoration.setDrawable(AppConfigManager.getInstance().getListDividerDrawable());
        adapter = new CouponActivityAdapter(mContext);
        adapter.setFooterState(true);
        adapter.setShowBrand(!AppConfigHolder.getInstance().getModuleConfig().isSingleBrand());
        adapter.setOnItemClickListener(new CouponActivityAdapter.OnItemClickListener() {
            @Override
            public void onActivityClick(CouponActivityData data) {
                CouponActivityListActivity.this.onActivityClick(data);
            }

            @Override
            public void onRedeemClick(CouponActivityData data) {
                // Only activities in "opening" status can be redeemed; taps in any other status do
                // nothing.
                if (TextUtils.equals(data.getActivityStatus(), "opening")) {
                    pendingRedeemData = data;
                    LoginChecker.loginCheckWithThirdPartyCheck(mContext, new LoginCheckerReflectHelper.MMRMLoginRetryListener() {
                        @Override
                        public void onStateNonLogin() {
                            // Keeps pendingRedeemData and sets the flag so onResume finishes the
                            // redeem after a successful login.
                            redeemAfterLogin = true;
                            LoginChecker.loginCheck(mContext, "");
                        }

                        @Override
                        public void onStateLogin() {
                            redeemHelper.redeemCouponActivity(pendingRedeemData);
                            pendingRedeemData = null;
                        }

                        @Override
                        public void onStart() {
                            showProgressDialog();
                        }

                        @Override
                        public void onFinish() {
                            dismissProgressDialog();
                        }
                    });
                }
            }
        });


        // Pages on scroll. Loads are skipped while pulling to refresh or after the last page, and
        // a list still in REFRESH mode repeats the refresh instead of loading more.
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, RecyclerView view) {
                if (refreshLayout.isRefreshing() || requestMode == REQUEST_MODE_LOAD_END) {
                    return;
                }

                if (requestMode == REQUEST_MODE_REFRESH) {
                    loadByMode(REQUEST_MODE_REFRESH);
                } else {
                    loadByMode(REQUEST_MODE_LOAD_MORE);
                }
            }
        };

        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(scrollListener);

        // Applies the configured default view mode to both the toolbar and the adapter; any value
        // other than "card" or "list" leaves them untouched.
        if (TextUtils.equals(AppConfigHolder.getInstance().getModuleConfig().getCouponActivityListDefaultViewMode(), "card")) {
            toolbar.setSwitchButtonSelected(103);
            adapter.setViewMode(103);
        }

        if (TextUtils.equals(AppConfigHolder.getInstance().getModuleConfig().getCouponActivityListDefaultViewMode(), "list")) {
            toolbar.setSwitchButtonSelected(104);
            adapter.setViewMode(104);
        }
    }

    private void onAddCalendarConfirmed(CouponActivityData data, View view) {
        addToCalendar(data);
    }

    private void onBrandInfoLoaded(Map value) {
        brandInfoMap.putAll(value);
        loadingTasks.remove(getBrandInfoProvider().getClass().getName());
        tryFinishLoading();
    }

    /**
     * Returns the type's redeem type and, for "point" types, writes their non-empty id lists into
     * params. Each write replaces the previous one, so with several point types the last non-empty
     * list wins.
     */
    private static String applyPointIds(SearchCouponActivityBody.Params params, BriefCouponActivityTypeBean item) {
        String redeemTypePoint = "point";
        if (TextUtils.equals(item.getRedeem_type(), redeemTypePoint)) {
            if (!item.getPoint_ids().isEmpty()) {
                params.setPoint_ids(item.getPoint_ids());
            }
            if (!item.getExternal_point_ids().isEmpty()) {
                params.setExternal_point_ids(item.getExternal_point_ids());
            }
        }
        return item.getRedeem_type();
    }

    private void onMyCouponClick(View v) {
        LoginChecker.loginCheck(mContext, getString(R.string.btn_mycoupon_go_mycoupon));
        CouponActivityModuleEventHelper.getInstance().couponActivityListClickMyCoupon();
    }

    private void onExpiredCouponClick(View v) {
        onLoginRequested();
    }

    private void onEmptyViewClick(View v) {
        loadByMode(REQUEST_MODE_REFRESH);
    }

    private void onErrorViewClick(View v) {
        loadByMode(REQUEST_MODE_REFRESH);
    }

    private void onPointMarqueeClick(int position) {
        // A config switch can turn off the point marquee; when on, a dialog lists the loaded
        // points, with a unit only when a point provider exists.
        if (AppConfigHolder.getInstance().getModuleConfig().isCouponActivityListPointMarqueeClickDisable()) {
            return;
        }
        CouponActivityModuleEventHelper.getInstance().couponActivityListClickPointMarquee();
        PointInfoDialogBuilder dialog = new PointInfoDialogBuilder(mContext)
                .setPointList(pointList);
        if (getPointInfoProvider() != null) {
            dialog.setPointUnit(getPointInfoProvider().getPointUnit());
        }
        dialog.build().show();
    }

    private void onRefresh() {
        loadByMode(REQUEST_MODE_REFRESH);
    }

    /**
     * Caches the brand by id while mapping, so later rows and drawer options can find it.
     */
    private Integer cacheBrand(BrandInformationBean b) {
        brandInfoMap.put(b.getBrand_id(), b);
        return b.getBrand_id();
    }

    /**
     * Replaces brandIds with the distinct ids found, in order. The coupon search starts here only
     * when types have loaded; empty results keep the previous ids and start no search.
     */
    private void onBrandsSearched(String taskId, List brandInfo, Integer requestId) {
        if (!brandInfo.isEmpty()) {
            brandIds = StreamHelper.of(brandInfo)
                    .map(brand -> cacheBrand((BrandInformationBean) brand))
                    .distinct()
                    .toList();

            if (!briefTypes.isEmpty()) {
                requestBriefTypesOrCoupons();
            }
        }
        // Removed even when nothing was found, so loading can still finish.
        loadingTasks.remove(taskId);
        tryFinishLoading();
    }

    /**
     * On failure the error view shows, and the task is still removed so the loading set can empty.
     */
    private void onBrandSearchFailed(String taskId, boolean canRetry, String requestName, String errorMsg) {
        Utility.showRequestFailureDialog(mContext, canRetry, errorMsg);
        setErrorStatus(true);
        loadingTasks.remove(taskId);
        tryFinishLoading();
    }

    /**
     * Brands missing from the cache get no option.
     */
    private void addBrandOption(List options, Integer brandId) {
        BrandInformationBean brand = (BrandInformationBean) brandInfoMap.get(brandId);
        if (brand != null) {
            SearchOption option = new SearchOption();
            option.setOption_id(brandId);
            option.setOption_type(1);
            option.setOption_title(brand.getTitle());
            ImageBean image = new ImageBean();
            image.setNormal(brand.getFeature_image_small().getUrl());
            option.setImage(image);
            options.add(option);
        }
    }

    /**
     * Always adds an option for the id, but it has a title only when its external point details
     * have loaded.
     */
    private void addExternalPointOption(List options, Integer pointId) {
        SearchOption option = new SearchOption();
        option.setOption_type(1);
        option.setOption_id(pointId);
        option.setOption_request_key(getString(AppConfigHolder.getInstance().getStringId("couponactivity_list_external_point_ids_name")));
        PointInformationResponseBean pointInfo = (PointInformationResponseBean) externalPointInfoMap.get(pointId);
        if (pointInfo != null) {
            option.setOption_title(
                    getString(AppConfigHolder.getInstance().getStringId("couponactivitylist_categorypoint"), pointInfo.getTitle()));
        }
        options.add(option);
    }

    /**
     * Maps one type to drawer options: "redeem_code" uses id 2048 and "free" uses id 1024; "point"
     * expands into one option per point id and external point id; other types add nothing.
     */
    private void addRedeemTypeOptions(List options, BriefCouponActivityTypeBean item) {
        SearchOption option = new SearchOption();
        option.setOption_type(2);

        String redeemType = item.getRedeem_type();
        switch (redeemType) {
            case "redeem_code":
                option.setOption_id(2048);
                option.setOption_key("redeem_code");
                option.setOption_title(getString(AppConfigHolder.getInstance().getStringId("couponactivitylist_redeemcode")));
                options.add(option);
                break;
            case "free":
                option.setOption_id(1024);
                option.setOption_key("free");
                option.setOption_title(getString(AppConfigHolder.getInstance().getStringId("couponactivitylist_free")));
                options.add(option);
                break;
            case "point":
                StreamHelper.of(item.getPoint_ids())
                        .forEach(pointId -> addPointOption(options, pointId));
                StreamHelper.of(item.getExternal_point_ids())
                        .forEach(pointId -> addExternalPointOption(options, pointId));
                break;
            default:
                break;
        }
    }

    private void addPointOption(List options, Integer pointId) {
        SearchOption option = new SearchOption();
        option.setOption_type(1);
        option.setOption_id(pointId);
        option.setOption_request_key(getString(AppConfigHolder.getInstance().getStringId("couponactivity_list_point_ids_name")));
        PointInformationResponseBean pointInfo = (PointInformationResponseBean) pointInfoMap.get(pointId);
        if (pointInfo != null) {
            option.setOption_title(
                    getString(AppConfigHolder.getInstance().getStringId("couponactivitylist_categorypoint"), pointInfo.getTitle()));
        }
        options.add(option);
    }

    /**
     * Builds one row from cached data. A missing activity or brand becomes an empty bean, so every
     * queued id still produces a row.
     */
    private CouponActivityData toCouponActivityData(Integer item) {
        CouponActivityInformationBean activity = (CouponActivityInformationBean) couponActivityInfos.get(item);
        if (activity == null) {
            activity = new CouponActivityInformationBean();
        }
        BrandInformationBean brand = (BrandInformationBean) brandInfoMap.get(activity.getBrand_id());
        if (brand == null) {
            brand = new BrandInformationBean();
        }

        CouponActivityData data = new CouponActivityData(item, activity);
        data.setBrandTitle(brand.getTitle());
        data.setBrandImageUrl(brand.getFeature_image_small().getUrl());
        data.setSystemDatetime(systemDatetime);
        return data;
    }

    /**
     * Only item ids 1, 3 and 7 are filled by applyItemOptions: brands, redeem types and view mode.
     */
    private static boolean isFilterItem(SearchItemBean item) {
        return (item.getItem_id() == 1)
                || item.getItem_id() == 3
                || item.getItem_id() == 7;
    }

    private void applyItemOptions(SearchItemBean item) {
        if (item.getItem_id() == 1) {
            fillBrandOptions(item);
        }
        if (item.getItem_id() == 3) {
            fillRedeemTypeOptions(item);
        }
        if (item.getItem_id() == 7) {
            addViewModeOptions(item);
        }
    }

    /**
     * Starts a refresh chain. The callback's class name keeps loading open until this request
     * completes.
     */
    private void requestBriefTypes() {
        BriefCouponActivityBody requestBody = new BriefCouponActivityBody();
        showProgressDialog();
        loadingTasks.add(briefTypeCallback.getClass().getName());
        CouponActivityAPI.getInstance().briefCouponActivityType(requestBody,
                new ApiCallback(mContext, briefTypeCallback));
    }

    /**
     * Requests short information for one page of ids; full_info is false.
     */
    private void requestCouponActivityInfo(List ids) {
        CouponActivityInformationBody.Params params = new CouponActivityInformationBody.Params();
        params.setCoupon_activity_ids(ids);
        params.setFull_info(false);
        CouponActivityInformationBody requestBody = new CouponActivityInformationBody(params);
        showProgressDialog();
        loadingTasks.add(couponActivityInfoCallback.getClass().getName());
        CouponActivityAPI.getInstance().couponActivityInformation(requestBody,
                new ApiCallback(mContext, couponActivityInfoCallback));
    }

    /**
     * The task id is captured once, so both the success and the failure lambdas remove the same
     * entry.
     */
    final void searchBrands() {
        if (getBrandInfoProvider() != null) {
            showProgressDialog();
            String taskId = getBrandInfoProvider().getClass().getName();
            loadingTasks.add(taskId);
            getBrandInfoProvider()
                    .searchBrandWithInformation(mContext, false,
                            (listValue, requestId) -> onBrandsSearched(taskId, listValue, requestId),
                            (canRetry, requestName, errorMsg) -> onBrandSearchFailed(taskId, canRetry, requestName, errorMsg)
                    );
        }
    }

    /**
     * Sends the coupon search. Params are built from briefTypes only when none exist, and the
     * current offset is written on every call so paging reuses the same filters.
     */
    private void requestBriefTypesOrCoupons() {
        if (searchParams == null) {
            searchParams = buildSearchParams();
        }
        searchParams.setOffset(offset);
        SearchCouponActivityBody requestBody = new SearchCouponActivityBody(searchParams);
        showProgressDialog();
        loadingTasks.add(searchCallback.getClass().getName());

        CouponActivityAPI.getInstance().searchCouponActivity(requestBody,
                new ApiCallback(mContext, searchCallback));
    }

    /**
     * Every brand starts selected, because the same list is set as both the options and the
     * selection.
     */
    private void fillBrandOptions(SearchItemBean item) {
        List options = new ArrayList();
        StreamHelper.of(brandIds)
                .forEach(brandId -> addBrandOption(options, (Integer) brandId));
        item.setOptions(options);
        item.setSelected_options(options);
    }

    private void fillRedeemTypeOptions(SearchItemBean item) {
        List options = new ArrayList();
        StreamHelper.of(briefTypes)
                .forEach(type -> addRedeemTypeOptions(options, (BriefCouponActivityTypeBean) type));
        item.setOptions(options);
        item.setSelected_options(options);
    }

    /**
     * Converts the queued ids to rows in order; clearing the queue keeps later tryFinishLoading
     * calls from appending them again.
     */
    private void appendActivities() {
        List moreCoupons = StreamHelper.of(pendingActivityIds)
                .map(item -> toCouponActivityData((Integer) item))
                .toList();
        adapter.addAll(moreCoupons);
        pendingActivityIds.clear();
    }

    // 加入活動日曆
    protected void addToCalendar(CouponActivityData item) {
        try {
            Calendar calInsert = Calendar.getInstance();
            Calendar calRemind = Calendar.getInstance();
            // The start time is parsed with the server date format; the event runs from that start
            // to one hour later, with milliseconds zeroed.
            DateFormat source = DateFormatHelper.getServerDateFormat(mContext);
            Date date = source.parse(item.getActivityStartDatetime());
            // If parsing returns null, both times stay at the current moment.
            if (date != null) {
                calInsert.setTime(date);
                calInsert.set(Calendar.MILLISECOND, 0);
                calRemind.setTime(date);
                calRemind.add(Calendar.HOUR, 1);
                calRemind.set(Calendar.MILLISECOND, 0);
            }

            Intent intent = new Intent(Intent.ACTION_EDIT);
            intent.setType("vnd.android.cursor.item/event");
            intent.putExtra("beginTime", calInsert.getTimeInMillis());
            intent.putExtra("endTime", calRemind.getTimeInMillis());
            intent.putExtra("title",
                    getString(AppConfigHolder.getInstance().getStringId("couponactivitylist_cal_titleformat"), item.getActivityTitle()));
            startActivity(intent);

            // Log add calendar event
            CouponActivityModuleEventHelper.getInstance().couponActivityListAddCalendar(item);
        } catch (ParseException | ActivityNotFoundException e) {
            // A bad start date or a device with no calendar app is only logged; the user sees
            // nothing.
            Timber.d(e);
        }
    }

    // 列表資訊點擊
    protected void onActivityClick(CouponActivityData item) {
        // "opening" opens the detail screen by activity id, "unopened" offers to add the activity
        // to the calendar, and any other status does nothing.
        switch (item.getActivityStatus()) {
            case "opening":
                CouponActivityModuleEventHelper.getInstance().couponActivityListClickActivity(item);
                ARouter.getInstance()
                        .build(getString(R.string.coupon_activity_detail_activity_path))
                        .withInt("coupon_activity_detail_activity_id", item.getActivityId())
                        .navigation(mContext);
                break;
            case "unopened":
                Utility.showTwoButtonCommonDialog(
                        mContext,
                        getString(AppConfigHolder.getInstance().getStringId("couponactivitylist_a_addcal_title")),
                        getString(AppConfigHolder.getInstance().getStringId("couponactivitylist_a_addcal_msg")),
                        getString(AppConfigHolder.getInstance().getStringId("g_ok")),
                        v -> onAddCalendarConfirmed(item, v),
                        getString(AppConfigHolder.getInstance().getStringId("g_cancel")),
                        null);
                break;
        }
    }

    protected void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recycler_view);
        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        expiredCouponButton = findViewById(R.id.expired_coupon_button);
    }

    protected void onLoginRequested() {
        LoginChecker.loginCheck(mContext, getString(R.string.btn_mycoupon_go_mycoupon));
    }

    /** Open to this package, whose callbacks ask the point provider for the list. */
    @Override
    protected BasePointInfoProvider getPointInfoProvider() {
        return super.getPointInfoProvider();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_coupon_activity_list;
    }

    @Override
    protected void initStaturBarAndNavigationBar() {
        // On VANILLA_ICE_CREAM and newer the window draws behind the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            setStatusBar(null);
            setNavigationBar(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open filter drawer before leaving the screen.
        if (searchDrawer.isDrawerOpen()) {
            searchDrawer.closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: views are bound first, initRedeemHelper loads the config initViews reads,
        // and the adapter, scroll listener and drawer all exist before the first refresh uses
        // them.
        bindViews();
        initRedeemHelper();
        initViews();
        initSearchDrawer();
        loadByMode(REQUEST_MODE_REFRESH);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setGACurrentScreen(getString(R.string.coupon_activity_list_activity_screen_name));
        // A static flag set outside this screen requests one reload; it is cleared before the
        // refresh so the reload runs only once.
        if (CouponActivityController.COUPON_ACTIVITY_LIST_REFRESH) {
            CouponActivityController.COUPON_ACTIVITY_LIST_REFRESH = false;
            loadByMode(REQUEST_MODE_REFRESH);
        }
        // Finishes a redeem that was waiting on login. The flag is cleared on every resume, so
        // coming back without logging in drops the request.
        if (LoginChecker.isLogin(mContext) && redeemAfterLogin) {
            redeemHelper.redeemCouponActivity(pendingRedeemData);
            pendingRedeemData = null;

        }
        redeemAfterLogin = false;
    }
}
