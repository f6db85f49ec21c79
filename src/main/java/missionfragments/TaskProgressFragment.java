/*
 * Shows one row built from two int arguments: the finished or in-progress title, then both numbers
 * in the shared progress format.
 */
package missionfragments;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmmission.view.MissionListFragment;
import com.ixvovo.mmrmmission.view.MissionRowAdapter;
import com.pelmelia.app.R;

import java.util.ArrayList;
import java.util.List;

import app.mission.MissionResourceIds;

/**
 * The task detail's second tab: the member's progress "task_progress" of the amount
 * "task_complete" that finishes the task.
 */
@Route(path = "/mission/TaskProgressFragment")
public class TaskProgressFragment extends MissionListFragment {

    @Override
    protected void load() {
        // Bundle.getInt gives 0 for a missing key, and having no arguments at all also gives 0.
        int progress = getArguments() == null ? 0 : getArguments().getInt("task_progress");
        int complete = getArguments() == null ? 0 : getArguments().getInt("task_complete");
        List<MissionRowAdapter.Row> rows = new ArrayList<>();
        // Progress at or past the goal counts as finished, so both values at 0, as when no
        // arguments arrive, read finished; 2 of 5 reads in progress.
        rows.add(new MissionRowAdapter.Row(getString(progress >= complete
                ? MissionResourceIds.getInstance().missionProgressOverviewFinished()
                : MissionResourceIds.getInstance().missionProgressOverviewInProgress()),
                getString(MissionResourceIds.getInstance().missionProgressFormat(), progress, complete), null));
        showRows(rows, "");
    }
}
