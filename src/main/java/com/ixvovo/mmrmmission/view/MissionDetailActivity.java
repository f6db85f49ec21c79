/*
 * Shows one mission's detail screen with two tabs, and loads its data through a chain of cached
 * and network requests before it opens the selected tab's fragment. After the login check, a
 * logged-in user's own mission progress is fetched first, then the mission information, then the
 * current milestone, then its tasks and, when logged in, its reward redeem statuses. Each step
 * fills the shared missionDetail model. Each request adds a name to pendingRequests and removes it
 * when it completes. finishLoadingIfDone closes the progress dialog, and shows the tab only when
 * the list is empty and no error is set. MissionInfoCallback and RedeemStatusCallback write into
 * this activity's package-private fields.
 */
package com.ixvovo.mmrmmission.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import util.BrightnessHelper;

import config.AppConfigHolder;

import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import stream.StreamHelper;

import number.AmountUtils;

import style.ViewStyler;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.LoginChecker;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.LoginCheckerReflectHelper;
import com.ixvovo.mmrmbase.model.backend.mission.TaskInformationBean;
import com.ixvovo.mmrmmission.helper.MilestoneInformationHelper;
import com.ixvovo.mmrmmission.helper.MissionInformationHelper;
import com.ixvovo.mmrmmission.helper.MissionModuleEventHelper;
import com.ixvovo.mmrmmission.helper.TaskInformationHelper;
import com.ixvovo.mmrmmission.model.backend.MilestoneInformationBean;
import com.ixvovo.mmrmmission.model.backend.MilestoneRewardBean;
import com.ixvovo.mmrmmission.model.backend.MilestoneSummaryInfoBean;
import com.ixvovo.mmrmmission.model.backend.MissionInformationBean;
import com.ixvovo.mmrmmission.model.backend.MyMissionInformationBean;
import com.ixvovo.mmrmmission.model.backend.MyMissionInformationBody;
import com.ixvovo.mmrmmission.model.backend.MyMissionMilestoneBean;
import com.ixvovo.mmrmmission.model.backend.MyMissionTaskProgressBean;
import com.ixvovo.mmrmmission.model.backend.MyRewardRedeemStatusBody;
import com.ixvovo.mmrmmission.model.local.MissionDetailData;
import com.ixvovo.mmrmmission.model.local.MissionDetailMilestoneData;
import com.ixvovo.mmrmmission.model.local.MissionDetailMilestoneOverviewData;
import com.ixvovo.mmrmmission.model.local.MissionDetailMilestoneProgressData;
import com.ixvovo.mmrmmission.model.local.MissionDetailMilestoneTaskData;
import com.ixvovo.mmrmmission.network.MissionAPI;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered with ARouter under this path so other modules can open it by path; callers pass the
 * mission id as the int extra mission_detail_mission_id.
 */
@Route(path = "/mission/MissionDetailActivity")
public class MissionDetailActivity extends BaseActivity {

    private TabLayout tabLayout;
    private FrameLayout fragmentContainer;
    /**
     * Maps each tab's shown title to its index (0 detail, 1 information); onTabSelected finds tabs
     * by their text, so the two titles must differ.
     */
    private Map tabTitleToIndex = new HashMap<>();
    /**
     * Index of the tab that showSelectedTab opens; starts at 0.
     */
    private int selectedTabIndex;

    // Names of the requests still running; the progress dialog closes once this is empty.
    List pendingRequests = new ArrayList<>();
    /**
     * Read from the intent extras; stays 0 when none are passed.
     */
    int missionId;
    /**
     * The user's progress on this mission; null when logged out or when the response has no entry
     * with this mission id, and each progress step checks for that.
     */
    MyMissionInformationBean myMissionInfo;
    /**
     * The model that every callback fills; showSelectedTab serializes it to JSON for the
     * fragments.
     */
    MissionDetailData missionDetail;
    /**
     * One shared callback for the my-mission request; its class name is the pendingRequests entry
     * for that request.
     */
    private ResponseCallback requestCallback = new MissionInfoCallback(this);

    private static boolean isSameMilestone(MilestoneSummaryInfoBean summary, MyMissionMilestoneBean milestone) {
        return milestone.getMilestone_id() == summary.getMilestone_id();
    }

    /**
     * Copies the completed-task count and task progress of the user's milestone into its overview
     * entry.
     */
    private static void fillOverviewProgress(MissionDetailMilestoneOverviewData data, MyMissionMilestoneBean milestone) {
        data.setMilestoneTaskProgressCount(milestone.getTask().getCompleteCountNumeric());
        data.setMilestoneTaskProgress(milestone.getTask().getProgress());
    }

    /**
     * Builds the overview entry for the summary at index and appends it, so overviews keep the
     * order of summaries; the previous title comes from index-1 and stays unset for the first
     * milestone.
     */
    private void buildMilestoneOverview(List summaries, List overviews, int index, MilestoneSummaryInfoBean summary) {
        MissionDetailMilestoneOverviewData data = new MissionDetailMilestoneOverviewData();
        data.setMilestoneId(summary.getMilestone_id());
        data.setMilestoneTitle(summary.getTitle());

        if (index > 0) {
            data.setPreviousTitle(((MilestoneSummaryInfoBean)summaries.get(index - 1)).getTitle());
        }

        // Logged in: progress comes from the first user milestone with the same id, and with no
        // match the count keeps whatever the new object holds. Logged out: the count is 0.
        if (myMissionInfo != null) {
            StreamHelper.of(myMissionInfo.getMilestones())
                    .filter(milestone -> isSameMilestone(summary, milestone))
                    .findFirst()
                    .ifPresent(milestone -> fillOverviewProgress(data, milestone));
        } else {
            data.setMilestoneTaskProgressCount(0);
        }
        data.setMilestoneTaskCompleteAmount(summary.getTask_amount());
        overviews.add(data);
    }

    /**
     * Marks the milestone request pending under the helper's class name, the same key that both of
     * its callbacks remove.
     */
    private void requestMilestoneInformation(int milestoneId) {
        showProgressDialog();
        pendingRequests.add(MilestoneInformationHelper.getInstance().getClass().getSimpleName());
        MilestoneInformationHelper.getInstance().getCacheInformation(
                mContext,
                milestoneId,
                false,
                bean -> onMilestoneInformationLoaded(milestoneId, bean),
                (isNetworkError, errorCode, errorMessage) ->
                        onMilestoneInformationFailed(isNetworkError, errorCode, errorMessage));
    }

    /**
     * Package-private so MissionInfoCallback can start it once the user's progress arrives; for
     * logged-out users it is the first data request.
     */
    final void requestMissionInformation() {
        showProgressDialog();
        pendingRequests.add(MissionInformationHelper.getInstance().getClass().getSimpleName());
        MissionInformationHelper.getInstance().getCacheInformation(mContext,
                missionId,
                true,
                bean -> onMissionInformationLoaded(bean),
                (isNetworkError, errorCode, errorMessage) ->
                        onMissionInformationFailed(isNetworkError, errorCode, errorMessage));
    }

    /**
     * Asks for the user's progress on only this mission id; MissionInfoCallback keeps the match
     * and then requests the mission information.
     */
    private void requestMyMissionInformation() {
        showProgressDialog();
        // The pending entry is the callback's class name; onRequestDone removes the request name
        // it is given.
        pendingRequests.add(requestCallback.getClass().getName());
        MyMissionInformationBody.Params params = new MyMissionInformationBody.Params(Collections.singletonList(missionId));
        MissionAPI.getInstance().myMissionInformation(
                new MyMissionInformationBody(params),
                new ApiCallback(mContext, requestCallback));
    }

    /**
     * Each call makes a new RedeemStatusCallback bound to milestoneId, and asks for the
     * "milestone" redeem type with only this id.
     */
    private void requestRewardRedeemStatus(int milestoneId) {
        ResponseCallback callback = createRedeemCallback(milestoneId);
        showProgressDialog();
        pendingRequests.add(callback.getClass().getName());
        MyRewardRedeemStatusBody.Params params = new MyRewardRedeemStatusBody.Params(
                "milestone", Collections.singletonList(milestoneId));
        MissionAPI.getInstance().myRewardRedeemStatus(
                new MyRewardRedeemStatusBody(params),
                new ApiCallback(mContext, callback));
    }

    /**
     * Uses the same key as the milestone request. onMilestoneInformationLoaded calls this before
     * it removes its own entry, so the list holds one entry of that key throughout and does not
     * empty between the two requests; the task callbacks remove it.
     */
    private void requestTaskInformation(List taskIds) {
        showProgressDialog();
        pendingRequests.add(MilestoneInformationHelper.getInstance().getClass().getSimpleName());
        TaskInformationHelper.getInstance().getCacheInformation(
                mContext,
                taskIds,
                false,
                map -> onTaskInformationLoaded(taskIds, map),
                (isNetworkError, errorCode, errorMessage) ->
                        onTaskInformationFailed(isNetworkError, errorCode, errorMessage));
    }

    private static boolean hasTaskInMap(Map map, Integer taskId) {
        return map.get(taskId) != null;
    }

    /**
     * Builds the fragment through ARouter with the bundle and puts it in the container in place of
     * the previous tab's fragment; an empty path, an invalid context or a null result leaves the
     * screen unchanged.
     */
    private void openFragment(String path, Bundle bundle) {
        if (!TextUtils.isEmpty(path) && !BrightnessHelper.isInvalidContext(mContext)) {
            Fragment fragment = (Fragment) ARouter.getInstance().build(path).with(bundle).navigation(mContext);
            if (fragment != null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(fragmentContainer.getId(), fragment);
                // commitAllowingStateLoss does not throw when a late callback commits after the
                // activity's state was saved.
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Runs in list order, because each entry's status depends on the status already set on the
     * entry before it.
     */
    private void computeMilestoneStatuses(List overviews) {
        StreamHelper.of(overviews)
                .forEachIndexed((index, data) ->
                        updateOverviewStatus(overviews, index, (MissionDetailMilestoneOverviewData) data));
    }

    /**
     * The new list is attached to missionDetail first and filled afterwards, so
     * computeMilestoneStatuses reads back the same list.
     */
    private void setMilestoneOverview(List summaries) {
        List overviews = new ArrayList<>();
        missionDetail.setMilestoneOverviewData(overviews);
        StreamHelper.of(summaries)
                .forEachIndexed((index, summary) ->
                        buildMilestoneOverview(summaries, overviews, index, (MilestoneSummaryInfoBean) summary));
        computeMilestoneStatuses(missionDetail.getMilestoneOverviewData());
    }

    /**
     * onStart and onFinish bracket the login check with their own pending entry, which keeps the
     * dialog up while it runs; the requests started from the login-state methods add entries too,
     * so finishLoadingIfDone in onFinish acts only when none of them remain.
     */
    private void checkLoginAndLoad() {
        LoginChecker.loginCheckWithThirdPartyCheck(mContext,
                new LoginCheckerReflectHelper.MMRMLoginRetryListener() {
                    @Override
                    public void onFinish() {
                        pendingRequests.remove(LoginChecker.class.getName());
                        finishLoadingIfDone();
                    }

                    @Override
                    public void onStart() {
                        showProgressDialog();
                        pendingRequests.add(LoginChecker.class.getName());
                    }

                    @Override
                    public void onStateLogin() {
                        // Logged in: the user's progress comes first, and MissionInfoCallback then
                        // requests the mission information.
                        requestMyMissionInformation();
                    }

                    @Override
                    public void onStateNonLogin() {
                        // Logged out: myMissionInfo stays null, so milestone progress counts are
                        // set to 0.
                        requestMissionInformation();
                    }
                });
    }

    /**
     * Package-private so the callbacks can call it after removing their entry. While entries
     * remain it does nothing, and an error status keeps the fragment from opening even after the
     * dialog closes.
     */
    final void finishLoadingIfDone() {
        if (pendingRequests.isEmpty()) {
            dismissProgressDialog();
            if (!isErrorStatus()) {
                showSelectedTab();
            }
        }
    }

    private ResponseCallback createRedeemCallback(int milestoneId) {
        return new RedeemStatusCallback(this, milestoneId);
    }

    /**
     * Serializes the whole model into the bundle under mission_detail_mission_information for the
     * fragment to read. Index 0 opens the detail fragment. Index 1 logs a click event when the
     * model exists and opens the information fragment. Any other index opens nothing.
     */
    private void showSelectedTab() {
        Bundle bundle = new Bundle();
        String json = (new Gson()).toJson(missionDetail);
        bundle.putString("mission_detail_mission_information", json);

        if (selectedTabIndex == 0) {
            openFragment(getString(StringRes.mission_detail_fragment_path), bundle);
        }

        if (selectedTabIndex == 1) {
            if (missionDetail != null) {
                MissionModuleEventHelper.getInstance().missionClickDetailInformation(missionDetail);
            }

            openFragment(getString(StringRes.mission_information_fragment_path), bundle);
        }
    }

    /**
     * Must run after bindViews because it adds tabs to tabLayout; adding the first tab selects it
     * before any listener is registered, so no fragment opens before the data has loaded.
     */
    private void readIntentAndInitTabs() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            missionId = getIntent().getExtras().getInt("mission_detail_mission_id");
        }

        missionDetail = new MissionDetailData();
        missionDetail.setMissionId(missionId);
        selectedTabIndex = 0;
        // Each title is stored as the text the tab shows, resolved from the same resource id, so
        // onTabSelected can find it.
        tabTitleToIndex.put(getString(AppConfigHolder.getInstance().getStringResId("missiondetail_optiondetail")), 0);
        tabLayout.addTab(tabLayout.newTab().setText(AppConfigHolder.getInstance().getStringResId("missiondetail_optiondetail")));
        tabTitleToIndex.put(getString(AppConfigHolder.getInstance().getStringResId("missiondetail_optioninformation")), 1);
        tabLayout.addTab(tabLayout.newTab().setText(AppConfigHolder.getInstance().getStringResId("missiondetail_optioninformation")));
    }

    /**
     * The share button is added only when the config does not hide mission sharing.
     */
    private void initListeners() {
        ViewStyler.styleTabs(tabLayout);
        if (!AppConfigHolder.getInstance().getConfig().getMissionSharedHidden()) {
            addNavRightButton(AppConfigHolder.getInstance().getDrawableId("btn_nav_share_std_n"), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareMission();
                }
            });
            setNavRightButtonContainerVisibility(true);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs with no text or an unknown title are ignored, and reselecting the current
                // tab does not reload it.
                if (!TextUtils.isEmpty(tab.getText())) {
                    String key = String.valueOf(tab.getText());
                    Integer index = (Integer) tabTitleToIndex.get(key);
                    if (index != null) {
                        selectedTabIndex = index.intValue();
                        showSelectedTab();
                    }
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Marks each reward whose required count is within the milestone's completed-task count.
     */
    private static void markCompletedRewards(List rewards, MyMissionMilestoneBean milestone) {
        int completeCountNumeric = milestone.getTask().getCompleteCountNumeric();
        StreamHelper.of(rewards)
                .forEach(data -> updateRewardComplete(completeCountNumeric, (MissionDetailMilestoneProgressData) data));
    }

    /**
     * Fills the current milestone's title, description and rewards. For a logged-in user it also
     * marks completed rewards and requests redeem statuses, and then it requests the tasks. Both
     * new requests are added to pendingRequests before this request's entry is removed, so the
     * dialog stays until they finish.
     */
    private void onMilestoneInformationLoaded(int milestoneId, MilestoneInformationBean bean) {
        // The reward total is the number of rewards the milestone has.
        missionDetail.setMilestoneRewardCompleteAmount(bean.getMilestone_rewards().size());
        // getMilestoneData() was set in onMissionInformationLoaded before this request started.
        missionDetail.getMilestoneData().setMilestoneTitle(bean.getTitle());
        missionDetail.getMilestoneData().setMilestoneDescription(bean.getDescription());
        List rewards = StreamHelper.of(bean.getMilestone_rewards())
                .map(reward -> toRewardProgressData(reward))
                .toList();

        if (myMissionInfo != null) {
            StreamHelper.of(myMissionInfo.getMilestones())
                    .filter(milestone -> isMilestoneMatch(milestoneId, milestone))
                    .findFirst()
                    .ifPresent(milestone -> markCompletedRewards(rewards, milestone));

            // The reward list is stored on missionDetail right after this; RedeemStatusCallback
            // later updates those same objects.
            requestRewardRedeemStatus(milestoneId);
        }

        missionDetail.setRewardProgressDataList(rewards);
        requestTaskInformation(bean.getTasks());
        pendingRequests.remove(MilestoneInformationHelper.getInstance().getClass().getSimpleName());
        finishLoadingIfDone();
    }

    /**
     * Sets the error status so the tab does not open; removing the entry still lets the dialog
     * close.
     */
    private void onMilestoneInformationFailed(boolean isNetworkError, String errorCode, String errorMessage) {
        timber.log.Timber.e("", errorCode, errorMessage);
        Utility.showRequestFailureDialog(mContext, isNetworkError, errorMessage);
        setErrorStatus(true);
        pendingRequests.remove(MilestoneInformationHelper.getInstance().getClass().getSimpleName());
        finishLoadingIfDone();
    }

    /**
     * Copies the reward fields; the complete flag and the redeem status are filled later by
     * markCompletedRewards and RedeemStatusCallback.
     */
    private static MissionDetailMilestoneProgressData toRewardProgressData(MilestoneRewardBean bean) {
        MissionDetailMilestoneProgressData data = new MissionDetailMilestoneProgressData();
        data.setMilestoneRewardId(bean.getMilestone_reward_id());
        data.setCompleteCount(bean.getComplete_count());
        data.setRewardStock(bean.isReward_stock());
        data.setHasRewardLimit(bean.isHas_reward_limit());
        return data;
    }

    private static boolean isMilestoneMatch(int milestoneId, MyMissionMilestoneBean bean) {
        return bean.getMilestone_id() == milestoneId;
    }

    /**
     * Example: with 3 tasks completed, a reward needing 2 becomes complete and one needing 5 is
     * left as it was; this method only ever sets the flag.
     */
    private static void updateRewardComplete(int completeCountNumeric, MissionDetailMilestoneProgressData data) {
        if (AmountUtils.toInt(data.getCompleteCount()) <= completeCountNumeric) {
            data.setComplete(true);
        }
    }

    private static boolean isSummaryMatching(MyMissionMilestoneBean bean, MilestoneSummaryInfoBean summary) {
        return summary.getMilestone_id() == bean.getMilestone_id();
    }

    /**
     * Fills the mission fields. When there is at least one milestone it builds the overview, picks
     * the milestone to show in detail and requests it. With no milestones no further request
     * starts, and the tab opens once the pending entries are gone.
     */
    private void onMissionInformationLoaded(MissionInformationBean bean) {
        setNavTitleText(bean.getTitle());
        missionDetail.setMissionTitle(bean.getTitle());
        missionDetail.setStartDatetime(bean.getStart_datetime());
        missionDetail.setEndDatetime(bean.getEnd_datetime());
        missionDetail.setMeta(bean.getMeta());
        missionDetail.setMissionProgressImages(bean.getImages());
        missionDetail.setMissionStatus(bean.getStatus());
        missionDetail.setMissionContent(bean.getContent());
        if (bean.getMilestone_summary_info().size() > 0) {
            setMilestoneOverview(bean.getMilestone_summary_info());
            MissionDetailMilestoneData data = new MissionDetailMilestoneData();
            MilestoneSummaryInfoBean summary;
            if (myMissionInfo != null) {
                String progressType = AppConfigHolder.getInstance().getConfig().getMissionProgressType();
                // The config picks how overall progress counts: "unique" uses the mission's task
                // amount and count, while "sum" and any other value use the progress amount and
                // count.
                switch (progressType) {
                    case "unique":
                        missionDetail.setMissionTaskAmount(myMissionInfo.getMissionTaskAmount());
                        missionDetail.setMissionTaskCompleteCount(myMissionInfo.getMissionTaskCount());
                        break;
                    case "sum":
                    default:
                        missionDetail.setMissionTaskAmount(myMissionInfo.getMissionTaskProgressAmount());
                        missionDetail.setMissionTaskCompleteCount(myMissionInfo.getMissionTaskProgressCount());
                }

                // The detail shows the summary of the user's current milestone; with no matching
                // summary, an empty summary bean is used.
                MyMissionMilestoneBean currentMyMilestone = myMissionInfo.getCurrentMyMilestone();
                summary = StreamHelper.of(bean.getMilestone_summary_info())
                        .filter(item -> isSummaryMatching(currentMyMilestone, item))
                        .findFirst()
                        .orElse(new MilestoneSummaryInfoBean());
                data.setMilestoneTaskProgressCount(currentMyMilestone.getTask().getCompleteCountNumeric());
            } else {
                // Logged out: the first milestone is shown with no progress.
                summary = bean.getMilestone_summary_info().get(0);
                data.setMilestoneTaskProgressCount(0);
            }

            data.setMilestoneId(summary.getMilestone_id());
            data.setMilestoneTaskCompleteAmount(summary.getTask_amount());
            missionDetail.setMilestoneData(data);
            // Started before this request's entry is removed, so pendingRequests does not empty in
            // between.
            requestMilestoneInformation(summary.getMilestone_id());
        }

        pendingRequests.remove(MissionInformationHelper.getInstance().getClass().getSimpleName());
        finishLoadingIfDone();
    }

    private void onMissionInformationFailed(boolean isNetworkError, String errorCode, String errorMessage) {
        timber.log.Timber.e("", errorCode, errorMessage);
        Utility.showRequestFailureDialog(mContext, isNetworkError, errorMessage);
        setErrorStatus(true);
        pendingRequests.remove(MissionInformationHelper.getInstance().getClass().getSimpleName());
        finishLoadingIfDone();
    }

    private static StreamHelper.Stream getTaskProgressStream(MyMissionMilestoneBean bean) {
        return StreamHelper.of(bean.getTask().getProgress());
    }

    private static boolean isTaskProgressMatch(TaskInformationBean bean, MyMissionTaskProgressBean progress) {
        return progress.getTask_id() == bean.getTask_id();
    }

    /**
     * The task's progress mode picks the figure: "accumulatively" uses the progress amount, and
     * "once" or any other mode uses the complete count.
     */
    private static void applyTaskProgress(TaskInformationBean bean, MissionDetailMilestoneTaskData data, MyMissionTaskProgressBean progress) {
        String progress_mode = bean.getProgress_mode();
        switch (progress_mode) {
            case "accumulatively":
                data.setTaskProgress(progress.getProgressAmountNumeric());
                break;
            case "once":
            default:
                data.setTaskProgress(progress.getCompleteCountNumeric());
        }
    }

    /**
     * The target follows the same mode as applyTaskProgress, so progress and target share one
     * unit. Progress comes from the first matching entry across all of the user's milestones. A
     * logged-out user's task gets no progress set.
     */
    private MissionDetailMilestoneTaskData buildTaskData(Map map, Integer taskId) {
        TaskInformationBean bean = (TaskInformationBean)map.get(taskId);
        MissionDetailMilestoneTaskData data = new MissionDetailMilestoneTaskData();
        if (bean != null) {
            data.setTaskId(bean.getTask_id());
            data.setTaskTitle(bean.getTitle());
            data.setTaskDescription(bean.getDescription());
            String progress_mode = bean.getProgress_mode();
            switch (progress_mode) {
                case "accumulatively":
                    data.setTaskComplete(bean.getMaxProgressAmountNumeric());
                    break;
                case "once":
                default:
                    data.setTaskComplete(bean.getMaxCompleteAmountNumeric());
            }

            data.setTaskFeatureImage(bean.getFeature_image());
            if (myMissionInfo != null) {
                StreamHelper.of(myMissionInfo.getMilestones())
                        .flatMap(milestone -> getTaskProgressStream(milestone))
                        .filter(progress -> isTaskProgressMatch(bean, (MyMissionTaskProgressBean) progress))
                        .findFirst()
                        .ifPresent(progress -> applyTaskProgress(bean, data, (MyMissionTaskProgressBean) progress));
            }
        }

        return data;
    }

    /**
     * Keeps the order of taskIds and drops ids that have no task in the map; it also clears any
     * error status set by an earlier failure.
     */
    private void onTaskInformationLoaded(List taskIds, Map map) {
        List tasks = StreamHelper.of(taskIds)
                .filter(id -> hasTaskInMap(map, (Integer) id))
                .map(id -> buildTaskData(map, (Integer) id))
                .toList();
        missionDetail.getMilestoneData().setMilestoneTasks(tasks);
        setErrorStatus(false);
        pendingRequests.remove(MilestoneInformationHelper.getInstance().getClass().getSimpleName());
        finishLoadingIfDone();
    }

    private void onTaskInformationFailed(boolean isNetworkError, String errorCode, String errorMessage) {
        timber.log.Timber.e("", errorCode, errorMessage);
        Utility.showRequestFailureDialog(mContext, isNetworkError, errorMessage);
        setErrorStatus(true);
        pendingRequests.remove(MilestoneInformationHelper.getInstance().getClass().getSimpleName());
        finishLoadingIfDone();
    }

    // A milestone is in progress when it is the first one or the one before it is finished.
    private static void updateOverviewStatus(List overviews, int index, MissionDetailMilestoneOverviewData data) {
        // Example: 3 of 3 gives finished; 1 of 4 after a finished one gives in_progress; 0 of 2
        // after an in_progress one keeps no status. A logged-out milestone with 0 of 0 counts as
        // finished.
        if (data.getMilestoneTaskProgressCount() == data.getMilestoneTaskCompleteAmount()) {
            data.setStatus("finished");
        } else if (index == 0) {
            data.setStatus("in_progress");
        } else if (TextUtils.equals(((MissionDetailMilestoneOverviewData)overviews.get(index - 1)).getStatus(), "finished")) {
            data.setStatus("in_progress");
        }
    }

    /**
     * Opens the system share chooser with the text from getShareMessage.
     */
    protected void shareMission() {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.addFlags(524288);
        intent.putExtra("android.intent.extra.TEXT", getShareMessage());
        this.startActivity(Intent.createChooser(intent, this.mContext.getString(AppConfigHolder.getInstance().getStringResId("g_sharetitle"))));
    }

    protected void bindViews() {
        this.tabLayout = this.findViewById(IdRes.tab_layout);
        this.fragmentContainer = this.findViewById(IdRes.fragment_container);
    }

    protected int getMissionId() {
        return this.missionId;
    }

    /**
     * The share URL is the format argument of the configured message.
     */
    protected String getShareMessage() {
        return this.mContext.getString(AppConfigHolder.getInstance().getStringResId("g_sharedmsg"), this.getShareUrl());
    }

    protected String getShareUrl() {
        String shareScheme = mContext.getString(AppConfigHolder.getInstance().getStringResId("app_scheme")) + "://mission?id=" + this.getMissionId();
        return this.mContext.getString(AppConfigHolder.getInstance().getStringResId("applink_scheme")) + "://" + this.mContext.getString(AppConfigHolder.getInstance().getStringResId("applink_host")) + this.mContext.getString(AppConfigHolder.getInstance().getStringResId("applink_path")) + "?" + "scheme" + "=" + Uri.encode(shareScheme);
    }

    @Override
    protected int getContentView() {
        return LayoutRes.activity_mission_detail;
    }

    /**
     * Order matters: views are bound before tabs are added, tabs are added before the listener,
     * and loading starts last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        readIntentAndInitTabs();
        initListeners();
        checkLoginAndLoad();
    }
}
