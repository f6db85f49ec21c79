/*
 * Shows a member's point balance, up to two upcoming expiry entries and a list of point
 * transactions grouped by month. onCreate binds the views, wires the listeners and then sends two
 * CardApiClient requests at once: the balance query and the transaction query. Before sending,
 * each request adds its callback's class name to pendingTags. Each callback's onRequestDone
 * removes the tag it is given, and the progress dialog and refresh spinner are cleared only once
 * pendingTags is empty. Transaction rows become MyPointDetailData items, with a month header
 * inserted wherever the month differs from the row before it. Item clicks open a detail dialog,
 * which back dismisses first.
 */
package com.pelmelia.app.point;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import stream.StreamHelper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.pelmelia.app.model.backend.CustPointBean;
import com.pelmelia.app.model.backend.MemberPointBean;
import com.pelmelia.app.model.backend.PointExpireBean;
import com.pelmelia.app.model.backend.QueryMemberPointBody;
import com.pelmelia.app.model.backend.QueryMemberPointDetailBody;
import com.pelmelia.app.model.backend.QueryMemberPointDetailResponse;
import com.pelmelia.app.model.backend.QueryMemberPointResponse;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmcouponactivity.CouponIdRes;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.ixvovo.mmrmpoint.model.local.MyPointDetailData;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;
import com.ixvovo.wmaformview.FormView;

import api.CardApiClient;

import dialog.PointDetailDialog;

import number.AmountUtils;

import util.ListUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import res.ColorRes;
import res.DimenRes;
import res.DividerRes;
import res.DrawableRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;

@Route(path = "/app/CustomMyPointDetailActivity")
public class CustomMyPointDetailActivity extends BaseActivity {
    /**
     * Stays empty until the first balance response arrives. While it is empty, onOffsetChanged
     * leaves the point text size alone.
     */
    private String pointText = "";
    /**
     * Holds the same rows that were added to the adapter. addGroupedItem reads its last element to
     * decide whether a new batch needs a leading month header. loadDetailData clears it together
     * with the adapter.
     */
    private List items = new ArrayList();
    /**
     * The most recently shown detail dialog, kept so onBackPressed can close it before leaving the
     * screen.
     */
    private Dialog dialog;

    private AppBarLayout appBarLayout;
    private TextView titleTextView;
    private TextView pointTextView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private FormView formView;
    private ConstraintLayout expireLayout;
    private TextView expireDateTextView1;
    private TextView expirePointTextView1;
    private LinearLayout expireItemLayout1;
    private TextView expireDateTextView2;
    private TextView expirePointTextView2;
    private LinearLayout expireItemLayout2;
    private LinearLayout headerLayout;

    /**
     * One entry per request still in flight. Loading UI is hidden only when this list is empty.
     */
    private List<String> pendingTags = new ArrayList<>();

    private PointDetailAdapter adapter;

    // The same views again, as CustomMyPointDetailActivity_ViewBinding binds them (ButterKnife).
    AppBarLayout mAppBarLayout;
    TextView mPointName, mPointAmount, mLeftExpireDate, mLeftExpirePoint, mRightExpireDate, mRightExpirePoint;
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mPointList;
    FormView mPointBottomButtons;
    ConstraintLayout mExpirePointLayout;
    LinearLayout mLeftExpirePointLayout, mRightExpirePointLayout, mPointLayout;



    /**
     * setupViews dereferences appBarLayout, swipeRefreshLayout and recyclerView, so this must run
     * first, after the content view exists.
     */
    private void bindViews(){
        appBarLayout = findViewById(IdRes.appBarLayout);
        titleTextView = findViewById(IdRes.titleTextView);
        pointTextView = findViewById(IdRes.pointTextView);
        swipeRefreshLayout = findViewById(IdRes.swipeRefreshLayout);
        recyclerView = findViewById(IdRes.recyclerView);
        formView = findViewById(IdRes.formView);
        expireLayout = findViewById(IdRes.expireLayout);
        expireDateTextView1 = findViewById(IdRes.expireDateTextView1);
        expirePointTextView1 = findViewById(IdRes.expirePointTextView1);
        expireItemLayout1 = findViewById(IdRes.expireItemLayout1);
        expireDateTextView2 = findViewById(IdRes.expireDateTextView2);
        expirePointTextView2 = findViewById(IdRes.expirePointTextView2);
        expireItemLayout2 = findViewById(IdRes.expireItemLayout2);
        headerLayout = findViewById(IdRes.headerLayout);
    }

    private void setupViews() {
        setNavBarBackgroundColor(ContextCompat.getColor(mContext, ColorRes.pointNavBarBackground));
        addNavLeftButtonImage(DrawableRes.navBackIcon, this::onBackClick);
        setOnErrorViewClickListener(this::onErrorRetry);
        setOnEmptyViewClickListener(this::onEmptyRetry);

        // getDimension returns pixels, which is why onOffsetChanged later sets the size with
        // COMPLEX_UNIT_PX.
        float largeTextSize = getResources().getDimension(DimenRes.pointTextSizeLarge);
        float smallTextSize = getResources().getDimension(DimenRes.pointTextSizeSmall);

        // The two sizes are captured once here and reused on every scroll offset change.
        appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> onOffsetChanged(largeTextSize, smallTextSize, appBarLayout, verticalOffset));

        swipeRefreshLayout.setOnRefreshListener(this::onRefresh);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, layoutManager.getOrientation());
        Drawable divider = ContextCompat.getDrawable(mContext, DividerRes.pointListDivider);
        itemDecoration.setDrawable(divider);

        // The adapter must exist before either request is sent, because both the callbacks and
        // loadDetailData call it.
        adapter = new PointDetailAdapter(mContext);

        adapter.setItemListener(data -> showDetailDialog(data));
        // Each header button opens a route whose path is read from string resources, through
        // ARouter.
        adapter.setHeaderListener(new PointDetailAdapter.OnHeaderClickListener() {
            @Override
            public void onFirstClick() {
                ARouter.getInstance().build(getString(StringRes.pointHeaderFirstRoute)).navigation(mContext);
            }

            @Override
            public void onSecondClick() {
                ARouter.getInstance().build(getString(StringRes.pointHeaderSecondRoute)).navigation(mContext);
            }
        });
        // The adapter, the divider and the layout manager are all attached here, before any data
        // is loaded.
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Maps each CustPointBean to a data row, adds month headers while collecting the rows in
     * result, and then appends the same list to both the adapter and items. items must be updated
     * after grouping, because addGroupedItem reads it only while result is still empty.
     */
    private void addDetailItems(List<CustPointBean> detailList) {
        List result = new ArrayList();

        StreamHelper.of(detailList)
                .map(data -> toDetailItem(data))
                .forEachIndexed((index, data) -> addGroupedItem(result, index, data));

        adapter.addAll(result);
        items.addAll(result);
    }

    // Inserts a month header before the item whenever the month changes from the previous item.
    private void addGroupedItem(List result, int index, MyPointDetailData data) {
        // The first row of a batch is compared with the last row already shown. If nothing is
        // shown yet, the batch always starts with a header. Example: items ends with a March row
        // and the batch begins with March and then April. No header goes before the March row, and
        // one header goes before the April row.
        if (result.isEmpty()) {
            if (items.isEmpty()) {
                result.add(createHeaderItem(data));
            } else {
                // parseCalendar falls back to the current time on a parse failure, so an
                // unparseable date is grouped as if it were now.
                Calendar currentDate = parseCalendar(data.getDatetime());
                Calendar lastDate = parseCalendar(((MyPointDetailData)items.get(items.size() - 1)).getDatetime());

                if (!Utility.isSameMonth(currentDate, lastDate)) {
                    result.add(createHeaderItem(data));
                }
            }
        } else {
            // Later rows are compared only with the row just before them in result. Rows of the
            // same month therefore get one header only if they are adjacent in the response order.
            Calendar currentDate = parseCalendar(data.getDatetime());
            Calendar lastDate = parseCalendar(((MyPointDetailData)result.get(result.size() - 1)).getDatetime());

            if (!Utility.isSameMonth(currentDate, lastDate)) {
                result.add(createHeaderItem(data));
            }
        }

        // The data row always follows any header added for it.
        result.add(data);
    }

    private void onBackClick(View view){
        onBackPressed();
    }

    /**
     * After an error both requests are sent again, since either one may have failed.
     */
    private void onErrorRetry(View view) {
        loadPointData();
        loadDetailData();
    }

    /**
     * The empty view reloads only the transaction list.
     */
    private void onEmptyRetry(View view) {
        loadDetailData();
    }

    private void onOffsetChanged(float largeTextSize, float smallTextSize, AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset runs from 0 when expanded to minus the total scroll range when collapsed.
        // Example: with a range of 300 and an offset of -150, the alpha is 1 - 150/300 = 0.5.
        float alpha = 1 - (float)-verticalOffset / appBarLayout.getTotalScrollRange();

        titleTextView.setAlpha(alpha);
        expireLayout.setAlpha(alpha);

        if (!TextUtils.isEmpty(pointText)) {
            // Linear interpolation from the large size to the small size. Example: large 60px,
            // small 30px, offset -150, range 300 gives 60 - 30 × 0.5 = 45px.
            float size = largeTextSize - (largeTextSize - smallTextSize) * (float)-verticalOffset / appBarLayout.getTotalScrollRange();
            pointTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    private void onRefresh() {
        // The loading flag is reset before the list is cleared and requested again.
        adapter.setLoading(false);
        loadDetailData();
    }

    private void showDetailDialog(MyPointDetailData data){
        String description;
        // A zero or positive amount uses the positive template. Example: "-20" parses below 0 and
        // uses the negative template, with "-20" passed as its argument.
        if(AmountUtils.parseAmount(data.getAmount())>=0){
            description = mContext.getString(StringRes.pointAmountPositive,data.getAmount());
        }else{
            description = mContext.getString(StringRes.pointAmountNegative,data.getAmount());
        }
        PointDetailDialog dialog = new PointDetailDialog(mContext);

        dialog.setTitle(data.getTitle())
                .setContent(description)
                .setMeta(data.getMeta());

        dialog.getDetailView().setKeyTextWidthByTextLength(6);
        dialog.show();

        // Stores the underlying Dialog rather than the wrapper, because onBackPressed needs
        // isShowing and dismiss.
        this.dialog = dialog.getDialog();
    }

    @Override
    protected int getContentView() {
        return LayoutRes.activityCustomMyPointDetail;
    }

    @Override
    protected void initStaturBarAndNavigationBar() {
        // Only on API levels from VANILLA_ICE_CREAM upward, the window draws behind the system
        // bars and the status bar layout is handed to the base class. Below that level nothing
        // here runs, not even the superclass version.
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            setStatusBar((ConstraintLayout) findViewById(CouponIdRes.statusBarLayout));
            setNavigationBar(false);

        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open detail dialog first; only a second press leaves the screen.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The views must be bound and wired before loading, because both load methods touch the
        // adapter and the progress UI.
        bindViews();
        setupViews();
        // The two requests are sent without waiting for each other, and pendingTags tracks both.
        loadPointData();
        loadDetailData();
    }

    private void hideLoadingIfDone() {
        // Waits until every pending request is done, so the first response to arrive does not hide
        // loading that the other request still needs.
        if (pendingTags.isEmpty()) {
            dismissProgressDialog();

            // Stops a pull-to-refresh spinner if one is still showing.
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    protected void onResume() {
        // The analytics screen name is set before the superclass onResume runs.
        setGACurrentScreen(getString(StringRes.screenMyPointDetail));
        super.onResume();
    }

    @Override
    public void setErrorStatus(boolean errorStatus) {
        super.setErrorStatus(errorStatus);
        if(errorStatus){
            setNavTitleTextColor(ContextCompat.getColor(mContext,ColorRes.pointErrorTitleColor));
            setNavTitleText(StringRes.pointErrorTitle);
            setNavRightButtonContainerVisibility(false);
        }else{
            setNavRightButtonContainerVisibility(true);
            setNavTitleText("");
        }
    }

    private void loadDetailData() {
        // Both lists are cleared, so grouping starts over and the first row of the new data gets a
        // header.
        adapter.clear();
        items.clear();
        // The pull spinner is stopped at once; the progress dialog shows the wait instead.
        swipeRefreshLayout.setRefreshing(false);
        showProgressDialog();
        // The tag is added before the request is sent, so a fast onRequestDone still finds it. The
        // two callbacks are separate anonymous classes, so their class names differ.
        pendingTags.add(memberPointDetailCallback.getClass().getName());

        QueryMemberPointDetailBody body = new QueryMemberPointDetailBody(new QueryMemberPointDetailBody.RequestBody());

        CardApiClient.getInstance().queryMemberPointDetail(body, new ApiCallback(mContext, memberPointDetailCallback));
    }

    /**
     * Unlike loadDetailData, this leaves the list untouched and updates only the balance and
     * expiry views.
     */
    private void loadPointData() {
        showProgressDialog();
        pendingTags.add(memberPointCallback.getClass().getName());

        QueryMemberPointBody body = new QueryMemberPointBody(new QueryMemberPointBody.RequestBody());

        CardApiClient.getInstance().queryMemberPoint(body, new ApiCallback(mContext, memberPointCallback));
    }

    private void updatePointSummary(MemberPointBean memberPointBean) {
        // Once set, pointText becomes non-empty, which lets onOffsetChanged start resizing the
        // point text.
        pointText = String.valueOf(memberPointBean.getPoint());
        pointTextView.setText(pointText);
        List<PointExpireBean> expiredList = memberPointBean.getPOINT_EXPIRE();

        // Only zero, one or two expiry entries are handled. With more entries, the first two are
        // shown.
        switch(Math.min(expiredList.size(), 2)){
            case 0:
                expireLayout.setVisibility(View.GONE);
                break;
            case 1:
                expireLayout.setVisibility(View.VISIBLE);
                expireItemLayout1.setVisibility(View.VISIBLE);
                expireItemLayout2.setVisibility(View.GONE);
                // Each expiry date is placed into a string template, while the point value is
                // shown as returned.
                expireDateTextView1.setText(getString(StringRes.pointExpireDate, expiredList.get(0).getEXPIRE_DATE()));
                expirePointTextView1.setText(expiredList.get(0).getPOINT());
                break;
            case 2:
                // The whole block and both items are set visible here, because an earlier response
                // may have hidden them.
                expireLayout.setVisibility(View.VISIBLE);
                expireItemLayout1.setVisibility(View.VISIBLE);
                expireItemLayout2.setVisibility(View.VISIBLE);
                expireDateTextView1.setText(getString(StringRes.pointExpireDate, expiredList.get(0).getEXPIRE_DATE()));
                expirePointTextView1.setText(expiredList.get(0).getPOINT());
                expireDateTextView2.setText(getString(StringRes.pointExpireDate, expiredList.get(1).getEXPIRE_DATE()));
                expirePointTextView2.setText(expiredList.get(1).getPOINT());
                break;
        }
    }

    /**
     * Handles the balance request. A failure shows the failure dialog and the error state; a
     * success is cast to QueryMemberPointResponse and applied.
     */
    private ResponseCallback memberPointCallback = new ResponseCallback() {

        @Override
        public void onRequestFailure(boolean isTokenInvalid, String api, String errorMessage) {
            Utility.showRequestFailureDialog(mContext, isTokenInvalid, errorMessage, null);
            setErrorStatus(true);
        }

        @Override
        public void onRequestSuccess(Object response) {
            onPointResponse((QueryMemberPointResponse) response);
        }

        @Override
        public void onRequestDone(String tag) {
            // Clears this request's pending entry. Loading is hidden only if the transaction
            // request has also finished.
            pendingTags.remove(tag);

            hideLoadingIfDone();
        }

        public void onPointResponse(QueryMemberPointResponse response) {
            setErrorStatus(false);

            // An empty payload marks the adapter empty and leaves the summary views as they were.
            if (!response.isPayloadEmpty()) {
                adapter.setEmpty(false);
                updatePointSummary(response.getPayload().getMember_point());
            } else {
                adapter.setEmpty(true);
            }
        }
    };

    /**
     * Handles the transaction request, in the same way as memberPointCallback on failure and on
     * completion.
     */
    private ResponseCallback memberPointDetailCallback = new ResponseCallback() {

        @Override
        public void onRequestFailure(boolean isTokenInvalid, String api, String errorMessage) {
            Utility.showRequestFailureDialog(mContext, isTokenInvalid, errorMessage, null);
            setErrorStatus(true);
        }

        @Override
        public void onRequestSuccess(Object response) {
            onDetailResponse((QueryMemberPointDetailResponse) response);
        }

        @Override
        public void onRequestDone(String tag) {
            pendingTags.remove(tag);

            hideLoadingIfDone();
        }

        public void onDetailResponse(QueryMemberPointDetailResponse response) {
            setErrorStatus(false);

            if (!response.isPayloadEmpty()) {
                // The header's parallax multiplier depends on whether there are rows to scroll:
                // 0.63 with rows and 0.05 without.
                CollapsingToolbarLayout.LayoutParams layoutParams = (CollapsingToolbarLayout.LayoutParams) headerLayout.getLayoutParams();

                // Grouping assumes rows of the same month come next to each other in this order,
                // since each row is compared only with the row before it.
                List<CustPointBean> detailList = response.getPayload().getMember_point_detail().getDataByDateAndSerialNoOrder();

                if (!ListUtils.isEmpty(detailList)) {
                    adapter.setEmpty(false);
                    layoutParams.setParallaxMultiplier(0.63f);

                    addDetailItems(detailList);
                } else {
                    adapter.setEmpty(true);
                    layoutParams.setParallaxMultiplier(0.05f);
                }
            } else {
                // A response with no payload leaves the parallax multiplier as it was.
                adapter.setEmpty(true);
            }
        }
    };

    /**
     * Builds one label/value pair for a detail dialog.
     */
    private KeyValueBean createKeyValue(String key, String value) {
        KeyValueBean keyValue = new KeyValueBean();
        keyValue.setKey(key);
        keyValue.setValue(value);

        return keyValue;
    }

    /**
     * Uses the detail body's SL_DATE_FORMAT. If parsing fails the exception is ignored and the
     * current time is returned, so month comparisons treat the row as this month.
     */
    public Calendar parseCalendar(String dateTime) {
        Calendar calendar = Calendar.getInstance();

        try {
            Date date = QueryMemberPointDetailBody.SL_DATE_FORMAT.parse(dateTime);
            calendar.setTime(date);
        } catch (ParseException e) {}

        return calendar;
    }

    public MyPointDetailData createHeaderItem(MyPointDetailData data) {
        // The month header pattern comes from string resources, and a new formatter is created on
        // every call.
        SimpleDateFormat sdf = new SimpleDateFormat(getString(StringRes.pointMonthHeaderPattern));

        MyPointDetailData headerItem = new MyPointDetailData();
        // View type 10 is the section header value, the same number as
        // PointTransferHistoryData.VIEW_TYPE_SECTION_HEADER.
        headerItem.setViewType(10);
        headerItem.setTitle(sdf.format(parseCalendar(data.getDatetime()).getTime()));
        // The header carries the same datetime string as the row it precedes.
        headerItem.setDatetime(data.getDatetime());

        return headerItem;
    }

    /**
     * Builds a data row (view type 12) whose title comes from the transaction type and whose
     * amount is PNT_CHG as text. The meta list feeds the detail dialog shown in showDetailDialog.
     */
    public MyPointDetailData toDetailItem(CustPointBean detailBean) {
        MyPointDetailData detailData = new MyPointDetailData();
        detailData.setViewType(12);
        detailData.setId(detailBean.getSL_KEY());
        detailData.setTitle(detailBean.getTransactionType(mContext));
        detailData.setDatetime(detailBean.getSL_DATE());
        detailData.setAmount(String.valueOf(detailBean.getPNT_CHG()));

        // Nine pairs, shown in this order in the dialog: serial, date, invoice, sales amount,
        // discount, brand, store, expiry date and new point balance.
        List<KeyValueBean> meta = new ArrayList<>();
        meta.add(createKeyValue(getString(StringRes.pointDetailSerialLabel), detailBean.getSL_KEY()));
        meta.add(createKeyValue(getString(StringRes.pointDetailDateLabel), detailBean.getSL_DATE()));
        meta.add(createKeyValue(getString(StringRes.pointDetailInvoiceLabel), detailBean.getSL_INVNO()));
        meta.add(createKeyValue(getString(StringRes.pointDetailSalesAmountLabel), detailBean.getSalesAmount()));
        meta.add(createKeyValue(getString(StringRes.pointDetailDiscountLabel), detailBean.getDiscountAmount()));
        meta.add(createKeyValue(getString(StringRes.pointDetailBrandLabel), detailBean.getBRAND()));
        meta.add(createKeyValue(getString(StringRes.pointDetailStoreLabel), detailBean.getS_NAME()));
        meta.add(createKeyValue(getString(StringRes.pointDetailExpireDateLabel), detailBean.getEXPIRE_DATE()));
        meta.add(createKeyValue(getString(StringRes.pointDetailNewPointLabel), String.valueOf(detailBean.getPNT_NEW())));
        detailData.setMeta(meta);

        return detailData;
    }
}
