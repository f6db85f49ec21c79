/*
 * Builds a read-only list of a mission's milestones from the mission detail passed as JSON in the
 * intent. Each milestone becomes one row whose title is the milestone title and whose text is a
 * state line followed by a task progress line. Rows have no tap action. The list reuses the
 * mission list layout and switches to the empty status when no rows were built.
 */
package com.ixvovo.mmrmmission.view;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmmission.model.local.MissionDetailData;
import com.ixvovo.mmrmmission.model.local.MissionDetailMilestoneOverviewData;
import com.pelmelia.app.R;

import java.util.ArrayList;
import java.util.List;

import app.mission.MissionResourceIds;

/**
 * The milestones of a mission ("milestone_progress_detail_mission_information", the mission
 * detail's JSON) in order: each one finished, in progress, or locked until the one before it is
 * finished, with the member's tasks done of those it needs.
 */
@Route(path = "/mission/MilestoneProgressDetailActivity")
public class MilestoneProgressDetailActivity extends BaseActivity {

    @Override
    protected int getContentView() {
        return R.layout.fragment_mission_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MissionResourceIds ids = MissionResourceIds.getInstance();
        setNavTitleText(ids.missionProgressOverviewTitle());
        // Gson returns null for a missing extra, so detail may be null; then no rows are built and
        // the screen shows its empty status.
        MissionDetailData detail = new Gson().fromJson(getIntent().getStringExtra("milestone_progress_detail_mission_information"),
                MissionDetailData.class);
        List<MissionRowAdapter.Row> rows = new ArrayList<>();
        if (detail != null) {
            for (MissionDetailMilestoneOverviewData milestone : detail.getMilestoneOverviewData()) {
                String state;
                // Any status other than finished or in_progress counts as locked, and the locked
                // text is formatted with the previous milestone's title.
                if (TextUtils.equals(milestone.getStatus(), "finished")) {
                    state = getString(ids.missionProgressOverviewFinished());
                } else if (TextUtils.equals(milestone.getStatus(), "in_progress")) {
                    state = getString(ids.missionProgressOverviewInProgress());
                } else {
                    state = getString(ids.missionProgressOverviewLocked(), milestone.getPreviousTitle());
                }
                // The progress line passes the task progress count and then the complete amount to
                // the format, and sits on a second line under the state text.
                rows.add(new MissionRowAdapter.Row(milestone.getMilestoneTitle(), state + "\n" + getString(ids.missionProgressFormat(),
                        milestone.getMilestoneTaskProgressCount(), milestone.getMilestoneTaskCompleteAmount()), null));
            }
        }
        MissionRowAdapter adapter = new MissionRowAdapter(mContext);
        adapter.addAll(rows);
        RecyclerView recyclerView = findViewById(R.id.rv_mission_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        // The empty status follows the row count, so a detail with no milestones looks the same as
        // a missing detail.
        setEmptyStatus(rows.isEmpty());
    }
}
