/*
 * Shows the rewards for a list of task types passed in the intent. On create it requests task
 * information for each type. Each response, handled by TaskInfoCallback, starts loads of point
 * info, coupon info and per-coupon store availability, and coupon info in turn starts a brand load
 * for each coupon's first brand. Every request adds a marker to pendingRequests and removes it
 * when it returns; once that list is empty, checkLoadingComplete turns the cached data into rows:
 * a title per type, an optional description, coupon rows, point rows and a divider between types.
 */
package com.ixvovo.mmrmmission;

import adapter.RewardAdapter;

import theme.AppConfigManager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.model.backend.mission.MissionObtainCouponBean;
import com.ixvovo.mmrmbase.model.backend.mission.MissionObtainPointBean;
import com.ixvovo.mmrmbase.model.backend.mission.MissionRewardInfoBean;
import com.ixvovo.mmrmbase.model.backend.mission.TaskInformationBean;
import com.ixvovo.mmrmmission.model.backend.TaskInformationBody;
import com.ixvovo.mmrmmission.model.backend.TaskInformationResponse;
import com.ixvovo.mmrmmission.model.local.TaskRewardListData;
import com.ixvovo.mmrmmission.network.MissionAPI;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmnetwork.model.mycoupon.CouponInformationBean;
import com.ixvovo.mmrmnetwork.model.point.PointInformationResponseBean;
import com.ixvovo.mmrmnetwork.model.store.SearchCouponAvailableStoreResponse;
import com.ixvovo.wmaapikit.network.ApiCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import androidx.collection.SparseArrayCompat;

import util.BrightnessHelper;

import com.annimon.stream.Stream;

import config.AppConfigHolder;

import res.IdRes;
import res.LayoutRes;

/**
 * 任務領取的說明頁
 */
@Route(path = "/mission/TaskRewardActivity")
public class TaskRewardActivity extends BaseActivity {

    //view
    private RecyclerView recyclerView;

    //data
    private RewardAdapter adapter;
    private String title;
    /**
     * Maps a task-type string to its TaskInformationResponse. TaskInfoCallback fills it and stores
     * only non-empty responses.
     */
    Map taskInfoCache = new HashMap<>();
    /**
     * Keyed by point id here, by coupon id for store count, all-brands flag and coupon info, and
     * by brand id for brand info. Values are stored as Object and cast on read.
     */
    private SparseArrayCompat<Object> pointInfoMap = new SparseArrayCompat<>();
    private SparseArrayCompat<Object> storeCountMap = new SparseArrayCompat<>();
    private SparseArrayCompat<Object> allBrandsMap = new SparseArrayCompat<>();
    private SparseArrayCompat<Object> couponInfoMap = new SparseArrayCompat<>();
    private SparseArrayCompat<Object> brandInfoMap = new SparseArrayCompat<>();
    /**
     * Task types from the intent, in display order. If the extra is missing the list stays empty
     * and nothing is requested.
     */
    private List rewardTypes = new ArrayList<>();
    /**
     * Markers for outstanding requests: the task type for task requests and the provider class
     * name for the other loads. A list is used because the same marker can be pending several
     * times, and each remove() drops one occurrence.
     */
    List pendingRequests = new ArrayList<>();

    /**
     * This runs after every response, but builds the rows and hides the progress dialog only when
     * no marker is left.
     */
    final void checkLoadingComplete() {
        if (pendingRequests.isEmpty()) {
            addTaskItemsToAdapter();
            dismissProgressDialog();
        }
    }

    private void addTaskItemsToAdapter() {
        List<TaskRewardListData> items = new ArrayList<>();
        Stream.of(rewardTypes)
                .forEach(rewardType -> populateTaskList(items, (String) rewardType));
        // No type produced rows (responses missing or empty, or tasks without rewards), so the
        // empty view is shown.
        if (items.isEmpty()) {
            setEmptyStatus(true);
        } else {
            setEmptyStatus(false);
            // View type 4 is the divider row added by populateTaskList. For example, two types
            // build [1, 3, 4, 1, 3, 4]; the final 4 is removed and only the separator between
            // types remains.
            final int lastViewType = items.get(items.size() - 1).getViewType();
            // drop the trailing divider line
            if (lastViewType == 4) {
                items.remove(items.size() - 1);
            }
            adapter.addAll(items);
        }
    }

    private void loadAllTasks() {
        Stream.of(rewardTypes)
                .forEach(rewardType -> requestTaskInfo((String) rewardType));
    }

    private void loadBrandInfo(List brandIds) {
        if (getBrandInfoProvider() != null) {
            // Several coupons can share a first brand, so ids are de-duplicated before the single
            // request.
            List uniqueIds = Stream.of(brandIds).distinct().toList();
            pendingRequests.add(getBrandInfoProvider().getClass().getName());
            // The marker is added before the call, so a callback can never remove it before it
            // exists.
            getBrandInfoProvider().getBrandInformation(uniqueIds, brandMap -> onBrandInfoLoaded(brandMap));
        }
    }

    private void storeBrandInfo(Map.Entry entry) {
        brandInfoMap.put((Integer) entry.getKey(), (BrandInformationBean) entry.getValue());
    }

    private void onBrandInfoLoaded(Map brandMap) {
        Stream.of(brandMap)
                .forEach(entry -> storeBrandInfo((Map.Entry) entry));
        pendingRequests.remove(getBrandInfoProvider().getClass().getName());
        checkLoadingComplete();
    }

    /**
     * One request per coupon. The results record a store count and an all-brands flag under that
     * coupon id. A failure still removes the marker so loading can complete.
     */
    final void loadStoreAvailability(int couponId) {
        if (getStoreProvider() != null) {
            pendingRequests.add(getStoreProvider().getClass().getName());
            getStoreProvider().searchCouponAvailableStore(couponId,
                    results -> onStoreLoaded(couponId, results),
                    (isServiceUnavail, errorCode, msg) -> onStoreLoadFailed(isServiceUnavail, errorCode, msg));
        }
    }

    private void onStoreLoaded(int couponId, SearchCouponAvailableStoreResponse.Results results) {
        // Only the number of store ids is kept; toCouponItem shows it in the description.
        storeCountMap.put(couponId, results.getStore_ids().size());
        allBrandsMap.put(couponId, results.isAll_brands_avaliable());
        pendingRequests.remove(getStoreProvider().getClass().getName());
        checkLoadingComplete();
    }

    private void onStoreLoadFailed(boolean isServiceUnavail, String errorCode, String errorMsg) {
        Utility.showRequestFailureDialog(mContext, isServiceUnavail, errorMsg);
        pendingRequests.remove(getStoreProvider().getClass().getName());
        checkLoadingComplete();
    }

    final void loadCouponInfo(List couponIds) {
        // With no provider or no ids, nothing is requested or added to pending, so completion is
        // not blocked.
        if (getMyCouponInfoProvider() != null && !couponIds.isEmpty()) {
            pendingRequests.add(getMyCouponInfoProvider().getClass().getName());
            getMyCouponInfoProvider().getCouponInformation(couponIds, false,
                    couponMap -> onCouponInfoLoaded(couponMap),
                    (isServiceUnavail, errorCode, msg) -> onCouponInfoFailed(isServiceUnavail, errorCode, msg));
        }
    }

    private void cacheCouponInfo(Map.Entry entry) {
        // Keyed by the bean's own coupon_id, not by the map key.
        couponInfoMap.put(((CouponInformationBean) entry.getValue()).getCoupon_id(), (CouponInformationBean) entry.getValue());
    }

    private static boolean hasBrandIds(CouponInformationBean couponInformationBean) {
        return !couponInformationBean.getBrand_ids().isEmpty();
    }

    private static Integer firstBrandId(CouponInformationBean couponInformationBean) {
        return couponInformationBean.getBrand_ids().get(0);
    }

    private void onCouponInfoLoaded(Map couponMap) {
        Stream.of(couponMap)
                .forEach(entry -> cacheCouponInfo((Map.Entry) entry));
        // Only each coupon's first brand id is fetched, matching toCouponItem, which shows
        // brand_ids[0] only; coupons without brands are filtered out.
        List<Integer> brandIds = Stream.of(couponMap)
                .map(entry -> ((Map.Entry) entry).getValue())
                .filter(couponInfoBean -> hasBrandIds((CouponInformationBean) couponInfoBean))
                .map(couponInfoBean -> firstBrandId((CouponInformationBean) couponInfoBean))
                .toList();
        // The brand load adds its marker before this coupon marker is removed below, so
        // pendingRequests cannot empty between the coupon and brand stages.
        if (!brandIds.isEmpty()) {
            loadBrandInfo(brandIds);
        }
        pendingRequests.remove(getMyCouponInfoProvider().getClass().getName());
        checkLoadingComplete();
    }

    private void onCouponInfoFailed(boolean isServiceUnavail, String errorCode, String errorMsg) {
        Utility.showRequestFailureDialog(mContext, isServiceUnavail, errorMsg);
        pendingRequests.remove(getMyCouponInfoProvider().getClass().getName());
        checkLoadingComplete();
    }

    final void loadPointInfo(List pointIds) {
        if (getPointInfoProvider() != null && !pointIds.isEmpty()) {
            pendingRequests.add(getPointInfoProvider().getClass().getName());
            // The HashSet drops point ids that several tasks share.
            getPointInfoProvider().getPointInformation(new HashSet(pointIds), pointMap -> onPointInfoLoaded(pointMap));
        }
    }

    private void onPointInfoLoaded(Map pointMap) {
        Stream.of(pointMap.entrySet())
                .forEach(entry -> cachePointInfo((Map.Entry) entry));
        pendingRequests.remove(getPointInfoProvider().getClass().getName());
        checkLoadingComplete();
    }

    private void cachePointInfo(Map.Entry entry) {
        pointInfoMap.put((Integer) entry.getKey(), (PointInformationResponseBean) entry.getValue());
    }

    /**
     * Returns null for coupons whose info never arrived; buildRewardItems filters those out.
     */
    private CouponInformationBean findCoupon(MissionObtainCouponBean bean) {
        return (CouponInformationBean) couponInfoMap.get(bean.getCoupon_id());
    }

    private static boolean isNonNull(CouponInformationBean couponInfo) {
        return couponInfo != null;
    }

    private TaskRewardListData toCouponItem(CouponInformationBean couponInfo) {
        // Coupon rows use view type 3, the same as point rows.
        TaskRewardListData couponItem = new TaskRewardListData(3);
        couponItem.setTitle(couponInfo.getTitle());
        final String duration = couponInfo.getDuration();
        couponItem.setUsageDuration(
                getString(AppConfigHolder.getInstance().getStringId("missiontaskreward_couponusageduration"), duration)
        );
        couponItem.setImageUrl(couponInfo.getFeature_image().getUrl());
        // Fun tickets show only title, duration and image, with no store description and no brand.
        if (couponInfo.isFunTicket()) {
            //don't set description for fun ticket.
        } else {
            final Boolean allBrandsAvailable = (Boolean) allBrandsMap.get(couponInfo.getCoupon_id());
            // The all-brands flag takes priority over the store count. It is null if the store
            // lookup failed or has not returned, and then the count text is used.
            if (allBrandsAvailable != null && allBrandsAvailable) {
                couponItem.setDescription(getString(AppConfigHolder.getInstance().getStringId("missiontaskreward_couponusagedescriptionallbrands"),
                        couponInfo.getTotal()));
            } else {
                //store count falls back to 0 while info is still loading.
                Integer storeCount = (Integer) storeCountMap.get(couponInfo.getCoupon_id());
                if (storeCount == null) {
                    storeCount = 0;
                }
                couponItem.setDescription(getString(AppConfigHolder.getInstance().getStringId("missiontaskreward_couponusagedescription"),
                        String.valueOf(storeCount), couponInfo.getTotal()));
            }

            // The brand name and image appear only if the brand load returned info for the
            // coupon's first brand id.
            if (!couponInfo.getBrand_ids().isEmpty()) {
                BrandInformationBean brandInfo = (BrandInformationBean) brandInfoMap.get(couponInfo.getBrand_ids().get(0));
                if (brandInfo != null) {
                    couponItem.setBrandName(brandInfo.getTitle());
                    couponItem.setBrandImageUrl(brandInfo.getFeature_image_small().getUrl());
                }
            }
        }
        return couponItem;
    }

    private boolean hasPointInfo(MissionObtainPointBean pointBean) {
        return pointInfoMap.get(pointBean.getPoint_id()) != null;
    }

    private TaskRewardListData toPointItem(SimpleDateFormat dateFormat, MissionObtainPointBean pointBean) {
        PointInformationResponseBean pointInfo = (PointInformationResponseBean) pointInfoMap.get(pointBean.getPoint_id());
        // Callers pass only points that have loaded info (see hasPointInfo), so the null branch
        // leaves an item with no text.
        TaskRewardListData pointItem = new TaskRewardListData(3);
        if (pointInfo != null) {
            pointItem.setTitle(getString(AppConfigHolder.getInstance().getStringId("missiontaskreward_pointamount"),
                    pointInfo.getTitle(), pointBean.getAmount()));
            pointItem.setImageUrl(pointInfo.getFeature_image().getUrl());
            final String expireDate = Utility.getDisplayDateFromResponse(
                    mContext, pointInfo.getPoint_circulate_end_datetime(), dateFormat);
            final String displayExpireDate = getString(
                    AppConfigHolder.getInstance().getStringId("missiontaskreward_pointusageduration"), 
                    expireDate
            );
            // When hide_duration is set, the fixed normal-point text replaces the expiry line; the
            // expiry date is still formatted first.
            final String duration = pointInfo.isHide_duration()
                    ? getString(AppConfigHolder.getInstance().getStringId("missiontaskreward_normalpoint"))
                    : displayExpireDate;
            pointItem.setUsageDuration(duration);
        }
        return pointItem;
    }

    /**
     * 讀取 intent object
     */
    private void readIntentExtras() {

        // Without extras, title stays null (no nav title is set) and rewardTypes stays empty.
        if (getIntent() != null && getIntent().getExtras() != null) {
            
            title = getIntent().getExtras().getString("task_reward_title");
            
            String rewardTypesJson = getIntent().getExtras().getString("task_reward_type_list");
            timber.log.Timber.d(rewardTypesJson);
            if (!TextUtils.isEmpty(rewardTypesJson)) {
                // Parses the JSON array into task-type strings; an empty or missing extra keeps
                // the empty list.
                rewardTypes = BrightnessHelper.parseList(rewardTypesJson, String.class);
            }
        }
    }

    @Override
    protected int getContentView() {
        return LayoutRes.activityTaskReward;
    }

    protected void bindViews() {
        recyclerView = findViewById(IdRes.rewardRecyclerView);
    }

    private void setupViews() {

        // nav bar
        if (!TextUtils.isEmpty(title)) {
            setNavTitleText(title);
        }

        // set close button
        addNavLeftButtonImage(AppConfigHolder.getInstance().getDrawableId("btn_nav_close_std_n"), (v) -> {
            onNavCloseClicked(v);
        });

        // error view
        setOnErrorViewClickListener((v) -> {
            onErrorRetry(v);
        });

        // empty view
        setEmptyViewContent(AppConfigHolder.getInstance().getDrawableId("img_reward_list_empty_n"),
                getString(AppConfigHolder.getInstance().getStringId("missiontaskreward_empty")));

        // recycler view
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, layoutManager.getOrientation());
        dividerItemDecoration.setDrawable(AppConfigManager.getInstance().getDividerDrawable());
        // Footer disabled; the adapter gets only the rows built in addTaskItemsToAdapter.
        adapter = new RewardAdapter(mContext);
        adapter.setFooterState(false);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void onNavCloseClicked(View v) {
        onBackPressed();
    }

    private void onErrorRetry(View v) {
        // Re-requests every task type; each response overwrites its entry in taskInfoCache.
        loadAllTasks();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: setupViews needs recyclerView from bindViews and title from
        // readIntentExtras, and loadAllTasks needs rewardTypes.
        bindViews();
        readIntentExtras();
        setupViews();
        loadAllTasks();
    }

    private void appendRewardItems(List items, TaskInformationBean task) {
        List rewardList = buildRewardItems(task);
        items.addAll(rewardList);
    }

    private void populateTaskList(List out, String rewardType) {
        TaskInformationResponse response = (TaskInformationResponse) taskInfoCache.get(rewardType);
        // Types with no cached response or an empty one add nothing, not even a divider. The first
        // task's title serves as the heading for the whole type.
        if (response != null && !response.isEmpty()) {
            final TaskInformationBean firstTask = response.getData().get(0);
            TaskRewardListData missionTitle = new TaskRewardListData(1);
            missionTitle.setTitle(firstTask.getTitle());
            out.add(missionTitle);

            Stream.of(response.getData())
                    .forEach(task -> appendRewardItems(out, task));
            
            TaskRewardListData divLine = new TaskRewardListData(4);
            out.add(divLine);
        }
    }

    /**
     * Builds rows for one task: an optional description (type 2), then coupon rows for coupons
     * whose info loaded, then point rows for points whose info loaded.
     */
    private List buildRewardItems(TaskInformationBean task) {

        MissionRewardInfoBean rewardInfo = task.getReward_info();

        List obtainCoupons = rewardInfo.getObtain_coupons();
        List obtainPoints = rewardInfo.getObtain_points();
        
        if (obtainCoupons.isEmpty() && obtainPoints.isEmpty()) {

            // Hide blank section
            return new ArrayList();

        } else {

            List out = new ArrayList<>();

            if (!TextUtils.isEmpty(task.getDescription())) {
                TaskRewardListData description = new TaskRewardListData(2);
                description.setTitle(task.getDescription());
                out.add(description);
            }

            // add coupon list
            List couponsOut = Stream.of(obtainCoupons)
                    .map(obtainCoupon -> findCoupon((MissionObtainCouponBean) obtainCoupon))
                    .filter(couponInfo -> isNonNull((CouponInformationBean) couponInfo))
                    .map(couponInfo -> toCouponItem((CouponInformationBean) couponInfo))
                    .toList();
            out.addAll(couponsOut);

            // The date pattern comes from a string resource. One formatter is created per task and
            // shared by that task's point rows.
            SimpleDateFormat pointDateFormat = new SimpleDateFormat(
                    getString(AppConfigHolder.getInstance().getStringId("missiontaskreward_pointusagedurationdatetimeformat")));
            List pointsOut = Stream.of(obtainPoints)
                    .filter(obtainPoint -> hasPointInfo((MissionObtainPointBean) obtainPoint))
                    .map(obtainPoint -> toPointItem(pointDateFormat, (MissionObtainPointBean) obtainPoint))
                    .toList();
            out.addAll(pointsOut);

            return out;
        }
    }

    /**
     * Each call shows the progress dialog and adds the task type as a marker;
     * TaskInfoCallback.onRequestDone removes it.
     */
    private void requestTaskInfo(String rewardType) {

        TaskInformationBody.Params params = new TaskInformationBody.Params();
        params.setQuery("task_type");
        params.setTask_type(rewardType);
        params.setFull_info(true);
        TaskInformationBody requestBody = new TaskInformationBody(params);

        showProgressDialog();
        pendingRequests.add(rewardType);
        MissionAPI.getInstance().taskInformation(requestBody,
                new ApiCallback(mContext, new TaskInfoCallback(this, rewardType)));
    }
}
