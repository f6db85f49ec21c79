/*
 * Lists rewards in the mission list's layout and row adapter. Each resume shows a progress dialog
 * and requests the member's rewards. On success it builds one row per reward, with the subtitle
 * and a status line as the second text and a click that routes to the reward detail by id. A
 * failure marks the error state and shows a dialog, and the end of every request, success or
 * failure, closes the progress dialog.
 */
package com.ixvovo.mmrmreward;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmmission.view.MissionRowAdapter;
import com.ixvovo.mmrmreward.model.backend.MyRewardDetailBean;
import com.ixvovo.mmrmreward.model.backend.MyRewardListBody;
import com.ixvovo.mmrmreward.model.backend.MyRewardListResponse;
import com.ixvovo.mmrmreward.network.RewardAPI;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiListener;
import com.pelmelia.app.R;

import java.util.ArrayList;
import java.util.List;

import config.AppConfigHolder;

/**
 * The signed-in member's rewards (from point activities and reached mission milestones), each
 * with its state; a tap opens the reward's detail, where it is redeemed. Reloads whenever it shows
 * again, e.g. when a redemption returns to it.
 */
@Route(path = "/reward/MyRewardListActivity")
public class MyRewardListActivity extends BaseActivity {

    private MissionRowAdapter adapter;

    @Override
    protected int getContentView() {
        return R.layout.fragment_mission_list;
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavTitleText(AppConfigHolder.getInstance().getStringId("myrewardlist_title"));
        setEmptyViewContent(AppConfigHolder.getInstance().getDrawableId("img_reward_list_empty_n"),
                getString(AppConfigHolder.getInstance().getStringId("myrewardlist_empty")));
        adapter = new MissionRowAdapter(mContext);
        RecyclerView recyclerView = findViewById(R.id.rv_mission_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, the first showing included, so a load also follows onCreate.
        showProgressDialog();
        RewardAPI.getInstance().myRewardList(new MyRewardListBody(), new ApiCallback(mContext, listCallback));
    }

    private void showRewards(List<MyRewardDetailBean> rewards) {
        List<MissionRowAdapter.Row> rows = new ArrayList<>();
        for (MyRewardDetailBean reward : rewards) {
            // The lambda captures this loop's reward, so each row opens its own id.
            rows.add(new MissionRowAdapter.Row(reward.getTitle(), reward.getSubtitle() + "\n" + getString(statusText(reward.getStatus())),
                    v -> ARouter.getInstance().build(getString(R.string.route_my_reward_detail))
                            .withInt("my_reward_detail_reward_id", reward.getMy_reward_id())
                            .navigation(mContext)));
        }
        // The old rows are cleared before the new ones go in, so a reload replaces the rows rather
        // than appending to them.
        adapter.clear();
        adapter.addAll(rows);
        // An empty list shows the empty view set in onCreate.
        setEmptyStatus(rows.isEmpty());
    }

    private static int statusText(String status) {
        // getStatus returns "" rather than null, so the switch never sees null; "available", ""
        // and any unknown status all take the default text.
        switch (status) {
            case "redeemed":
                return AppConfigHolder.getInstance().getStringId("myrewarddetail_b_redeemed");
            case "refund":
                return AppConfigHolder.getInstance().getStringId("myrewardlist_refund");
            default:
                return AppConfigHolder.getInstance().getStringId("myrewardlist_available");
        }
    }

    /**
     * Built with the activity, so every request from onResume reuses this one listener.
     */
    private final ApiListener listCallback = new ApiListener<MyRewardListResponse>() {
        @Override
        public void onRequestSuccess(MyRewardListResponse response) {
            setErrorStatus(false);
            showRewards(response.getData());
        }

        @Override
        public void onRequestFailure(boolean withServer, String url, String errorMsg) {
            // The earlier rows stay on screen, since only success touches the adapter.
            setErrorStatus(true);
            Utility.showRequestFailureDialog(mContext, withServer, errorMsg);
        }

        @Override
        public void onRequestDone(String apiTag) {
            dismissProgressDialog();
        }
    };
}
