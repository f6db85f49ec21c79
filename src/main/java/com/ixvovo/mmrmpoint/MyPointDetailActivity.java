/*
 * Drives the point history screen. onCreate binds the views, reads the point id and query range,
 * and builds the list, bottom bar and search drawer. It then starts the member summary, expiring
 * points and point info requests. Each request adds a key to pendingRequests before it starts and
 * removes it when done, and checkLoadingDone hides the progress dialog and refresh spinner only
 * once that list is empty. History pages go through loadHistory, which resets paging on a
 * first-page load and routes replies through historyCallback; appendHistory turns them into rows
 * with month headers. Any failure switches the screen to error state, and retry reloads all four
 * sources.
 */
package com.ixvovo.mmrmpoint;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import api.PointApi;
import theme.AppConfigManager;
import button.PointButtonConfig;
import button.PointButtonHandler;
import com.annimon.stream.Stream;
import cache.PointCacheLoader;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.appbar.AppBarLayout;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.formitem.BottomButtonsBar;
import com.ixvovo.mmrmbase.helper.AppCommentsHelper;
import com.ixvovo.mmrmbase.helper.ButtonHelper;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.helper.MemberReflectHelper;
import com.ixvovo.mmrmbase.model.local.ButtonBean;
import com.ixvovo.mmrmbase.model.local.SearchItemBean;
import com.ixvovo.mmrmbase.model.local.SearchPoint;
import com.ixvovo.mmrmbase.widget.PointPopupRootView;
import com.ixvovo.mmrmbase.widget.SearchDrawer;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.ixvovo.mmrmnetwork.model.point.PointDueToExpireBean;
import com.ixvovo.mmrmnetwork.model.point.PointDueToExpireBody;
import com.ixvovo.mmrmnetwork.model.point.PointDueToExpireResponse;
import com.ixvovo.mmrmnetwork.model.point.PointInformationResponseBean;
import com.ixvovo.mmrmpoint.model.local.MyPointDetailData;
import com.ixvovo.mmrmpointapi.model.backend.PointHistoryBean;
import com.ixvovo.mmrmpointapi.model.backend.PointHistoryBody;
import com.ixvovo.mmrmpointapi.model.backend.PointHistoryResponse;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;
import com.ixvovo.wmacommonkit.widget.EndlessScrollListener;
import com.ixvovo.wmaformview.FormView;

import form.FormAdapter;
import number.AmountUtils;
import popup.PointDetailPopup;
import popup.PointPopupBuilder;
import com.ixvovo.mmrmbase.resource.ResourceManager;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Point history screen for one point type. It shows the balance header, the points due to expire
 * and a month-sectioned transaction list loaded page by page. pointId comes from the
 * "my_point_detail_point_id" extra, or a search result's "point_search_result_point_id", and is 0
 * when no extras are given.
 */
@Route(path = "/point/MyPointDetailActivity")
public class MyPointDetailActivity extends BaseActivity {

    private ConstraintLayout headerLayout;
    private AppBarLayout appBar;
    private TextView titleText;
    TextView amountText;
    private RelativeLayout expiringContainer;
    private TextView expiringText;
    private TextView durationText;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FormView formView;

    private ButtonHelper buttonHelper;
    private BottomButtonsBar bottomBar;
    private TextView unitText;

    /**
     * Point type being shown; 0 when the intent carries no extras. MemberSummaryCallback reads it
     * to pick the matching balance.
     */
    int pointId;
    /**
     * Balance text set by MemberSummaryCallback. While it is empty, the header amount is not
     * resized on scroll.
     */
    String pointAmount = "";
    private SearchPoint searchPoint;
    private Calendar startCalendar;
    private Calendar endCalendar;
    /**
     * Paging cursor sent with each history request. It is reset to 0 on a first-page load and
     * advanced to the server's next value.
     */
    private int offset;
    // Bumped on each first-page load, so replies to earlier history requests are ignored.
    private int historyGeneration;

    private MyPointDetailAdapter pointAdapter;
    private EndlessScrollListener scrollListener;

    private SearchDrawer searchDrawer;
    /**
     * Last popup dialog opened; onBackPressed checks it first.
     */
    private Dialog dialog;

    // 11: first page, 12: next page, 13: no more pages
    private int loadMode;
    private String expiringAmount = "";
    /**
     * Due-to-expire entries from the last successful reply. They are summed for the header and
     * passed to the points popup.
     */
    private List expiringList = new ArrayList();
    /**
     * Every row appended so far, month headers included. Its last entry is always a detail row,
     * because each header is added just before its detail.
     */
    private List historyItems = new ArrayList();
    /**
     * Keys of requests in flight, one entry per request. A key can appear twice when two history
     * requests overlap, and each finished request removes one occurrence.
     */
    List pendingRequests = new ArrayList();
    /**
     * Set on the first history batch, so the review prompt check runs at most once per activity
     * instance.
     */
    private boolean reviewChecked;

    /**
     * Handles history pages that are still current; loadHistory wraps it so replies from a
     * superseded first-page load never reach onRequestSuccess or onRequestFailure. Its class name
     * also serves as the pending-request key for history loads.
     */
    private ResponseCallback<PointHistoryResponse> historyCallback = new ResponseCallback<PointHistoryResponse>() {
        @Override
        public void onRequestSuccess(PointHistoryResponse response) {
            setErrorStatus(false);
            // A next value that does not move past the current offset marks the last page. For
            // example, offset 20 and next 20 sets mode 13, while next 40 moves offset to 40 for
            // the following page.
            if (response.getNext() <= offset) {
                loadMode = 13;
                pointAdapter.setNoMoreData(true);
            } else {
                offset = response.getNext();
            }

            // A non-empty page clears the empty view even when it is also the last page.
            if (!response.isEmpty()) {
                setEmptyStatus(false);
                appendHistory(response.getData());
            } else {
                // The empty view appears only when nothing has been loaded and no further page
                // exists.
                if (historyItems.isEmpty() && loadMode == 13)
                    setEmptyStatus(true);
            }
        }

        @Override
        public void onRequestDone(String className) {
            pendingRequests.remove(className);
            checkLoadingDone();
        }

        @Override
        public void onRequestFailure(boolean isForbidden, String errorCode, String errorMessage) {
            Utility.showRequestFailureDialog(mContext, isForbidden, errorMessage, null);
            setErrorStatus(true);
        }
    };

    /**
     * Flattens one history entry's meta list into a stream of key/value pairs.
     */
    private static Stream<KeyValueBean> metaStream(PointHistoryBean item) {
        return Stream.of(item.getMeta()).flatMap(MyPointDetailActivity::singleKeyValueStream);
    }

    private static Stream<String> stringStream(String item) {
        return Stream.of(item);
    }

    /**
     * Tests the pair's value against every comment keyword with String.contains. A null value
     * throws NullPointerException.
     */
    private static boolean containsKeyword(KeyValueBean item) {
        Stream<String> keywordStream = Stream.of(AppCommentsHelper.getInstance().getKeyWords())
                .flatMap(MyPointDetailActivity::stringStream);
        String value = item.getValue();
        Objects.requireNonNull(value);
        return keywordStream.anyMatch(value::contains);
    }

    private void showCommentPrompt(KeyValueBean item) {
        AppCommentsHelper.getInstance().needShow(mContext);
    }

    private static boolean isNotNull(PointHistoryBean item) {
        return item != null;
    }

    /**
     * Appends detail to result, preceded by a section header when Utility.isSameMonth reports a
     * different month from the row before it. That row is the last one already in result, or, for
     * the first row of a batch, the last row of historyItems, so a month split across pages gets
     * no second header. For example, rows in March, March and February with empty history give
     * header, row, row, header, row.
     */
    private void addWithSectionHeader(List result, int index, MyPointDetailData detail) {
        if (result.isEmpty()) {
            if (historyItems.isEmpty()) {
                result.add(createSectionHeader(detail));
            } else {
                Calendar currentStart = detail.getDatetimeCalendar(mContext);
                Calendar previousEnd = ((MyPointDetailData) historyItems.get(historyItems.size() - 1)).getDatetimeCalendar(mContext);
                if (!Utility.isSameMonth(currentStart, previousEnd))
                    result.add(createSectionHeader(detail));
            }
        } else {
            Calendar currentStart = detail.getDatetimeCalendar(mContext);
            Calendar previousEnd = ((MyPointDetailData) result.get(result.size() - 1)).getDatetimeCalendar(mContext);
            if (!Utility.isSameMonth(currentStart, previousEnd))
                result.add(createSectionHeader(detail));
        }
        result.add(detail);
    }

    /**
     * Delegates to PointButtonHandler, passing openSearchResult and a ProgressListener that drives
     * this activity's progress dialog.
     */
    private void onBottomButtonClick(ButtonBean button) {
        PointButtonHandler.handleClick(mContext, button, this::openSearchResult,
                new ProgressListener(this));
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onSearchClick(View v) {
        searchDrawer.openDrawer();
    }

    private void onExpiringClick(View v) {
        showPointPopup();
    }

    /**
     * Reloads all four data sources after an error: history from the first page, point info,
     * member summary and expiring points.
     */
    private void onRetryClick(View v) {
        loadHistory(11);
        loadPointInfo();
        loadMemberSummary();
        loadExpiringPoints();
    }

    private void onEmptyClick(View v) {
        loadHistory(11);
    }

    /**
     * Fades the title and duration and shrinks the amount as the app bar collapses. For example, a
     * scroll range of 200 px at offset -50 gives a fraction of 0.25 and an opacity of 0.75. With
     * sizes of 40 and 24 px, the amount is then drawn at 40 - 16 times 0.25 = 36 px.
     */
    private void onOffsetChanged(float titleSize, float collapsedTitleSize, AppBarLayout appBarLayout, int verticalOffset) {
        float fractionRemoved = -verticalOffset / (float) appBarLayout.getTotalScrollRange();
        float opacity = 1.0f - fractionRemoved;
        titleText.setAlpha(opacity);
        durationText.setAlpha(opacity);
        if (!TextUtils.isEmpty(pointAmount)) {
            float currentTitleSize = (titleSize - (titleSize - collapsedTitleSize) * (-verticalOffset / (float) appBarLayout.getTotalScrollRange()));
            amountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTitleSize);
        }
    }

    /**
     * Pull to refresh clears the no-more-data flag and reloads from the first page; the spinner
     * stops in checkLoadingDone.
     */
    private void onRefresh() {
        pointAdapter.setNoMoreData(false);
        loadHistory(11);
    }

    /**
     * Zero counts as a positive amount when choosing the subtitle string. The dialog is kept so
     * that a back press closes it first.
     */
    private void showDetailDialog(MyPointDetailData item) {
        String subTitle = AmountUtils.toInt(item.getAmount()) >= 0
                ? mContext.getString(ResourceManager.getInstance().getStringId("point_positiveamount"), item.getAmount())
                : mContext.getString(ResourceManager.getInstance().getStringId("point_negativeamount"), item.getAmount());
        PointDetailPopup dialog = new PointDetailPopup(mContext)
                .setTitle(item.getTitle())
                .setSubtitle(subTitle)
                .setItems(buildDetailList(item));
        dialog.show();
        this.dialog = dialog.getDialog();
    }

    /**
     * Shows the point title and either a fixed label or the formatted circulation range, then
     * clears this request's pending key.
     */
    private void onInfoLoaded(String className, PointInformationResponseBean result) {
        setErrorStatus(false);

        SimpleDateFormat dateFormat = new SimpleDateFormat(getString(ResourceManager.getInstance().getStringId("mypointdetail_durationdatetimeformat")));
        titleText.setText(result.getTitle());
        if (result.isHide_duration()) {
            durationText.setText(ResourceManager.getInstance().getStringId("mypoint_normalpoint"));
        } else {
            String startDate = Utility.getDisplayDateFromResponse(mContext, result.getPoint_circulate_start_datetime(), dateFormat);
            String endDate = Utility.getDisplayDateFromResponse(mContext, result.getPoint_circulate_end_datetime(), dateFormat);
            durationText.setText(getString(ResourceManager.getInstance().getStringId("mypointdetail_duration"),
                    startDate, endDate));
        }

        pendingRequests.remove(className);
        checkLoadingDone();
    }

    /**
     * Clears the pending key on failure too, so the progress dialog can still close.
     */
    private void onInfoFailed(String className, boolean isForbidden, String errorCode, String errorMessage) {
        Utility.showRequestFailureDialog(mContext, isForbidden, errorMessage);
        setErrorStatus(true);
        pendingRequests.remove(className);
        checkLoadingDone();
    }

    private void loadMemberSummary() {
        // The key is added before the call, so checkLoadingDone cannot see an empty list while
        // this request is in flight. MemberSummaryCallback.onRequestDone removes it.
        pendingRequests.add(MemberReflectHelper.getInstance().getClass().getName());
        MemberReflectHelper.getInstance().getMemberSummary(mContext,
                new MemberSummaryCallback(this));
    }

    private void loadExpiringPoints() {
        // Without a point info provider, nothing is requested or tracked and showExpiringTotal is
        // not called.
        if (getPointInfoProvider() != null) {
            final String className = getPointInfoProvider().getClass().getName();
            showProgressDialog();
            pendingRequests.add(className);

            PointDueToExpireBody.Params params = new PointDueToExpireBody.Params();
            params.setPoint_id(pointId);
            getPointInfoProvider().pointDueToExpire(params, new ResponseCallback<PointDueToExpireResponse>() {
                @Override
                public void onRequestSuccess(PointDueToExpireResponse response) {
                    setErrorStatus(false);
                    // Replaced on every success, so the popup uses the latest list. The total is
                    // redrawn only when the list is non-empty.
                    expiringList = response.getData();
                    if (!expiringList.isEmpty()) {
                        showExpiringTotal();
                    }
                }

                @Override
                public void onRequestDone(String requestName) {
                    pendingRequests.remove(className);
                    checkLoadingDone();
                }

                @Override
                public void onRequestFailure(boolean isForbidden, String errorCode, String errorMessage) {
                    Utility.showRequestFailureDialog(mContext, isForbidden, errorMessage);
                    setErrorStatus(true);
                }
            });
        }
    }

    /**
     * Mode 11 starts over: the generation counter is bumped first, then offset, adapter rows,
     * scroll state and historyItems are cleared. Modes 12 and 13 keep them and fetch from the
     * current offset.
     */
    private void loadHistory(int mode) {
        this.loadMode = mode;
        if (loadMode == 11) {
            historyGeneration++;
            offset = 0;
            pointAdapter.clear();
            scrollListener.reset();
            historyItems.clear();
        }

        PointHistoryBody.Params params = new PointHistoryBody.Params();
        params.setOffset(offset);
        params.setPoint_id(pointId);
        params.setQuery_start_datetime(mContext, startCalendar);
        params.setQuery_end_datetime(mContext, endCalendar);
        // Each page request carries the member access token and the query range set up in
        // initData.
        PointHistoryBody body = new PointHistoryBody(params, MemberHelper.getMemberAccessToken(mContext));

        showProgressDialog();
        pendingRequests.add(historyCallback.getClass().getName());
        // Captured per request and compared on reply. A first-page load started later turns this
        // reply's success and failure into no-ops.
        final int generation = historyGeneration;
        PointApi.getInstance().getPointHistory(body, new ApiCallback<>(mContext, new ResponseCallback<PointHistoryResponse>() {
            @Override
            public void onRequestSuccess(PointHistoryResponse response) {
                if (generation == historyGeneration) historyCallback.onRequestSuccess(response);
            }

            @Override
            public void onRequestDone(String requestName) {
                // Forwarded even for stale replies, so every added history key is removed and
                // loading can finish.
                historyCallback.onRequestDone(historyCallback.getClass().getName());
            }

            @Override
            public void onRequestFailure(boolean isForbidden, String errorCode, String errorMessage) {
                if (generation == historyGeneration)
                    historyCallback.onRequestFailure(isForbidden, errorCode, errorMessage);
            }
        }));
    }

    /**
     * Load point info
     */
    private void loadPointInfo() {
        final String className = PointCacheLoader.getInstance().getClass().getName();
        showProgressDialog();
        pendingRequests.add(className);
        PointCacheLoader.getInstance().getCacheInformation(mContext, pointId, false,
                result -> onInfoLoaded(className, result),
                (isForbidden, errorCode, errorMessage) -> onInfoFailed(className, isForbidden, errorCode, errorMessage));
    }

    /**
     * Package-visible so MemberSummaryCallback can call it after clearing its key.
     */
    final void checkLoadingDone() {
        if (pendingRequests.isEmpty()) {
            dismissProgressDialog();
            if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Builds the detail popup rows: transaction id, transaction time, then the entry's own meta
     * pairs in order.
     */
    private List buildDetailList(MyPointDetailData item) {
        KeyValueBean txnId = new KeyValueBean();
        txnId.setKey(mContext.getString(ResourceManager.getInstance().getStringId("point_txnid")));
        txnId.setValue(item.getId());

        KeyValueBean txnTime = new KeyValueBean();
        txnTime.setKey(mContext.getString(ResourceManager.getInstance().getStringId("point_txndatetime")));
        txnTime.setValue(item.getDatetime());

        List detailList = new ArrayList();
        detailList.add(txnId);
        detailList.add(txnTime);
        detailList.addAll(item.getMeta());
        return detailList;
    }

    /**
     * Runs the one-time review check on the raw page, drops null entries, converts the rest and
     * adds them with month headers. Rows go to both the adapter and historyItems, which must stay
     * in step for header decisions on the next page.
     */
    private void appendHistory(List values) {
        checkReviewPrompt(values);
        List result = new ArrayList();
        Stream.of((List<PointHistoryBean>) values)
                .filter(MyPointDetailActivity::isNotNull)
                .map(this::toDetailData)
                .forEachIndexed((index, item) -> addWithSectionHeader(result, index, item));
        pointAdapter.addAll(result);
        historyItems.addAll(result);
    }


    private void initData() {
        buttonHelper = ResourceManager.getInstance().getButtonHelper();
        // The main extra wins and the search-result extra is its default; getInt yields 0 when
        // neither is present.
        if (getIntent() != null && getIntent().getExtras() != null)
            pointId = getIntent().getExtras().getInt("my_point_detail_point_id",
                    getIntent().getExtras().getInt("point_search_result_point_id"));

        searchPoint = ResourceManager.getInstance().getSearchSettings().getPoint();
        // When no item 9 exists, a new SearchItemBean is the source of the end date.
        endCalendar = Stream.of(searchPoint.getItems())
                .filter(MyPointDetailActivity::isEndDateItem)
                .findFirst()
                .orElse(new SearchItemBean())
                .getDate()
                .getCalendar();
        // The range covers whole days, ending at 23:59:59 and starting at 00:00:00.
        endCalendar.set(Calendar.HOUR_OF_DAY, 23);
        endCalendar.set(Calendar.MINUTE, 59);
        endCalendar.set(Calendar.SECOND, 59);
        startCalendar = Stream.of(searchPoint.getItems())
                .filter(MyPointDetailActivity::isStartDateItem)
                .findFirst()
                .orElse(new SearchItemBean())
                .getDate()
                .getCalendar();
        startCalendar.set(Calendar.HOUR_OF_DAY, 0);
        startCalendar.set(Calendar.MINUTE, 0);
        startCalendar.set(Calendar.SECOND, 0);
        // A search result (route_search_result) lists the range its drawer chose.
        String searchBody = getIntent() == null ? null : getIntent().getStringExtra("point_search_result_request_body");
        startCalendar = SearchDrawer.requestDate(searchBody, "query_start_datetime", startCalendar);
        endCalendar = SearchDrawer.requestDate(searchBody, "query_end_datetime", endCalendar);
        offset = 0;
    }

    // Search item 9 holds the end date of the query range
    private static boolean isEndDateItem(SearchItemBean item) {
        return item.getItem_id() == 9;
    }

    // Search item 8 holds the start date of the query range
    private static boolean isStartDateItem(SearchItemBean item) {
        return item.getItem_id() == 8;
    }

    /**
     * Confirming the drawer opens the search result route with this point id and the chosen
     * request body, using the extra names that initData reads.
     */
    private void initSearchDrawer() {
        searchDrawer = new SearchDrawer(mContext)
                .setData(searchPoint)
                .setDrawerButtonClickListener(new SearchDrawer.SearchDrawerButtonClickListener() {
                    @Override
                    public void onOkClick(String requestBodyString) {
                        ARouter.getInstance().build(getString(R.string.route_search_result))
                                .withInt("point_search_result_point_id", pointId)
                                .withString("point_search_result_request_body", requestBodyString)
                                .navigation();
                    }

                    @Override
                    public void onCancelClick() {

                    }

                    @Override
                    public void onItemClick(SearchItemBean item) {

                    }

                    @Override
                    public void onViewModeChange(int viewMode) {

                    }
                }).build();
    }

    private void initBottomBar() {
        // Only buttons whose ids appear in PointButtonConfig's list are shown.
        List bottomButtons = Stream.of(buttonHelper.getPointDetail().getBottom_button())
                .filter(MyPointDetailActivity::isSupportedButton)
                .toList();
        String bottomBarStyle = ResourceManager.getInstance().getStyleSettings().getMyPointDetailBottomBarStyle();
        FormAdapter adapter = new FormAdapter();
        BottomButtonsBar.Builder bottomBarBuilder = new BottomButtonsBar.Builder(mContext)
                .setDataList(bottomButtons)
                .setStyle(bottomBarStyle)
                .setClickListener(this::onBottomButtonClick);
        // The text and icon styles get matching background and title colours; any other style
        // keeps the builder's defaults.
        if (TextUtils.equals(bottomBarStyle, "text"))
            bottomBarBuilder.setBackgroundColor(ContextCompat.getColor(mContext, ResourceManager.getInstance().getColorId("common_btn_background_bottom_main_background")))
                    .setItemTitleTextColor(ContextCompat.getColor(mContext, ResourceManager.getInstance().getColorId("common_btn_background_bottom_main_text")));
        else if (TextUtils.equals(bottomBarStyle, "icon"))
            bottomBarBuilder.setBackgroundColor(ContextCompat.getColor(mContext, ResourceManager.getInstance().getColorId("common_btn_background_tabbar_background")))
                    .setItemTitleTextColor(ContextCompat.getColor(mContext, ResourceManager.getInstance().getColorId("common_btn_background_tabbar_text")));

        bottomBar = bottomBarBuilder.build();
        adapter.addItem(bottomBar);
        formView.setAdapter(adapter);
    }

    private static boolean isSupportedButton(ButtonBean item) {
        return PointButtonConfig.getButtonIdList().contains(item.getButton_id());
    }

    private void initViews() {
        setNavBarBackgroundColor(ContextCompat.getColor(mContext, R.color.nav_bar_background));
        addNavLeftButtonImage(ResourceManager.getInstance().getDrawableId("btn_nav_back_point_n"), this::onBackClick);
        setEmptyViewContent(ResourceManager.getInstance().getDrawableId("img_member_pointhistory_empty_n"),
                getString(ResourceManager.getInstance().getStringId("mypointdetail_empty")));

        // The search button is added only when the search settings define items for the drawer.
        if (!searchPoint.getItems().isEmpty())
            addNavRightButton(ResourceManager.getInstance().getDrawableId("btn_nav_search_point_n"), this::onSearchClick);
        appBar.setBackgroundColor(ResourceManager.getInstance().getColor("individual_point_history_header_point_background"));
        headerLayout.setBackgroundColor(ResourceManager.getInstance().getColor("individual_point_history_header_point_background"));
        titleText.setTextColor(ResourceManager.getInstance().getHeaderColors().getTitleColor());
        amountText.setTextColor(ResourceManager.getInstance().getHeaderColors().getAmountColor());
        unitText.setTextColor(ResourceManager.getInstance().getHeaderColors().getUnitColor());
        unitText.setText(ResourceManager.getInstance().getStringId("point_unit"));
        durationText.setTextColor(ResourceManager.getInstance().getHeaderColors().getDurationColor());

        expiringContainer.setBackgroundColor(ResourceManager.getInstance().getColor("individual_point_history_expiring_point_background"));
        expiringContainer.setOnClickListener(this::onExpiringClick);
        expiringText.setTextColor(ResourceManager.getInstance().getColor("individual_point_history_expiring_point_text"));
        expiringText.setCompoundDrawablesWithIntrinsicBounds(0, 0, ResourceManager.getInstance().getDrawableId("btn_point_indicatorright_n_n"), 0);

        setOnErrorViewClickListener(this::onRetryClick);
        setOnEmptyViewClickListener(this::onEmptyClick);
        // Expanded and collapsed amount sizes, read once and captured by the offset listener.
        final float titleSize = getResources().getDimension(R.dimen.amount_text_size);
        final float collapsedTitleSize = getResources().getDimension(R.dimen.amount_text_size_collapsed);
        appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) ->
                onOffsetChanged(titleSize, collapsedTitleSize, appBarLayout, verticalOffset));
        refreshLayout.setOnRefreshListener(this::onRefresh);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, linearLayoutManager.getOrientation());
        dividerItemDecoration.setDrawable(AppConfigManager.getInstance().getDividerDrawable());
        pointAdapter = new MyPointDetailAdapter(mContext);
        pointAdapter.setFooterState(true);
        pointAdapter.setOnItemClickListener(this::showDetailDialog);
        // Loads the next page only when no refresh is running, the last page has not been reached
        // and no history request is in flight, so no page is fetched twice.
        scrollListener = new EndlessScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int firstVisibleItem, RecyclerView layout) {
                if (!refreshLayout.isRefreshing() && loadMode != 13
                        && !pendingRequests.contains(historyCallback.getClass().getName())) {
                    loadHistory(12);
                }
            }
        };

        recyclerView.setAdapter(pointAdapter);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Returns true when txnTime, in yyyy/MM/dd HH:mm:ss, falls within the 72 hours before now.
     * Future times and unparseable text give false. For example, a time 30 hours ago is recent and
     * one 80 hours ago is not.
     */
    private boolean isRecent(String txnTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        boolean flag = false;
        try {
            Date txnDate = sdf.parse(txnTime);
            Date today = new Date();

            Calendar c = Calendar.getInstance();
            c.setTime(today);
            c.add(Calendar.DAY_OF_YEAR, -3);

            if (txnDate.after(c.getTime()) && txnDate.before(today)) {
                flag = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return flag;
    }

    private static Stream singleKeyValueStream(KeyValueBean bean) {
        return Stream.of(bean);
    }

    /**
     * Sums the due amounts and formats them with thousands grouping (for example 1200 and 345 give
     * 1,545), then shows the expiring row.
     */
    public void showExpiringTotal() {
        int amount = Stream.of((List<PointDueToExpireBean>) expiringList)
                .mapToInt(MyPointDetailActivity::toAmountValue)
                .sum();
        expiringAmount = new DecimalFormat("#,###").format(amount);
        expiringContainer.setVisibility(View.VISIBLE);
        expiringText.setText(getString(ResourceManager.getInstance().getStringId("mypointdetail_expiringpoint"), expiringAmount));
    }

    private static int toAmountValue(PointDueToExpireBean detail) {
        return AmountUtils.toInt(detail.getAmount());
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_point_detail;
    }

    @Override
    protected void initStaturBarAndNavigationBar() {
        // On VANILLA_ICE_CREAM and later, the window draws behind the system bars; on older
        // versions this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            setStatusBar(null);
            setNavigationBar(false);
        }
    }

    /**
     * Runs once per activity, because the flag is set before the values are inspected, so even an
     * empty first batch uses up the check. A newest entry from the last 72 hours with a
     * non-negative amount asks for the comment prompt. Otherwise the meta values of the first 10
     * entries are searched for a configured keyword, and the first match asks for it.
     */
    protected void checkReviewPrompt(List values) {
        if (!reviewChecked) {
            reviewChecked = true;
            if (!values.isEmpty()) {
                if (isRecent(((PointHistoryBean) values.get(0)).getDatetime())
                        && AmountUtils.toInt(((PointHistoryBean) values.get(0)).getAmount()) >= 0) {
                    AppCommentsHelper.getInstance().needShow(mContext);
                } else {
                    if (!AppCommentsHelper.getInstance().getKeyWords().isEmpty()) {
                        Stream.of((List<PointHistoryBean>) values)
                                .limit(10)
                                .flatMap(MyPointDetailActivity::metaStream)
                                .filter(MyPointDetailActivity::containsKeyword)
                                .findFirst()
                                .ifPresent(this::showCommentPrompt);
                    }
                }
            }
        }
    }

    /**
     * Must run before initData and initViews, which use these views.
     */
    protected void bindViews() {
        headerLayout = findViewById(R.id.header_layout);
        appBar = findViewById(R.id.app_bar);
        titleText = findViewById(R.id.title_text);
        amountText = findViewById(R.id.amount_text);
        expiringContainer = findViewById(R.id.expiring_container);
        expiringText = findViewById(R.id.expiring_text);
        durationText = findViewById(R.id.duration_text);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);
        formView = findViewById(R.id.form_view);
        unitText = findViewById(R.id.unit_text);
    }

    /**
     * Passes the current balance, expiring total and list; the dialog is kept so that back
     * dismisses it.
     */
    protected void showPointPopup() {
        PointPopupRootView popupRootView = new PointPopupBuilder(mContext)
                .setAmount(pointAmount)
                .setExpiringAmount(expiringAmount)
                .setUnit(ResourceManager.getInstance().getStringId("point_unit"))
                .setExpiringList(expiringList)
                .build();
        popupRootView.show();
        this.dialog = popupRootView.getDialog();
    }

    /**
     * Back closes an open popup first, then the search drawer, and only then leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        else {
            if (searchDrawer.isDrawerOpen())
                searchDrawer.closeDrawer();
            else
                super.onBackPressed();
        }
    }

    /**
     * Order matters: views are bound before use, initData sets searchPoint before initViews reads
     * it, and initViews creates the adapter and scroll listener that history loads need.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        initData();
        initViews();
        initBottomBar();
        initSearchDrawer();
        resetStatusBar(headerLayout);
        loadMemberSummary();
        loadExpiringPoints();
        loadPointInfo();
    }

    @Override
    protected void onResume() {
        setGACurrentScreen(getString(R.string.screen_my_point_detail));
        super.onResume();
    }

    /**
     * Header rows use view type 10 and copy the detail's datetime, so month comparisons can read
     * them like detail rows.
     */
    public MyPointDetailData createSectionHeader(MyPointDetailData detailData) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(getString(ResourceManager.getInstance().getStringId("mypointdetail_sectiontitle")));
        MyPointDetailData item = new MyPointDetailData();
        item.setViewType(10);
        item.setTitle(dateFormat.format(detailData.getDatetimeCalendar(mContext).getTime()));
        item.setDatetime(detailData.getDatetime());
        return item;
    }

    /**
     * Detail rows use view type 12, and their datetime is stored already formatted for display.
     */
    public MyPointDetailData toDetailData(PointHistoryBean item) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(mContext.getString(ResourceManager.getInstance().getStringId("point_datetimeformat")));
        MyPointDetailData detail = new MyPointDetailData();
        detail.setViewType(12);
        detail.setId(item.getTransaction_id());
        detail.setTitle(item.getTransaction_type());
        detail.setDatetime(Utility.getDisplayDateFromResponse(mContext, item.getDatetime(), dateFormat));
        detail.setAmount(item.getAmount());
        detail.setMeta(item.getMeta());
        return detail;
    }

    @Override
    public void setErrorStatus(boolean errorStatus) {
        super.setErrorStatus(errorStatus);
        if (errorStatus) {
            setNavTitleTextColor(ContextCompat.getColor(mContext, ResourceManager.getInstance().getColorId("fixed_white")));
            setNavTitleText(ResourceManager.getInstance().getStringId("mypointdetail_title"));
            setNavRightButtonContainerVisibility(false);
        } else {
            setNavRightButtonContainerVisibility(true);
            setNavTitleText("");
        }
    }

    /**
     * Opens the button search result route with the point id only, without a search request body.
     */
    void openSearchResult() {
        ARouter.getInstance().build(getString(R.string.route_button_search_result))
                .withInt("point_search_result_point_id", pointId)
                .navigation();
    }
}
