/*
 * Parses the task JSON with Gson and adds a row with its title and description, then a rewards
 * row; with no JSON, neither row is added.
 */
package missionfragments;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.model.backend.mission.TaskInformationBean;
import com.ixvovo.mmrmmission.view.MissionListFragment;
import com.ixvovo.mmrmmission.view.MissionRowAdapter;
import com.pelmelia.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The task detail's first tab, from the JSON "task_information": the task's texts and a row that
 * opens the rewards of its task type.
 */
@Route(path = "/mission/TaskInformationFragment")
public class TaskInformationFragment extends MissionListFragment {

    @Override
    protected void load() {
        TaskInformationBean task = new Gson().fromJson(getArguments() == null ? null
                : getArguments().getString("task_information"), TaskInformationBean.class);
        List<MissionRowAdapter.Row> rows = new ArrayList<>();
        if (task != null) {
            rows.add(new MissionRowAdapter.Row(task.getTitle(), task.getDescription(), null));
            // The reward screen takes a list of task types, so the task's single type is wrapped
            // in a one-element list and sent as a JSON array, with the task title passed beside
            // it.
            rows.add(new MissionRowAdapter.Row(getString(R.string.mission_task_rewards), "",
                    v -> ARouter.getInstance().build(getString(R.string.route_task_reward))
                            .withString("task_reward_title", task.getTitle())
                            .withString("task_reward_type_list", new Gson().toJson(Collections.singletonList(task.getTask_type())))
                            .navigation(mContext)));
        }
        showRows(rows, getString(R.string.mission_list_empty));
    }
}
