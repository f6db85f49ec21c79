/*
 * Builds the mission detail rows from one JSON argument read with Gson and hands them to
 * MissionListFragment.showRows together with an empty-list text. The order is fixed: the progress
 * row, then, only if a milestone exists, its summary row, one row per task and one row per reward.
 * Without a milestone, no task or reward rows are added. Taps navigate with ARouter, passing
 * either the same JSON or the ids the next screen needs.
 */
package missionfragments;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.ixvovo.mmrmmission.model.local.MissionDetailData;
import com.ixvovo.mmrmmission.model.local.MissionDetailMilestoneData;
import com.ixvovo.mmrmmission.model.local.MissionDetailMilestoneProgressData;
import com.ixvovo.mmrmmission.model.local.MissionDetailMilestoneTaskData;
import com.ixvovo.mmrmmission.view.MissionListFragment;
import com.ixvovo.mmrmmission.view.MissionRowAdapter;
import com.pelmelia.app.R;

import java.util.ArrayList;
import java.util.List;

import app.mission.MissionResourceIds;

/**
 * The mission detail's first tab, from the JSON "mission_detail_mission_information": the
 * mission's progress (a tap opens the milestones' overview), the current milestone, its tasks (a
 * tap opens the task) and its rewards with the member's state (a tap opens the reward).
 */
@Route(path = "/mission/MissionDetailFragment")
public class MissionDetailFragment extends MissionListFragment {

    @Override
    protected void load() {
        // Missing arguments leave json null, which Gson reads as null, so detail stays null and no
        // rows are added.
        String json = getArguments() == null ? null : getArguments().getString("mission_detail_mission_information");
        MissionDetailData detail = new Gson().fromJson(json, MissionDetailData.class);
        List<MissionRowAdapter.Row> rows = new ArrayList<>();
        if (detail != null) {
            // The overview screen gets the very same JSON string under its own key, not a
            // serialised copy.
            rows.add(new MissionRowAdapter.Row(getString(MissionResourceIds.getInstance().missionDetailProgressOverview()),
                    progress(detail.getMissionTaskCompleteCount(), detail.getMissionTaskAmount()),
                    v -> ARouter.getInstance().build(getString(R.string.route_milestone_progress_detail))
                            .withString("milestone_progress_detail_mission_information", json)
                            .navigation(mContext)));
            MissionDetailMilestoneData milestone = detail.getMilestoneData();
            if (milestone != null) {
                rows.add(new MissionRowAdapter.Row(milestone.getMilestoneTitle(), join(milestone.getMilestoneDescription(),
                        progress(milestone.getMilestoneTaskProgressCount(), milestone.getMilestoneTaskCompleteAmount())), null));
                // Each task row carries its id and the member's current progress to the task
                // screen.
                for (MissionDetailMilestoneTaskData task : milestone.getMilestoneTasks()) {
                    rows.add(new MissionRowAdapter.Row(task.getTaskTitle(),
                            join(task.getTaskDescription(), progress(task.getTaskProgress(), task.getTaskComplete())),
                            v -> ARouter.getInstance().build(getString(R.string.route_task_detail))
                                    .withInt("task_detail_task_id", task.getTaskId())
                                    .withInt("task_detail_task_progress", task.getTaskProgress())
                                    .navigation(mContext)));
                }
                // Reward rows need the milestone's id, which is why they are built only inside the
                // milestone check.
                for (MissionDetailMilestoneProgressData reward : detail.getRewardProgressDataList()) {
                    rows.add(new MissionRowAdapter.Row(getString(R.string.mission_reward_title, reward.getCompleteCount()),
                            getString(rewardState(reward)),
                            v -> ARouter.getInstance().build(getString(R.string.route_mission_progress_reward))
                                    .withInt("mission_progress_reward_mission_id", detail.getMissionId())
                                    .withInt("mission_progress_reward_milestone_id", milestone.getMilestoneId())
                                    .withInt("mission_progress_reward_milestone_reward_id", reward.getMilestoneRewardId())
                                    .navigation(mContext)));
                }
            }
        }
        showRows(rows, getString(R.string.mission_list_empty));
    }

    /**
     * The checks run in order and the first match wins: a redeemed reward reads redeemed even if
     * its stock ran out; a limited reward with no stock reads out of stock even when complete;
     * otherwise isComplete decides reached or not reached. For example, a status other than
     * "redeemed" with a limit, no stock and complete true gives out of stock.
     */
    private static int rewardState(MissionDetailMilestoneProgressData reward) {
        if (TextUtils.equals(reward.getRedeemStatus(), "redeemed")) {
            return R.string.mission_reward_redeemed;
        }
        if (reward.isHasRewardLimit() && !reward.isRewardStock()) {
            return R.string.mission_reward_out_of_stock;
        }
        return reward.isComplete() ? R.string.mission_reward_reached : R.string.mission_reward_not_reached;
    }

    /**
     * Fills the shared progress format with count first and amount second, as in 3 and 5.
     */
    private String progress(int count, int amount) {
        return getString(MissionResourceIds.getInstance().missionProgressFormat(), count, amount);
    }

    static String join(String first, String second) {
        // An empty or null first part gives the second part alone; otherwise the two are joined by
        // a newline, so "Buy twice" and p give "Buy twice\np".
        return TextUtils.isEmpty(first) ? second : first + "\n" + second;
    }
}
