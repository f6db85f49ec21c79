/*
 * Shows a card's payment history as a paged, pull-to-refresh list grouped under month headers.
 * onCreate binds the views, reads the card id from the launching intent and wires up the list.
 * Refresh, retry and scrolling all go through requestHistory, whose mode (11 reload, 12 next page,
 * 13 no more data) is kept in loadMode and read by both the scroll listener and the response
 * handler. Each response advances nextOffset, converts raw records with toDisplayData, and
 * appendItem inserts a header wherever the month changes. pendingRequests tracks calls in flight,
 * so the progress dialog, refresh spinner and footer are cleared only once it empties.
 */
package com.ixvovo.mmrmtappay;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import stream.StreamHelper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.ixvovo.mmrmtappay.model.backend.CardPayHistory;
import com.ixvovo.mmrmtappay.model.backend.CardPayHistoryData;
import com.ixvovo.mmrmtappay.model.backend.TapPayGetCardPayHistoryBody;
import com.ixvovo.mmrmtappay.model.backend.TapPaytGetCardPayHistoryResponse;
import com.ixvovo.mmrmtappay.network.TapPayAPI;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;
import com.ixvovo.wmacommonkit.widget.EndlessScrollListener;

import theme.AppConfigManager;
import config.AppConfigHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/tappay/TapPayHistoryActivity")
public class TapPayHistoryActivity extends BaseActivity {
    /**
     * Card whose history is requested; stays null when the intent carries no extras.
     */
    private String cardId;
    /**
     * Offset sent with the next request; reset to 0 on a reload and moved to the payload's next
     * value when that value is larger.
     */
    private int nextOffset;
    // 11: 重新讀取, 12: 讀取下一頁, 13: 已無更多資料
    private int loadMode;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private CardPayHistoryAdapter adapter;
    private EndlessScrollListener loadMoreListener;

    /**
     * Every row already shown, headers and history rows together; appendItem uses it to compare
     * months across pages, and the response handler uses it to decide whether the empty view
     * applies.
     */
    private List items = new ArrayList();
    /**
     * Names of requests still in flight; a next-page load starts only while this is empty, and the
     * loading UI is cleared only once it empties again.
     */
    private List pendingRequests = new ArrayList();

    /**
     * 讀取 card id.
     */
    private void readCardId() {
        // Both checks are needed because getExtras() can be null even when an intent exists.
        if (getIntent() != null && getIntent().getExtras() != null) {
            cardId = getIntent().getExtras().getString("onlinepay_card_id");
        }
    }

    /**
     * 初始化畫面.
     */
    private void initView() {
        //Nav
        setNavTitleText(AppConfigHolder.getInstance().getStringId("tappayhistory_title"));

        //Empty
        setEmptyViewContent(getString(AppConfigHolder.getInstance().getStringId("tappayhistory_empty")));
        setOnErrorViewClickListener(view -> onErrorRetry(view));
        setOnEmptyViewClickListener(view -> onEmptyRetry(view));

        //RecyclerView
        refreshLayout.setOnRefreshListener(this::onRefreshRequested);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        DividerItemDecoration divider = new DividerItemDecoration(mContext, layoutManager.getOrientation());
        divider.setDrawable(AppConfigManager.getInstance().getDividerDrawable());
        adapter = new CardPayHistoryAdapter(mContext);
        loadMoreListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int nextPage, RecyclerView view) {
                // Scroll-triggered loads are ignored during a pull-to-refresh and after the server
                // has reported that no further data exists.
                if (refreshLayout.isRefreshing() || loadMode == 13) {
                    return;
                }
                // Only one page request runs at a time, so fast scrolling cannot ask for the same
                // offset twice; the footer spinner is turned on here and turned off in
                // finishLoadingIfDone once mode 13 is reached.
                if (pendingRequests.isEmpty()) {
                    requestHistory(12);
                    adapter.setFooterState(true);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(divider);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(loadMoreListener);
    }

    /**
     * 新增歷程項目.
     */
    private void appendItem(List pendingAppendList, int index, CardPayHistoryData history) {
        // A header is added when the new row starts the list or its month differs from the
        // previous row's. The previous row is the last one pending in this batch, or the last one
        // already shown when the batch is empty. For example, a last shown row in March and a new
        // row in April give an April header, then the row.
        if (pendingAppendList.isEmpty()) { //待新增長度為零
            if (items.isEmpty()) { //已固定長度為零
                //新增標題
                pendingAppendList.add(createSectionHeader(history));
            } else { //已固定長度不為零
                // The last element of items is always a history row, because every header is
                // appended directly before a row, so this cast holds.
                CardPayHistoryData lastHistoryData = (CardPayHistoryData) items.get(items.size() - 1);
                if (!Utility.isSameMonth(history.getDatetimeCalendar(mContext), lastHistoryData.getDatetimeCalendar(mContext))) {
                    pendingAppendList.add(createSectionHeader(history));
                }
            }
        } else { //待新增長度不為零
            CardPayHistoryData lastHistoryData = (CardPayHistoryData) pendingAppendList.get(pendingAppendList.size() - 1);
            if (!Utility.isSameMonth(history.getDatetimeCalendar(mContext), lastHistoryData.getDatetimeCalendar(mContext))) {
                pendingAppendList.add(createSectionHeader(history));
            }
        }
        pendingAppendList.add(history);
    }

    /**
     * 點擊錯誤畫面重新整理.
     */
    private void onErrorRetry(View view) {
        // Reloads from offset 0 without changing the adapter's finished flag.
        requestHistory(11);
    }

    /**
     * 點擊無資料畫面重新整理.
     */
    private void onEmptyRetry(View view) {
        // Clears the end-of-list state left by the load that showed the empty view.
        adapter.setLoadFinished(false);
        requestHistory(11);
    }

    /**
     * 點擊下拉更新list.
     */
    private void onRefreshRequested() {
        // Clearing the flag lets a pull-to-refresh page again after the list had reached its end.
        adapter.setLoadFinished(false);
        requestHistory(11);
    }

    /**
     * 要求歷程紀錄.
     */
    private void requestHistory(int mode) {
        loadMode = mode;
        // A reload discards everything: the offset returns to 0, and the adapter rows, the scroll
        // listener's page count and the merged items are cleared, so the response rebuilds the
        // list from the start.
        if (loadMode == 11) {
            nextOffset = 0;
            adapter.clear();
            loadMoreListener.reset();
            items.clear();
        }

        //Request
        showProgressDialog();
        // The entry is removed in onRequestDone under the name that callback receives; until then
        // finishLoadingIfDone keeps the progress dialog up.
        pendingRequests.add(responseCallback.getClass().getName());
        TapPayGetCardPayHistoryBody.RequestBody requestBody = new TapPayGetCardPayHistoryBody.RequestBody(cardId, nextOffset);
        TapPayGetCardPayHistoryBody apiParam = new TapPayGetCardPayHistoryBody(requestBody, null, null, null);
        TapPayAPI.getInstance().getCardPayHistory(apiParam, new ApiCallback(mContext, responseCallback));
    }

    private ResponseCallback responseCallback = new ResponseCallback() {
        @Override
        public void onRequestSuccess(Object response) {
            TapPaytGetCardPayHistoryResponse dataBean = (TapPaytGetCardPayHistoryResponse) response;
            handleHistoryResponse(dataBean);
        }

        @Override
        public void onRequestFailure(boolean needRetry, String errorCode, String errorMessage) {
            Utility.showRequestFailureDialog(mContext, needRetry, errorMessage);
            // A failed load switches to the error view, whose click runs onErrorRetry.
            setErrorStatus(true);
        }

        @Override
        public void onRequestDone(String apiName) {
            // Dropping the finished request lets finishLoadingIfDone clear the dialog, spinner and
            // footer once nothing is pending.
            pendingRequests.remove(apiName);
            finishLoadingIfDone();
        }

        private void handleHistoryResponse(TapPaytGetCardPayHistoryResponse dataBean) {
            setErrorStatus(false);

            // A next value that is not past the current offset means the server has nothing
            // further. For example, offset 20 with next 20 ends paging, while offset 0 with next
            // 20 moves the offset to 20 for the next page. Rows in the same response are still
            // appended below.
            if (dataBean.getPayload().getNext() <= nextOffset) { //沒新增資料
                loadMode = 13;
                adapter.setLoadFinished(true);
            } else { //有新增資料
                nextOffset = dataBean.getPayload().getNext();
            }

            if (!dataBean.getPayload().getCard_pay_history().isEmpty()) { //總資料不為空
                setEmptyStatus(false);
                appendHistory(dataBean.getPayload().getCard_pay_history());
            } else if (items.isEmpty() && loadMode == 13) { //總資料為空
                setEmptyStatus(true);
            }
        }
    };

    /**
     * Converts one page of raw records in order and builds rows with headers in a fresh list, then
     * adds that list to both the adapter and items so the two stay in step for the next page's
     * month check.
     */
    private void appendHistory(List correctTypeList) {
        List appendList = new ArrayList<>();

        StreamHelper.of(correctTypeList)
                .map(
                        raw -> toDisplayData((CardPayHistory) raw))
                .forIndexed(
                        (index, history) -> appendItem(appendList, index, (CardPayHistoryData) history));

        adapter.addAll(appendList);

        //整合資料
        items.addAll(appendList);
    }

    /**
     * 結束讀取狀態.
     */
    private void finishLoadingIfDone() {
        // The dialog and spinner stay until every pending request has reported done; the footer is
        // hidden only once paging has ended, so it stays visible between pages.
        if (pendingRequests.isEmpty()) {
            dismissProgressDialog();
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }

            if (loadMode == 13) {
                adapter.setFooterState(false);
            }
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_tap_pay_history;
    }

    protected void bindViews() {
        recyclerView = findViewById(R.id.history_list);
        refreshLayout = findViewById(R.id.history_refresh);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindViews must run before initView, which attaches listeners and the adapter to the
        // bound views; readCardId runs before any request sends cardId.
        bindViews();
        readCardId();
        initView();
    }

    public CardPayHistoryData createSectionHeader(CardPayHistoryData history) {
        //Header data
        CardPayHistoryData headerData = new CardPayHistoryData();
        headerData.setViewType(CardPayHistoryData.VIEW_TYPE_SECTION_HEADER);

        //Parse
        SimpleDateFormat listDateFormat = new SimpleDateFormat(getString(AppConfigHolder.getInstance().getStringId("tappayhistory_sectiontitle")));
        String headerTitle = listDateFormat.format(history.getDatetimeCalendar(mContext).getTime());
        headerData.setTitle(headerTitle);

        // The header carries the same datetime as the first row of its month.
        headerData.setDatetime(history.getDatetime());

        return headerData;
    }

    public CardPayHistoryData toDisplayData(CardPayHistory raw) {
        //Item data
        CardPayHistoryData displayData = new CardPayHistoryData();
        displayData.setViewType(CardPayHistoryData.VIEW_TYPE_HISTORY_DATA);
        displayData.setId(raw.getTransaction_id());

        displayData.setTitle(raw.getTransaction_status());
        displayData.setDatetime(raw.getTransaction_datetime());
        // The amount is shown as the plain String.valueOf text of the raw value, with no currency
        // formatting here.
        String amount = String.valueOf(raw.getAmount());
        displayData.setAmount(amount);

        //Meta
        List<KeyValueBean> metaList = new ArrayList<>();

        KeyValueBean metaCardId = new KeyValueBean();
        metaCardId.setKey(getString(AppConfigHolder.getInstance().getStringId("tappayhistory_id")));
        metaCardId.setValue(raw.getTransaction_id());

        KeyValueBean metaDatetime = new KeyValueBean();
        metaDatetime.setKey(getString(AppConfigHolder.getInstance().getStringId("tappayhistory_time")));
        metaDatetime.setValue(raw.getTransaction_datetime());

        KeyValueBean metaStatus = new KeyValueBean();
        metaStatus.setKey(getString(AppConfigHolder.getInstance().getStringId("tappayhistory_status")));
        metaStatus.setValue(raw.getTransaction_status());

        KeyValueBean metaItem = new KeyValueBean();
        metaItem.setKey(getString(AppConfigHolder.getInstance().getStringId("tappayhistory_item")));
        metaItem.setValue(raw.getTransaction_item());

        // Detail rows are added in a fixed order of transaction id, time, status and item; each
        // key is a localized label and each value is the raw field.
        metaList.add(metaCardId);
        metaList.add(metaDatetime);
        metaList.add(metaStatus);
        metaList.add(metaItem);

        displayData.setMeta(metaList);

        displayData.setTransactionTypeNormal(raw.isTransactionTypeNormal());

        return displayData;
    }
}
