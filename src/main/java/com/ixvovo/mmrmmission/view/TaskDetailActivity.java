/*
 * Shows one task in two routed tabs, information and progress, after loading the task through the
 * task information helper. The loaded task and the member's progress from the intent are kept in
 * fields. Each tab switch builds a new fragment and passes it the task as JSON, the progress, and
 * the amount that counts as complete. Until the task has loaded, tab switches show nothing; once
 * it loads, the currently selected tab is shown.
 */
package com.ixvovo.mmrmmission.view;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.model.backend.mission.TaskInformationBean;
import com.ixvovo.mmrmmission.helper.TaskInformationHelper;
import com.pelmelia.app.R;

import res.IdRes;
import res.LayoutRes;
import style.ViewStyler;

/**
 * One task ("task_detail_task_id"), with the member's progress "task_detail_task_progress": tabs
 * for the task's information and for the progress.
 */
@Route(path = "/mission/TaskDetailActivity")
public class TaskDetailActivity extends BaseActivity {

    private TabLayout tabLayout;
    private TaskInformationBean task;
    /**
     * The member's progress from the intent, 0 when missing, passed unchanged to both tab
     * fragments.
     */
    private int progress;

    @Override
    protected int getContentView() {
        return LayoutRes.activity_mission_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabLayout = findViewById(IdRes.tab_layout);
        int taskId = getIntent().getIntExtra("task_detail_task_id", 0);
        progress = getIntent().getIntExtra("task_detail_task_progress", 0);
        // TabLayout selects this first tab itself before the listener is attached, so no fragment
        // is built at this point.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.mission_task_tab_information));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.mission_task_tab_progress), false);
        ViewStyler.styleTabs(tabLayout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        showProgressDialog();
        // The true flag is passed to the helper unchanged; the progress dialog shown just before
        // is dismissed on both success and failure.
        TaskInformationHelper.getInstance().getCacheInformation(mContext, taskId, true,
                bean -> onTaskLoaded(bean),
                (isNetworkError, errorCode, errorMessage) -> {
                    dismissProgressDialog();
                    // On failure the task stays null, so later tab selections keep showing
                    // nothing.
                    setErrorStatus(true);
                    Utility.showRequestFailureDialog(mContext, isNetworkError, errorMessage);
                });
    }

    private void onTaskLoaded(TaskInformationBean bean) {
        dismissProgressDialog();
        task = bean;
        setNavTitleText(bean.getTitle());
        // Uses the tab the member is on, falling back to 0 when none is selected.
        showTab(tabLayout.getSelectedTabPosition() < 0 ? 0 : tabLayout.getSelectedTabPosition());
    }

    private void showTab(int index) {
        if (task == null) {
            return;
        }
        // When the progress mode is accumulatively, the complete amount is the task's maximum
        // progress amount; for any other mode, it is the maximum complete amount.
        boolean accumulative = "accumulatively".equals(task.getProgress_mode());
        Fragment fragment = (Fragment) ARouter.getInstance()
                .build(getString(index == 0 ? R.string.route_task_information_fragment : R.string.route_task_progress_fragment))
                .withString("task_information", new Gson().toJson(task))
                .withInt("task_progress", progress)
                .withInt("task_complete", accumulative ? task.getMaxProgressAmountNumeric() : task.getMaxCompleteAmountNumeric())
                .navigation(this);
        if (fragment != null) {
            // commitAllowingStateLoss lets the transaction go through even after the activity has
            // saved its state, which can happen when the load callback arrives late.
            getSupportFragmentManager().beginTransaction().replace(IdRes.fragment_container, fragment).commitAllowingStateLoss();
        }
    }
}
