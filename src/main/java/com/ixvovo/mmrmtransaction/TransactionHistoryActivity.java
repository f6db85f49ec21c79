/*
 * Shows a member's transaction history as a paged list grouped under month headers, with
 * pull-to-refresh, endless scrolling and a search drawer that opens a separate search-result
 * route. onCreate binds views, derives the date range, wires the list and drawer, then starts the
 * first load. loadTransactions sends one page request from the current offset; requestCallback
 * advances the offset from the response, may fetch brand info for that page, and
 * appendTransactions turns records into rows. pendingRequests holds a name for each request in
 * flight (history call, brand lookup); loading indicators are dismissed only when it is empty, and
 * onLoadMore will not start a page while it is not. loadMode records reload, next page or no more
 * data.
 */
package com.ixvovo.mmrmtransaction;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.view.WindowCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import stream.StreamHelper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.FloatingButtonHelper;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.model.local.SearchItemBean;
import com.ixvovo.mmrmbase.model.local.SearchTransaction;
import com.ixvovo.mmrmbase.widget.SearchDrawer;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmtransactionapi.model.backend.TransactionHistoryBean;
import com.ixvovo.mmrmtransactionapi.model.backend.TransactionHistoryBody;
import com.ixvovo.mmrmtransactionapi.model.backend.TransactionHistoryResponse;
import com.ixvovo.mmrmtransactionapi.model.local.TransactionHistoryData;

import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;
import com.ixvovo.wmacommonkit.widget.EndlessScrollListener;

import api.TransactionApi;
import config.AppConfigHolder;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;
import theme.AppConfigManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ARouter resolves this path to the activity when other screens navigate by route.
 */
@Route(path = "/transaction/TransactionHistoryActivity")
public class TransactionHistoryActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;

    private TransactionHistoryAdapter adapter;
    private EndlessScrollListener endlessScrollListener;

    private SearchTransaction searchTransaction;
    private Calendar fromCalendar;
    private Calendar toCalendar;
    /**
     * Paging offset sent with each request; reset to 0 on reload and replaced by the response's
     * next value.
     */
    private int offset;
    /**
     * Brand info by brand ID, accumulated across pages; toViewData reads it to fill titles and
     * icons.
     */
    private Map brandInfoMap = new HashMap();
    /**
     * Every row appended so far, headers included, in the same order as the adapter; used to
     * decide whether the first row of a new page needs a month header.
     */
    private List transactions = new ArrayList();
    // 11：重新載入，12：載入下一頁，13：已無更多資料
    private int loadMode;
    private SearchDrawer searchDrawer;
    private FloatingButtonHelper floatingButton;

    /**
     * Names of requests in flight; remove(Object) takes out one occurrence per completion.
     */
    private List pendingRequests = new ArrayList();

    /**
     * The search item with id 9 supplies the end date and the one with id 8 the start date.
     */
    private static boolean isEndDateItem(SearchItemBean itemBean) {
        return itemBean.getItem_id() == 9;
    }

    private static boolean isStartDateItem(SearchItemBean itemBean) {
        return itemBean.getItem_id() == 8;
    }

    @Override
    protected int getContentView() {
        return LayoutRes.activityTransactionHistory;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        initDates();
        setupViews();
        initSearchDrawer();
        resetStatusBar(getNavBarLayout());
        // Mode 11 resets offset and clears all rows before the first request.
        loadTransactions(11);
    }

    private void initDates() {
        // Created here, before initSearchDrawer, because the drawer listener hides and shows it.
        floatingButton = new FloatingButtonHelper(mContext);

        searchTransaction = AppConfigHolder.getInstance().getSearchConfig().getTransaction();

        // When the configuration has no item with id 9, a default SearchItemBean is used instead.
        toCalendar =
                StreamHelper.of(searchTransaction.getItems())
                        .filter(itemBean -> isEndDateItem(itemBean))
                        .findFirst()
                        .orElse(new SearchItemBean())
                        .getDate()
                        .getCalendar();
        // The end moves to 23:59:59 so the whole last day falls in range; milliseconds are left as
        // they are.
        toCalendar.set(Calendar.HOUR_OF_DAY, 23);
        toCalendar.set(Calendar.MINUTE, 59);
        toCalendar.set(Calendar.SECOND, 59);

        fromCalendar =
                StreamHelper.of(searchTransaction.getItems())
                        .filter(itemBean -> isStartDateItem(itemBean))
                        .findFirst()
                        .orElse(new SearchItemBean())
                        .getDate()
                        .getCalendar();
        // The start moves to 00:00:00 so the whole first day is included.
        fromCalendar.set(Calendar.HOUR_OF_DAY, 0);
        fromCalendar.set(Calendar.MINUTE, 0);
        fromCalendar.set(Calendar.SECOND, 0);
        // A search result (route_transaction_search_result) lists the range its drawer chose.
        String searchBody = getIntent().getStringExtra("transaction_search_result_request_body");
        // With no extra, searchBody is null; requestDate reads the named fields and also receives
        // the config-derived calendars.
        fromCalendar = SearchDrawer.requestDate(searchBody, "query_start_datetime", fromCalendar);
        toCalendar = SearchDrawer.requestDate(searchBody, "query_end_datetime", toCalendar);

        // The first page is always requested from offset 0.
        offset = 0;
    }

    private void initSearchDrawer() {
        searchDrawer =
                new SearchDrawer(mContext)
                        .setData(searchTransaction)
                        .addDrawerListener(
                                new DrawerLayout.DrawerListener() {
                                    @Override
                                    public void onDrawerOpened(View drawerView) {
                                        floatingButton.hide();
                                    }

                                    @Override
                                    public void onDrawerClosed(View drawerView) {
                                        floatingButton.show();
                                    }

                                    @Override
                                    public void onDrawerStateChanged(int newState) {}

                                    @Override
                                    public void onDrawerSlide(View drawerView, float slideOffset) {}
                                })
                        .setDrawerButtonClickListener(
                                new SearchDrawer.SearchDrawerButtonClickListener() {

                                    @Override
                                    public void onItemClick(SearchItemBean itemData) {}

                                    @Override
                                    public void onOkClick(String jsonString) {
                                        // Passes the drawer's JSON under the same extra key that
                                        // initDates reads.
                                        ARouter.getInstance()
                                                .build(getString(StringRes.routeTransactionSearchResult))
                                                .withString(
                                                        "transaction_search_result_request_body",
                                                        jsonString)
                                                .navigation();
                                    }

                                    @Override
                                    public void onCancelClick() {}

                                    @Override
                                    public void onViewModeChange(int mode) {}
                                })
                        .build();
    }

    private void setupViews() {
        setNavTitleText(AppConfigHolder.getInstance().getStringResId("txnhistory_title"));
        // The search button appears only when the configuration has search items.
        if (!searchTransaction.getItems().isEmpty()) {
            addNavRightButton(AppConfigHolder.getInstance().getDrawableResId("btn_nav_search_std_n"), this::openSearchDrawer);
        }
        setOnEmptyViewClickListener(this::onEmptyViewClick);
        setOnErrorViewClickListener(this::onErrorViewClick);
        setEmptyViewContent(
                AppConfigHolder.getInstance().getDrawableResId("img_member_txnhistory_empty_n"),
                getString(AppConfigHolder.getInstance().getStringResId("txnhistroy_empty")));
        refreshLayout.setOnRefreshListener(this::onRefresh);
        final LinearLayoutManager llm = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        final DividerItemDecoration itemDecoration =
                new DividerItemDecoration(mContext, llm.getOrientation());
        itemDecoration.setDrawable(AppConfigManager.getInstance().getDividerDrawable());
        adapter = new TransactionHistoryAdapter(mContext);
        adapter.setOnItemClickListener(this::openTransactionDetail);
        endlessScrollListener =
                new EndlessScrollListener(llm) {
                    @Override
                    public void onLoadMore(int totalItemCount, RecyclerView view) {
                        // A page starts only when no pull-refresh is running, data is not
                        // exhausted (mode 13) and no request is pending; this prevents overlapping
                        // page loads.
                        if (!refreshLayout.isRefreshing()
                                && loadMode != 13
                                && pendingRequests.isEmpty()) {
                            loadTransactions(12);
                            adapter.setFooterState(true);
                        }
                    }
                };
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(llm);
        recyclerView.addOnScrollListener(endlessScrollListener);
    }

    /**
     * Adds a month header before viewData when its month differs from the previous row: the
     * batch's last row, or, for a batch's first row, the last loaded row; the very first row
     * overall always gets one. E.g. last loaded March, page [Mar 30, Apr 2, Apr 1] gives Mar 30,
     * April header, Apr 2, Apr 1.
     */
    private void addWithSectionHeader(List list, int index, TransactionHistoryData viewData) {

        if (list.isEmpty()) {
            if (transactions.isEmpty()) {
                list.add(createSectionHeader(viewData));
            } else {
                Calendar nextCal = viewData.getDatetimeCalendar(mContext);
                Calendar currentCal =
                        ((TransactionHistoryData) (transactions.get(transactions.size() - 1)))
                                .getDatetimeCalendar(mContext);
                if (!Utility.isSameMonth(nextCal, currentCal)) {
                    list.add(createSectionHeader(viewData));
                }
            }
        } else {
            Calendar nextCal = viewData.getDatetimeCalendar(mContext);
            Calendar currentCal =
                    ((TransactionHistoryData) (list.get(list.size() - 1))).getDatetimeCalendar(mContext);
            if (!Utility.isSameMonth(nextCal, currentCal)) {
                list.add(createSectionHeader(viewData));
            }
        }
        list.add(viewData);
    }

    private void openSearchDrawer(View view) {
        searchDrawer.openDrawer();
    }

    /**
     * Clears the finished flag so endless scrolling works again after reload.
     */
    private void onEmptyViewClick(View v) {
        adapter.setLoadFinished(false);
        loadTransactions(11);
    }

    private void onErrorViewClick(View v) {
        loadTransactions(11);
    }

    /**
     * Pull-to-refresh reloads from offset 0; the spinner stops in hideLoadingIfDone.
     */
    private void onRefresh() {
        adapter.setLoadFinished(false);
        loadTransactions(11);
    }

    private void openTransactionDetail(TransactionHistoryData vd) {
        ARouter.getInstance()
                .build(getString(StringRes.routeTransactionDetail))
                .withInt("transaction_detail_transaction_id", vd.getTransactionId())
                .navigation(mContext);
    }

    private ResponseCallback requestCallback =
            new ResponseCallback() {

                @Override
                public void onRequestSuccess(Object returnDataObj) {
                    handleResponse((TransactionHistoryResponse) returnDataObj);
                }

                private void handleResponse(TransactionHistoryResponse response) {
                    setErrorStatus(false);
                    // A next value not greater than the current offset ends paging: mode 13 and
                    // adapter marked finished. E.g. offset 20, next 40 gives offset 40; next 20
                    // ends it.
                    if (response.getNext() <= offset) {
                        loadMode = 13;
                        adapter.setLoadFinished(true);
                    } else {
                        offset = response.getNext();
                    }

                    // Rows are appended only after brand info arrives, so toViewData can fill
                    // titles and icons; without a provider they are appended at once.
                    if (!response.isEmpty()) {
                        setEmptyStatus(false);
                        List brandIds =
                                StreamHelper.of(response.getData())
                                        .map(
                                                item ->
                                                        item
                                                                .getBrand_id())
                                        .distinct()
                                        .toList();

                        if (getBrandInfoProvider() != null) {
                            // The brand lookup is registered before it starts, so finishing the
                            // history request alone cannot dismiss loading while brand info is
                            // still pending.
                            pendingRequests.add(getBrandInfoProvider().getClass().getName());
                            getBrandInfoProvider()
                                    .getBrandInformation(
                                            brandIds,
                                            brandInfoMap ->
                                                    handleBrandInfo(response, brandInfoMap));
                        } else {
                            appendTransactions(response.getData());
                        }
                    } else {
                        // The empty view shows only when nothing is loaded and paging has ended;
                        // an empty later page leaves earlier rows on screen.
                        if (transactions.isEmpty() && loadMode == 13) {
                            setEmptyStatus(true);
                        }
                    }
                }

                private void handleBrandInfo(TransactionHistoryResponse response, Map brandInfoMap) {
                    // The parameter shadows the field, so the qualified name is needed to merge
                    // into the activity's map.
                    TransactionHistoryActivity.this.brandInfoMap.putAll(brandInfoMap);
                    // Removed by the same class name added above, then loading is hidden if
                    // nothing else is pending.
                    pendingRequests.remove(getBrandInfoProvider().getClass().getName());
                    appendTransactions(response.getData());
                    hideLoadingIfDone();
                }

                @Override
                public void onRequestDone(String apiName) {
                    // Removes the entry named by apiName and hides loading once the list is empty.
                    pendingRequests.remove(apiName);
                    hideLoadingIfDone();
                }

                @Override
                public void onRequestFailure(
                        boolean needPopup, String apiName, String errorMessage) {
                    // Shows the failure dialog and switches to the error view, whose click reloads
                    // with mode 11.
                    Utility.showRequestFailureDialog(mContext, needPopup, errorMessage, null);
                    setErrorStatus(true);
                }
            };

    /**
     * Builds a separate batch with headers inserted, then appends it to both adapter and
     * transactions so the two stay in the same order.
     */
    private void appendTransactions(List result) {

        final SimpleDateFormat sdf =
                new SimpleDateFormat(getString(AppConfigHolder.getInstance().getStringResId("txnhistory_sectiontitle")));
        List list = new ArrayList();
        StreamHelper.of(result)
                .map(itemBean -> toViewData((TransactionHistoryBean) itemBean))
                .forEachIndexed((index, item) -> addWithSectionHeader(list, index, (TransactionHistoryData) item) );
        adapter.addAll(list);
        transactions.addAll(list);
    }

    private void hideLoadingIfDone() {
        // Only when every request has finished are the dialog and refresh spinner dismissed.
        if (pendingRequests.isEmpty()) {
            dismissProgressDialog();
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    private void loadTransactions(int mode) {

        // Mode 11 resets offset, adapter, scroll state and rows before the request; mode 12 keeps
        // the offset from the last response.
        loadMode = mode;

        if (mode == 11) {
            offset = 0;
            adapter.clear();
            endlessScrollListener.resetState();
            transactions.clear();
        }

        TransactionHistoryBody.Params params = new TransactionHistoryBody.Params();
        // Every page uses the same date range; only the offset changes.
        params.setQuery_start_datetime(mContext, fromCalendar);
        params.setQuery_end_datetime(mContext, toCalendar);
        params.setOffset(offset);
        TransactionHistoryBody body =
                new TransactionHistoryBody(params, MemberHelper.getMemberAccessToken(mContext));

        showProgressDialog();
        // Registered before sending, so onLoadMore sees a pending request and will not start
        // another page.
        pendingRequests.add(requestCallback.getClass().getName()); // transaction history request
        TransactionApi.getInstance().getTransactionHistory(body, new ApiCallback(mContext, requestCallback));
    }

    @Override
    protected void initStaturBarAndNavigationBar() {
        // From API level 35 the window draws behind the system bars, so bar handling is set here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            setStatusBar(null);
            setNavigationBar(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open search drawer first and leaves the screen only when it is closed.
        if (searchDrawer.isDrawerOpen()) {
            searchDrawer.closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen name on every resume, not just on creation.
        setGACurrentScreen(getString(StringRes.screenTransactionHistory));
    }

    protected void bindViews() {
        recyclerView = findViewById(IdRes.recyclerView);
        refreshLayout = findViewById(IdRes.refreshLayout);
    }

    /**
     * Header rows use view type 10 and copy the record's datetime, so month comparisons still work
     * when a header is the previous row.
     */
    public TransactionHistoryData createSectionHeader(TransactionHistoryData vd) {
        final DateFormat sdf =
                new SimpleDateFormat(getString(AppConfigHolder.getInstance().getStringResId("txnhistory_sectiontitle")));
        TransactionHistoryData data = new TransactionHistoryData();
        data.setViewType(10);
        data.setTitle(sdf.format(vd.getDatetimeCalendar(mContext).getTime()));
        data.setDatetime(vd.getDatetime());
        return data;
    }

    public TransactionHistoryData toViewData(TransactionHistoryBean item) {
        TransactionHistoryData data = new TransactionHistoryData();
        // Record rows use view type 12.
        data.setViewType(12);
        data.setTransactionId(item.getTransaction_id());
        data.setDatetime(item.getDatetime());
        // 組合meta，加上note
        List metaWithNote = new ArrayList(item.getMeta());
        if (!TextUtils.isEmpty(item.getNote())) {
            metaWithNote.add(
                    new KeyValueBean(
                            mContext.getString(
                                    AppConfigHolder.getInstance().getStringResId("txn_note")),
                            item.getNote()));
        }
        data.setTxMeta(metaWithNote);
        // 處理amount的正負號顯示
        if (TextUtils.equals(
                item.getTransaction_type(), "normal")) {
            data.setAmount(
                    mContext.getString(
                            AppConfigHolder.getInstance().getStringResId("txn_positiveamount"),
                            item.getAmount()));
        } else {
            data.setAmount(
                    mContext.getString(
                            AppConfigHolder.getInstance().getStringResId("txn_negativeamount"),
                            item.getAmount()));
        }
        // 品牌資訊不能保證一定抓的到，如果沒抓到，這裡會是null，不影響主流程
        BrandInformationBean brandInfo = (BrandInformationBean) brandInfoMap.get(item.getBrand_id());
        if (brandInfo != null) {
            data.setTitle(brandInfo.getTitle());
            data.setIconUrl(brandInfo.getFeature_image_small().getUrl());
        }
        return data;
    }
}
